package com.lorvarel.Snaggingapplication.Snag.fragement;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagUnit;
import com.lorvarel.Snaggingapplication.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * Opens a screen of the main navigation graph (res/xml/nav_main) at a destination, with the
 * arguments the screen before it passes, in an activity hosting that graph as MainActivity does.
 */
public abstract class LevelScreens extends BackendTestSupport {

    public NavController navController;
    public NavHostFragment host;

    public Fragment open(int destination, Bundle args) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host = new NavHostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host)
                .setPrimaryNavigationFragment(host).commitNow();
        navController = host.getNavController();
        NavGraph graph = navController.getNavInflater().inflate(R.xml.nav_main);
        graph.setStartDestination(destination);
        navController.setGraph(graph, args);
        return current();
    }

    public Fragment current() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        host.getChildFragmentManager().executePendingTransactions();
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Level 1's units as the projects screen hands them on: names and room types, no counts yet. */
    public static ArrayList<SnagUnit> levelOneUnits() {
        return new Gson().fromJson("[{\"id\":1,\"name\":\"A-101\",\"project_id\":1,\"level_id\":1,"
                + "\"room_types\":[{\"id\":1,\"name\":\"Living Room\"},{\"id\":2,\"name\":\"Kitchen\"}]}]",
                new TypeToken<ArrayList<SnagUnit>>() { }.getType());
    }
}
