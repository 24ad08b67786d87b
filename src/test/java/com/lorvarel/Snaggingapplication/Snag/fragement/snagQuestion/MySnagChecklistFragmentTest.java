/*
 * Tests the my-snag checklist screen opened from the notifications' snag page. Through
 * QuestionScreenSupport, unit one's answers for checklist 1 are cleared before the test and the
 * database is closed after it. The test opens the first snag, marks the whole checklist done,
 * submits, and checks that one answer per question reaches the backend.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion;

import static org.junit.Assert.assertEquals;

import android.view.View;


import com.google.gson.JsonArray;
import com.lorvarel.Snaggingapplication.Notification.fragment.NotificationSnagFragment;
import com.lorvarel.Snaggingapplication.Notification.fragment.NotificationTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySnagChecklistFragmentTest extends QuestionScreenSupport {

    @Test
    public void markedDoneAnswersAreSubmittedTogether() {
        // Notifications → Snags → the first snag (Walls and Ceiling in A-101)
        activity = NotificationTestSupport.openDashboard("inspector@snag.example");
        NotificationSnagFragment snags = NotificationTestSupport.page(NotificationTestSupport.openNotifications(activity), 1);
        waitFor(() -> snags.checklists.size() == 2);
        NotificationTestSupport.row(snags.mNotificationSnagList, 0).performClick();
        waitFor(() -> currentFragment(activity) instanceof MySnagChecklistFragment);
        MySnagChecklistFragment mySnags = (MySnagChecklistFragment) currentFragment(activity);
        // Three items are the checklist's three questions; the adapter is null until they load.
        waitFor(() -> mySnags.questionAdapter != null && mySnags.questionAdapter.getItemCount() == 3);
        assertEquals("Riverside Residences > Tower A > Level 1 > A-101 > Living Room", mySnags.mSnagFlowPathTXT.getText().toString());
        mySnags.mChecklistDone.performClick();
        // Marking the checklist done is what reveals the submit button.
        assertEquals(View.VISIBLE, mySnags.mButtonSubmitAnswer.getVisibility());
        // This is the backend's own array, so it grows as posts arrive; its size is taken before
        // the submit.
        JsonArray answers = backend.array("answers");
        int before = answers.size();
        mySnags.mButtonSubmitAnswer.performClick();
        // All three answers must arrive, one for each question.
        waitFor(() -> answers.size() == before + 3);
        // The last new answer has type "p", the type QuestionScreenSupport.answered records with
        // status complete.
        assertEquals("p", answers.get(before + 2).getAsJsonObject().get("answer_type").getAsString());
    }
}
