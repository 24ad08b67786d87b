package com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnagPendingChecklistFragmentTest extends QuestionScreenSupport {

    @Test
    public void answerSentOnlineIsStoredAndLeavesPending() {
        open(0);
        RecyclerView rows = rows(3);
        assertTrue(tab() instanceof SnagPendingChecklistFragment);
        choose(rows, 0, 0);
        submit();
        waitFor(() -> backend.array("answers").size() == 1);
        JsonObject answer = backend.array("answers").get(0).getAsJsonObject();
        assertEquals(1, answer.get("question_id").getAsInt());
        assertEquals("p", answer.get("answer_type").getAsString());
        rows(2);
    }
}
