package com.lorvarel.Snaggingapplication.Notification.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest extends NotificationTestSupport {

    @Test
    public void inspectorGetsActivitiesSnagsAndRequestTabs() {
        NotificationFragment notifications = openNotifications("inspector@snag.example");
        // An inspector gets three tabs: activities, Snags at 1 and requests at 2.
        assertEquals(3, notifications.tabLayout.getTabCount());
        assertEquals("Snags", notifications.tabLayout.getTabAt(1).getText());
        assertTrue(openTab(notifications, 2) instanceof MaterialRequestFragment);
    }

    @Test
    public void otherRolesGetActivitiesAndRequestTabs() {
        // an engineer whose number is verified (the launch screen sends unverified ones to the OTP screen)
        seedUser("newuser@snag.example").addProperty("number_verified", 1);
        NotificationFragment notifications = openNotifications("newuser@snag.example");
        // Without the Snags tab the request list moves to position 1.
        assertEquals(2, notifications.tabLayout.getTabCount());
        assertTrue(openTab(notifications, 1) instanceof MaterialRequestFragment);
    }
}
