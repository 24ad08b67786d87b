/*
 * Builds the success screen through its full lifecycle and checks that its message view shows
 * exactly the success_message string resource, compared as plain text.
 */
package com.lorvarel.Snaggingapplication.CustomClasses;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lorvarel.Snaggingapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuccessMessageActivityTest {

    @Test
    public void showsTheSuccessMessage() {
        SuccessMessageActivity activity = Robolectric.buildActivity(SuccessMessageActivity.class).setup().get();
        assertEquals(activity.getString(R.string.success_message), ((TextView) activity.findViewById(R.id.mSuccessMessageTXT)).getText().toString());
    }
}
