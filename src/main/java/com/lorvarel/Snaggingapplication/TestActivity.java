package com.lorvarel.Snaggingapplication;

import android.os.Bundle;

import b.b.k.h_2;

/**
 * Hosts the activity_test layout and nothing more.
 */
public class TestActivity extends h_2 {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test);
  }
}
