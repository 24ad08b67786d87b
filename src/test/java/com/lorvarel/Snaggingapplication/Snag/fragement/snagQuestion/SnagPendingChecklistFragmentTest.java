/*
 * Drives the pending tab of a unit's checklist through each path an answer can take: sent online,
 * kept offline, queued and sent by the sync service, kept when the server refuses it, sent with a
 * photo and comment, kept across a project download, marked done for all questions, and refused
 * locally or by the server. Offline answers land in the local database, in the queue table
 * questionAnswer and the local table snaganswers. sync() runs the sync service to its end, and
 * count() reads those tables directly.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.lorvarel.Snaggingapplication.Snag.fragement.LevelScreens.downloadProject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.lorvarel.Snaggingapplication.CustomClasses.ShowImageLayoutActivity;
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

import java.io.File;
import java.nio.file.Files;

import app.snag.core.data.ChecklistDaoImpl;
import app.snag.core.data.download.DownloadState;
import app.snag.core.data.sync.ProgressRepository;

@RunWith(RobolectricTestRunner.class)
public class SnagPendingChecklistFragmentTest extends QuestionScreenSupport {

    @Test
    public void answerSentOnlineIsStoredAndLeavesPending() {
        open(0);
        RecyclerView rows = rows(3);
        // Index 0 must open the pending tab, and three rows means all three questions start
        // pending.
        assertTrue(tab() instanceof SnagPendingChecklistFragment);
        int before = backend.array("answers").size();
        choose(rows, 0, 0);
        submit();
        waitFor(() -> backend.array("answers").size() == before + 1);
        JsonObject answer = backend.array("answers").get(before).getAsJsonObject();
        assertEquals(1, answer.get("question_id").getAsInt());
        assertEquals("p", answer.get("answer_type").getAsString());
        // Once answered, question 1 leaves the pending tab, so two rows are expected to remain.
        rows(2);
    }

    @Test
    public void answerGivenOfflineIsSavedAndShownInProgress() {
        open(0);
        RecyclerView rows = rows(3);
        int before = backend.array("answers").size();
        offline();
        // Option index 1 is not done ("n"), so the question should move to wip.
        choose(rows, 0, 1);
        submit();
        waitFor(() -> stored().contains("\"wip_questions\":[{\"id\":1"));
        rows(2);
        // Nothing reaches the backend while offline.
        assertEquals(before, backend.array("answers").size());
    }

    /** Starts the sync as Settings → Sync Data does, and waits until it is done. */
    public static void sync() {
        // Both are static state of the sync service. Resetting them stops a previous run's
        // progress or cancel flag from affecting this run.
        ProgressRepository.instance = null;
        OfflineProjectSynchServices.cancelled = false;
        // Creates the service and delivers one start command with start id 1, as the system would
        // when a sync is started.
        Robolectric.buildService(OfflineProjectSynchServices.class, new Intent(RuntimeEnvironment.getApplication(),
                OfflineProjectSynchServices.class)).create().startCommand(0, 1);
        waitFor(() -> OfflineProjectSynchServicesTest.state() == DownloadState.COMPLETED);
    }

    /**
     * Runs a one-value SQL query directly on the database behind the DAO. It returns the first
     * column of the first row, or -1 when the query gives no row; for example, an empty queue
     * gives 0 for count(*) on questionAnswer.
     */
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
        // The offline answer must appear exactly once in the queue, under the tag '1_1_1_1'.
        waitFor(() -> count("SELECT count(*) FROM questionAnswer WHERE tag = '1_1_1_1'") == 1);
        OfflineTestSupport.drainTasks();
        setOnline(true);
        sync();
        // The first sync sends the queued answer exactly once and leaves the queue empty.
        assertEquals(before + 1, backend.array("answers").size());
        assertEquals(0, count("SELECT count(*) FROM questionAnswer"));
        // A second sync must not send the answer again, so the backend count stays at before + 1.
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
        // The session now holds an API key the backend does not accept, so the upload is refused.
        new app.snag.core.data.UserSession(activity).setSpreeApiKey("revoked-key");
        sync();
        assertEquals(before, backend.array("answers").size());
        // The refused answer stays queued, and its local copy keeps tempAnswerId -1 for the next
        // sync.
        assertEquals(1, count("SELECT count(*) FROM questionAnswer"));
        assertEquals(1, count("SELECT count(*) FROM snaganswers WHERE tempAnswerId = -1"));
    }

    @Test
    public void photoTakenOfflineLeavesWithItsFileWithTheNextSync() throws Exception {
        open(0);
        RecyclerView rows = rows(3);
        offline();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTakePhotoFromCamera).performClick();
        // the camera app writes its photo to the file behind the app's photos uri and returns
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The started intent wraps the camera intent under EXTRA_INTENT. That inner intent's
        // EXTRA_OUTPUT uri names the file the photo must go to.
        Uri output = ((Intent) camera.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes four bytes into the app's photos folder under the uri's last path segment, so
        // that a file exists when the result is delivered.
        Files.write(new File(new File(activity.getFilesDir(), "photos"), output.getLastPathSegment()).toPath(), new byte[]{1, 2, 3, 4});
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // the photo screen opens on it; the inspector adds a comment and submits
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The preview intent is built into a real activity, so its comment field and submit button
        // can be used.
        ShowImageLayoutActivity photo = Robolectric.buildActivity(ShowImageLayoutActivity.class, preview).setup().get();
        photo.checklistCommentEDTTEXT.setText("Crack by the window");
        photo.findViewById(R.id.submitComment).performClick();
        // Returns the preview's result code and data to the checklist screen, as the system would
        // when the preview closes.
        shadowOf(activity).receiveResult(preview, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        waitFor(() -> count("SELECT count(*) FROM snaganswers WHERE tempAnswerId = -1") == 1);
        OfflineTestSupport.drainTasks();
        setOnline(true);
        sync();
        // The newest backend answer must belong to question 1 and carry one doc whose comments
        // hold the text typed on the photo screen.
        JsonObject answer = backend.array("answers").get(backend.array("answers").size() - 1).getAsJsonObject();
        assertEquals(1, answer.get("question_id").getAsInt());
        assertEquals(1, answer.getAsJsonArray("docs").size());
        assertEquals("Crack by the window", answer.getAsJsonArray("docs").get(0).getAsJsonObject().get("comments").getAsString());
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
        // A fresh project download must not overwrite the three answers that have not been sent
        // yet.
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
        // Expects one answer per question, each done ("p").
        waitFor(() -> backend.array("answers").size() == before + 3);
        for (int i = before; i < before + 3; i++) {
            assertEquals("p", backend.array("answers").get(i).getAsJsonObject().get("answer_type").getAsString());
        }
    }

    @Test
    public void notDoneWithoutMandatoryCommentIsRefused() {
        open(0);
        RecyclerView rows = rows(3);
        // Chooses option index 1 (not done) on the second row. The test expects a comment to be
        // required first, so the choice is refused with a toast and the submit button stays
        // hidden.
        choose(rows, 1, 1);
        assertEquals("Please add a comment to this answer first", ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.GONE, screen.mButtonSubmitAnswer.getVisibility());
    }

    @Test
    public void refusedReplyIsShown() {
        open(0);
        RecyclerView rows = rows(3);
        int before = backend.array("answers").size();
        // The backend rejects this API key. Its refusal must show as a toast, and no answer is
        // stored.
        new app.snag.core.data.UserSession(activity).setSpreeApiKey("not-a-key");
        choose(rows, 0, 0);
        submit();
        waitFor(() -> "You are not signed in.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, backend.array("answers").size());
    }
}
