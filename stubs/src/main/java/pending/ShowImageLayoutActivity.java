package com.lorvarel.Snaggingapplication.CustomClasses;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder until the snag detail issue brings the first commit's ShowImageLayoutActivity into
 * the build: the question tabs only name its class to open it. Delete this file then.
 */
public class ShowImageLayoutActivity extends AppCompatActivity {
}
