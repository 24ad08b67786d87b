/*
 * Opens UpdateAppActivity with a message extra and checks the dialog it shows. The message text
 * must appear, the update button must open this app's store page and the close icon must finish
 * the screen. The texts must also fit their views.
 */
package com.lorvarel.Snaggingapplication.updateapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.lorvarel.Snaggingapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppActivityTest {

    private UpdateAppActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateAppActivity.class);
        intent.putExtra("message", "Version 2.0 is out.");
        return Robolectric.buildActivity(UpdateAppActivity.class, intent).setup().get();
    }

    @Test
    public void updateOpensTheStorePageOfThisApp() {
        UpdateAppActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Version 2.0 is out.", ((TextView) dialog.findViewById(R.id.tvUpdateText)).getText().toString());
        dialog.findViewById(R.id.btnUpdate).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market URI must name this app's package id.
        assertEquals("market://details?id=com.lorvarel.Snaggingapplication", store.getDataString());
    }

    @Test
    public void closeFinishesTheScreen() {
        UpdateAppActivity activity = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
        assertTrue(activity.isFinishing());
        // Closing only finishes the screen and starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void messageReadsOnOneLineAndTheButtonShowsItsWord() {
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message must fit on one line, and the button's word must fit between its paddings,
        // so neither text is wrapped or cut.
        assertEquals(1, ((TextView) dialog.findViewById(R.id.tvUpdateText)).getLineCount());
        Button update = dialog.findViewById(R.id.btnUpdate);
        // Total padding includes any compound drawables, so this is the width left for the label.
        assertTrue(update.getPaint().measureText(update.getText().toString())
                <= update.getWidth() - update.getTotalPaddingLeft() - update.getTotalPaddingRight());
    }
}
