/*
 * Displays a fixed success-message layout with no logic of its own, and on destroy asks the
 * runtime to run garbage collection.
 */
package com.lorvarel.Snaggingapplication.CustomClasses;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvarel.Snaggingapplication.R;

public class SuccessMessageActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_success_message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

}
