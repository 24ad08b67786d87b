/*
 * Checks that TestActivity, once set up, holds the view with id activityTest.
 */
package com.lorvarel.Snaggingapplication;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void showsTheTestLayout() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.activityTest));
    }
}
