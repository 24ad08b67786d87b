package com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.lorvarel.Snaggingapplication.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnagPendingChecklistFragmentTest extends QuestionScreenSupport {

    @Test
    public void answerSentOnlineIsStoredAndLeavesPending() {
        open(0);
        RecyclerView rows = rows(3);
        assertTrue(tab() instanceof SnagPendingChecklistFragment);
        int before = backend.array("answers").size();
        choose(rows, 0, 0);
        submit();
        waitFor(() -> backend.array("answers").size() == before + 1);
        JsonObject answer = backend.array("answers").get(before).getAsJsonObject();
        assertEquals(1, answer.get("question_id").getAsInt());
        assertEquals("p", answer.get("answer_type").getAsString());
        rows(2);
    }

    @Test
    public void answerGivenOfflineIsSavedAndShownInProgress() {
        open(0);
        RecyclerView rows = rows(3);
        int before = backend.array("answers").size();
        offline();
        choose(rows, 0, 1);
        submit();
        waitFor(() -> stored().contains("\"wip_questions\":[{\"id\":1"));
        rows(2);
        assertEquals(before, backend.array("answers").size());
    }

    @Test
    public void markAllDoneAnswersEveryQuestion() {
        open(0);
        rows(3);
        int before = backend.array("answers").size();
        markAll(R.id.mChecklistDone);
        submit();
        waitFor(() -> backend.array("answers").size() == before + 3);
        for (int i = before; i < before + 3; i++) {
            assertEquals("p", backend.array("answers").get(i).getAsJsonObject().get("answer_type").getAsString());
        }
    }

    @Test
    public void notDoneWithoutMandatoryCommentIsRefused() {
        open(0);
        RecyclerView rows = rows(3);
        choose(rows, 1, 1);
        assertEquals("Please add a comment to this answer first", ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.GONE, screen.mButtonSubmitAnswer.getVisibility());
    }

    @Test
    public void refusedReplyIsShown() {
        open(0);
        RecyclerView rows = rows(3);
        int before = backend.array("answers").size();
        new app.snag.core.data.UserSession(activity).setSpreeApiKey("not-a-key");
        choose(rows, 0, 0);
        submit();
        waitFor(() -> "You are not signed in.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, backend.array("answers").size());
    }
}
