package com.lorvarel.Snaggingapplication.Snag.fragement;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.RoomType;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagUnit;
import com.lorvarel.Snaggingapplication.OfflineServices.DownloadingServices.DownloadingProjectServices;
import com.lorvarel.Snaggingapplication.OfflineServices.DownloadingServices.DownloadingProjectServicesTest;
import com.lorvarel.Snaggingapplication.OfflineServices.OfflineTestSupport;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.adapter.SnagModelAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.snag.core.data.download.DownloadEventBus;
import app.snag.core.data.download.DownloadState;

/**
 * Opens a level screen as the program does: the main screen, started from the launch screen with
 * the inspector signed in, navigates to it with the arguments the screen before it passes.
 */
public abstract class LevelScreens extends BackendTestSupport {

    /**
     * Both are set only by open(), and current() reads main, so open() must be called first.
     */
    public MainActivity main;
    public NavController navController;

    public Fragment open(int destination, Bundle args) {
        main = openMain("inspector@snag.example");
        navController = main.navController;
        navController.navigate(destination, args);
        return current();
    }

    /** Taps project 1's download on the projects tab: it queues the rooms and starts the service. */
    public static DownloadingProjectServices startDownload() {
        // The event bus and the stopped flag are static, so they are cleared to keep state from an
        // earlier test out of this one.
        DownloadEventBus.instance = null;
        DownloadingProjectServices.isServiceStopped = false;
        signInAs("inspector@snag.example");
        ProjectFragment projects;
        try {
            projects = (ProjectFragment) currentFragment(openMainAt(R.id.projectFragment));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The tap must wait until the download list has loaded and the single project row is
        // bound.
        waitFor(() -> projects.downloadList != null && projects.mSnaglist.getChildCount() == 1);
        ((SnagModelAdapter.SnagViewHolder) projects.mSnaglist.findViewHolderForAdapterPosition(0)).downloadProject.performClick();
        Intent[] started = new Intent[1];
        // Robolectric only records the started service without running it, so the service is built
        // below from the recorded intent.
        waitFor(() -> (started[0] = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        // The service gets start flags 0 and start id 1.
        return Robolectric.buildService(DownloadingProjectServices.class, started[0]).create().startCommand(0, 1).get();
    }

    /** Downloads project 1 from the projects tab. */
    public static void downloadProject() {
        startDownload();
        waitFor(() -> DownloadingProjectServicesTest.state() == DownloadState.COMPLETED);
        // Draining runs the background work still queued after COMPLETED, so callers see the
        // stored rooms.
        OfflineTestSupport.drainTasks();
    }

    public Fragment current() {
        // Idling first lets a pending navigation commit before the shown fragment is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return currentFragment(main);
    }

    /** Unit A-101's arguments as the level's unit list passes them when it opens that unit. */
    public static Bundle unitOneArgs() {
        Bundle args = new Bundle();
        args.putString("project_name", "Riverside Residences");
        args.putString("tower_name", "Tower A");
        args.putString("block_name", "Level 1");
        args.putBoolean("userSnagAllowed", true);
        args.putParcelableArrayList("snag_units", levelOneUnits());
        args.putString("unit_id", "1");
        args.putString("level_id", "1");
        args.putString("project_id", "1");
        args.putString("entityId", "1");
        args.putString("currentStageId", "3");
        args.putInt("level_position", 0);
        return args;
    }

    /** Unit A-101's arguments as its room list passes them when it opens its first room, the living room. */
    public static Bundle livingRoomArgs() {
        Bundle args = new Bundle();
        args.putString("currentStageId", "3");
        args.putString("project_name", "Riverside Residences");
        args.putString("tower_name", "Tower A");
        args.putString("block_name", "Level 1");
        args.putString("floor_name", "A-101");
        args.putBoolean("userSnagAllowed", true);
        // putParcelableArrayList takes an ArrayList, so the room types are copied into one.
        args.putParcelableArrayList("room_list", new ArrayList<RoomType>(levelOneUnits().get(0).getRoomTypeList()));
        args.putString("unit_id", "1");
        args.putString("project_id", "1");
        args.putString("entityId", "1");
        args.putString("level_id", "1");
        // Position 0 selects the Living Room, the first of the two room types.
        args.putInt("room_position", 0);
        return args;
    }

    /** Level 1's units as the projects screen hands them on: names and room types, no counts yet. */
    public static ArrayList<SnagUnit> levelOneUnits() {
        // The data holds one unit, A-101, with two room types and no counts.
        return new Gson().fromJson("[{\"id\":1,\"name\":\"A-101\",\"project_id\":1,\"level_id\":1,"
                + "\"room_types\":[{\"id\":1,\"name\":\"Living Room\"},{\"id\":2,\"name\":\"Kitchen\"}]}]",
                new TypeToken<ArrayList<SnagUnit>>() { }.getType());
    }
}
