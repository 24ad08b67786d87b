package com.lorvarel.Snaggingapplication.Snag.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder until the snag detail issue brings the first commit's SnagDetailActivity into the
 * build: the question tabs only name its class to open it. Delete this file then.
 */
public class SnagDetailActivity extends AppCompatActivity {
}
