/*
 * An activity that only inflates the activity_test layout and has no behavior of its own.
 */
package com.lorvarel.Snaggingapplication;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TestActivity extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test);
  }
}
