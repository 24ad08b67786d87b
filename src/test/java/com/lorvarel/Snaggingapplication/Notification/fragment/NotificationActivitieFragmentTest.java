package com.lorvarel.Snaggingapplication.Notification.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagQuestion;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.activity.SnagDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.snag.core.data.BackgroundCallback;
import app.snag.core.data.ChecklistDaoImpl;
import app.snag.core.data.local.entity.DatasetSyncParams;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivitieFragmentTest extends NotificationTestSupport {

    /** A stored push about question 1 of checklist 1 in the living room (type 1) of unit 1. */
    private static void storeNotification() {
        BackgroundCallback notification = new BackgroundCallback();
        notification.projectId = 1;
        notification.entityId = 1;
        notification.levelId = 1;
        notification.unitId = 1;
        notification.roomTypeId = 1;
        notification.checklistId = 1;
        notification.questionId = 1;
        notification.userId = 1;
        notification.title = "New task";
        notification.otherDetails = "{\"qname\":\"Is the paint finish even?\",\"path_str\":\"Riverside Residences > Tower A > A-101\","
                + "\"stage_name\":\"Handover\",\"room_type_id\":1,\"check_name\":\"Walls and Ceiling\"}";
        ((ChecklistDaoImpl) SnagRoomDataBase.getDatabase(RuntimeEnvironment.getApplication()).getDao()).insertionAdapter.insert(notification);
    }

    private static NotificationActivitieFragment openActivities() {
        MainActivity main = openDashboard("inspector@snag.example");
        storeNotification();
        NotificationFragment notifications = openNotifications(main);
        NotificationSnagFragment snags = page(notifications, 1);
        // the shared request manager routes replies by its last request: let the snags page's load end
        waitFor(() -> snags.mProgressBarView.getVisibility() == View.GONE);
        return page(notifications, 0);
    }

    private static Intent openedQuestion(NotificationActivitieFragment activities) {
        row(activities.mNotificationRecylcer, 0).findViewById(R.id.mChecklistLayout).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activities.getActivity()).getNextStartedActivity()) != null);
        assertEquals(SnagDetailActivity.class.getName(), next[0].getComponent().getClassName());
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
        SnagRoomDataBase.getDatabase(RuntimeEnvironment.getApplication()).getDao().insertDataset(new DatasetSyncParams(1, "", 1, 1, 1,
                "[{\"id\":1,\"name\":\"Walls and Ceiling\",\"pending_questions\":[{\"id\":1,\"descr\":\"Is the paint finish even?\"}]}]"));
        NotificationActivitieFragment activities = openActivities();
        setOffline();
        openedQuestion(activities);
    }

    @Test
    public void offlineWithoutStoredChecklistsAsksForTheDownload() {
        NotificationActivitieFragment activities = openActivities();
        setOffline();
        row(activities.mNotificationRecylcer, 0).findViewById(R.id.mChecklistLayout).performClick();
        waitFor(() -> "Please Download Project To Proceed Offline".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activities.getActivity()).getNextStartedActivity());
    }
}
