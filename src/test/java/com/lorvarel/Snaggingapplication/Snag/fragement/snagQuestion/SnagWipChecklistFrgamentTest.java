/*
 * Checks the work-in-progress tab. Question 1 first gets a not-done answer, so it is the only row
 * here. Then its first option, done, is either sent online or kept offline.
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
public class SnagWipChecklistFrgamentTest extends QuestionScreenSupport {

    @Test
    public void answerSentOnlineIsStored() {
        answered(1, 1, "n");
        open(1);
        RecyclerView rows = rows(1);
        assertTrue(tab() instanceof SnagWipChecklistFrgament);
        int before = backend.array("answers").size();
        // Option index 0 reads as "p", which turns question 1 from wip into complete.
        choose(rows, 0, 0);
        submit();
        JsonArray answers = backend.array("answers");
        waitFor(() -> answers.size() == before + 1);
        assertEquals("p", answers.get(before).getAsJsonObject().get("answer_type").getAsString());
    }

    @Test
    public void answerGivenOfflineIsSavedLocally() {
        answered(1, 1, "n");
        open(1);
        RecyclerView rows = rows(1);
        offline();
        choose(rows, 0, 0);
        submit();
        // Offline, the stored checklist shows the change by listing question 1 under
        // complete_questions.
        waitFor(() -> stored().contains("\"complete_questions\":[{\"id\":1"));
    }
}
