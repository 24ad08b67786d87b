/*
 * Checks the tab of completed questions. Question 1 is first given a done answer, so it is the
 * only row on this tab. Then its second option, not done ("n"), is either sent online or kept
 * offline.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnagCompleteChecklistFragmentTest extends QuestionScreenSupport {

    @Test
    public void answerSentOnlineIsStored() {
        answered(1, 0, "p");
        open(2);
        RecyclerView rows = rows(1);
        assertTrue(tab() instanceof SnagCompleteChecklistFragment);
        int before = backend.array("answers").size();
        // Row 0 is question 1. Option index 1 reads as "n" unless the question lists its own
        // option types.
        choose(rows, 0, 1);
        submit();
        JsonArray answers = backend.array("answers");
        waitFor(() -> answers.size() == before + 1);
        assertEquals("n", answers.get(before).getAsJsonObject().get("answer_type").getAsString());
    }

    @Test
    public void answerGivenOfflineIsSavedLocally() {
        answered(1, 0, "p");
        open(2);
        RecyclerView rows = rows(1);
        offline();
        choose(rows, 0, 1);
        submit();
        // A not-done answer moves the question to wip, so the offline copy lists question 1 under
        // wip_questions rather than complete.
        waitFor(() -> stored().contains("\"wip_questions\":[{\"id\":1"));
    }
}
