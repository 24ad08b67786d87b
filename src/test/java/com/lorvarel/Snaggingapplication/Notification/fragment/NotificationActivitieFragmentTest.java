package com.lorvarel.Snaggingapplication.Notification.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lorvarel.Snaggingapplication.LorvarelNotificationReciver.MyFirebaseMessagingServicesTest;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagQuestion;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.activity.SnagDetailActivity;
import com.lorvarel.Snaggingapplication.Snag.fragement.LevelScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivitieFragmentTest extends NotificationTestSupport {

    private static NotificationActivitieFragment openActivities() {
        // Stores the user id, so the push addressed to user 1 below is accepted.
        signIn("inspector@snag.example");
        MainActivity main = openDashboard("inspector@snag.example");
        // a push about question 1 of checklist 1 in unit 1's living room, for this user
        MyFirebaseMessagingServicesTest.deliver(MyFirebaseMessagingServicesTest.message("1"));
        NotificationFragment notifications = openNotifications(main);
        NotificationSnagFragment snags = page(notifications, 1);
        // the shared request manager routes replies by its last request: let the snags page's load end
        waitFor(() -> snags.mProgressBarView.getVisibility() == View.GONE);
        // Page 0 lists the delivered push as its first row.
        return page(notifications, 0);
    }

    private static Intent openedQuestion(NotificationActivitieFragment activities) {
        row(activities.mNotificationRecylcer, 0).findViewById(R.id.mChecklistLayout).performClick();
        Intent[] next = new Intent[1];
        // The array lets the lambda hand back the intent; getNextStartedActivity consumes it, so
        // it is read once.
        waitFor(() -> (next[0] = shadowOf(activities.getActivity()).getNextStartedActivity()) != null);
        assertEquals(SnagDetailActivity.class.getName(), next[0].getComponent().getClassName());
        // Both ids come from the pushed question and checklist, which are 1.
        assertEquals("1", next[0].getStringExtra("mapping_id"));
        assertEquals(1, ((SnagQuestion) next[0].getParcelableExtra("snag_questions")).getId().intValue());
        return next[0];
    }

    @Test
    public void onlineOpensTheQuestionFromTheServer() {
        Intent question = openedQuestion(openActivities());
        assertEquals("Walls and Ceiling", question.getStringExtra("checklist_name"));
    }

    @Test
    public void offlineOpensTheQuestionFromStoredChecklists() {
        NotificationActivitieFragment activities = openActivities();
        // The project must be stored while still online, before the network goes away.
        LevelScreens.downloadProject();
        setOffline();
        openedQuestion(activities);
    }

    @Test
    public void offlineWithoutStoredChecklistsAsksForTheDownload() {
        NotificationActivitieFragment activities = openActivities();
        // Without the download step, a tap offline shows a toast and starts nothing.
        setOffline();
        row(activities.mNotificationRecylcer, 0).findViewById(R.id.mChecklistLayout).performClick();
        waitFor(() -> "Please Download Project To Proceed Offline".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activities.getActivity()).getNextStartedActivity());
    }
}
