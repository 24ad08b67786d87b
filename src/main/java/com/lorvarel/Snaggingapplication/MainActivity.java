package com.lorvarel.Snaggingapplication;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorvarel.Snaggingapplication.IndividualActivities.filters.screens.FilterActivity;

/**
 * The main screen, opened once the user is signed in and verified. It hosts the home screens in
 * one navigation graph, with a tab for each top-level screen and the toolbars the fragments show
 * and hide (the filter icon of the pending lists, the delivery schedules bar).
 */
public class MainActivity extends AppCompatActivity {

    public NavController navController;
    public View incToolbarView;
    public View mDeliverySchedules;
    public ImageView ivFilters;
    public ImageView ivDeliveryFilters;
    public ImageView icDeliveryBack;
    public Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        incToolbarView = findViewById(R.id.incToolbarView);
        setSupportActionBar((Toolbar) incToolbarView);
        mDeliverySchedules = findViewById(R.id.mDeliverySchedules);
        ivFilters = findViewById(R.id.ivFilters);
        ivDeliveryFilters = findViewById(R.id.ivDeliveryFilters);
        // The filter icon of the pending lists opens the filter screen.
        ivFilters.setOnClickListener(v -> startActivity(new Intent(this, FilterActivity.class)));
        icDeliveryBack = findViewById(R.id.icDeliveryBack);
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.main_nav_host_fragment);
        navController = host.getNavController();
        // The controller keeps its back stack over a recreation but not its graph: the graph is
        // set on each create, and a saved back stack is restored onto it.
        navController.setGraph(navController.getNavInflater().inflate(R.xml.nav_main));
        // A delivery schedule notification opens the schedules.
        if (savedInstanceState == null && getIntent().getBooleanExtra("isComeFromDeliveryScheduleNotification", false)) {
            navController.navigate(R.id.deliveryFragment);
        }
        BottomNavigationView bottomNavigation = findViewById(R.id.bottomNavigation);
        // A tab opens its screen once (back to it if shown) and the highlighted tab follows Back.
        NavigationUI.setupWithNavController(bottomNavigation, navController);
    }
}
