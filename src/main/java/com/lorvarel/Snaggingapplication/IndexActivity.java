package com.lorvarel.Snaggingapplication;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

/**
 * Hosts the sign-in screens (login, OTP, password reset) in one navigation graph. It opens on
 * the login screen, or on the OTP screen when the launch screen asks for it.
 */
public class IndexActivity extends AppCompatActivity {

    public NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = host.getNavController();
        // Inflated by hand, so the start destination can change before the graph is set.
        NavGraph graph = navController.getNavInflater().inflate(R.xml.nav_index);
        // Only the extra's presence counts, not its value.
        if (getIntent().hasExtra("FromSplashOtpFragment")) {
            graph.setStartDestination(R.id.otpGeneratorFragment);
        }
        // Set last, because setGraph opens the start destination and it must be final by then.
        navController.setGraph(graph);
    }
}
