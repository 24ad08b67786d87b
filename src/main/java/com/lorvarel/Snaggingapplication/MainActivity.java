package com.lorvarel.Snaggingapplication;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main screen, opened once the user is signed in and verified.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
