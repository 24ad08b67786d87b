package com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.lorvarel.Snaggingapplication.Snag.fragement.LevelScreens.downloadProject;

import android.content.Intent;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.lorvarel.Snaggingapplication.OfflineServices.OfflineSyncServices.OfflineProjectSynchServices;
import com.lorvarel.Snaggingapplication.OfflineServices.OfflineSyncServices.OfflineProjectSynchServicesTest;
import com.lorvarel.Snaggingapplication.OfflineServices.OfflineTestSupport;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.snag.core.data.ChecklistDaoImpl;
import app.snag.core.data.download.DownloadState;
import app.snag.core.data.sync.ProgressRepository;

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

    /** Starts the sync as Settings → Sync Data does, and waits until it is done. */
    public static void sync() {
        ProgressRepository.instance = null;
        OfflineProjectSynchServices.cancelled = false;
        Robolectric.buildService(OfflineProjectSynchServices.class, new Intent(RuntimeEnvironment.getApplication(),
                OfflineProjectSynchServices.class)).create().startCommand(0, 1);
        waitFor(() -> OfflineProjectSynchServicesTest.state() == DownloadState.COMPLETED);
    }

    public static int count(String sql) {
        try (Cursor cursor = ((ChecklistDaoImpl) SnagRoomDataBase.getDatabase(RuntimeEnvironment.getApplication()).getDao()).__db.query(sql, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    @Test
    public void answerGivenOfflineLeavesOnceWithTheNextSyncAndTheQueueEmpties() {
        open(0);
        RecyclerView rows = rows(3);
        int before = backend.array("answers").size();
        offline();
        choose(rows, 0, 1);
        submit();
        waitFor(() -> count("SELECT count(*) FROM questionAnswer WHERE tag = '1_1_1_1'") == 1);
        OfflineTestSupport.drainTasks();
        setOnline(true);
        sync();
        assertEquals(before + 1, backend.array("answers").size());
        assertEquals(0, count("SELECT count(*) FROM questionAnswer"));
        sync();
        assertEquals(before + 1, backend.array("answers").size());
    }

    @Test
    public void answerGivenOfflineThatTheServerRefusesStaysForTheNextSync() {
        open(0);
        RecyclerView rows = rows(3);
        int before = backend.array("answers").size();
        offline();
        choose(rows, 0, 0);
        submit();
        waitFor(() -> count("SELECT count(*) FROM questionAnswer WHERE tag = '1_1_1_1'") == 1);
        OfflineTestSupport.drainTasks();
        setOnline(true);
        new app.snag.core.data.UserSession(activity).setSpreeApiKey("revoked-key");
        sync();
        assertEquals(before, backend.array("answers").size());
        assertEquals(1, count("SELECT count(*) FROM questionAnswer"));
        assertEquals(1, count("SELECT count(*) FROM snaganswers WHERE tempAnswerId = -1"));
    }

    @Test
    public void answersGivenOfflineSurviveADownloadAndLeaveWithTheNextSync() {
        open(0);
        rows(3);
        int before = backend.array("answers").size();
        offline();
        markAll(R.id.mChecklistDone);
        submit();
        waitFor(() -> count("SELECT count(*) FROM snaganswers WHERE tempAnswerId = -1") == 3);
        setOnline(true);
        downloadProject();
        assertEquals(3, count("SELECT count(*) FROM snaganswers WHERE tempAnswerId = -1"));
        sync();
        assertEquals(before + 3, backend.array("answers").size());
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
