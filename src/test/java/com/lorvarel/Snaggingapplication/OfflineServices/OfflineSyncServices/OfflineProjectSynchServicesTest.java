package com.lorvarel.Snaggingapplication.OfflineServices.OfflineSyncServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lorvarel.Snaggingapplication.OfflineServices.OfflineTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.snag.core.data.download.DownloadState;
import app.snag.core.data.local.task.SnagOfflineSaveTask;
import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.data.sync.ProgressRepository;
import app.snag.core.data.sync.ProgressUpdate;

@RunWith(RobolectricTestRunner.class)
public class OfflineProjectSynchServicesTest extends OfflineTestSupport {

    /** Starts the service as the settings screen's sync label does. */
    public OfflineProjectSynchServices startSync() {
        OfflineProjectSynchServices.cancelled = false;
        Intent intent = new Intent(context, OfflineProjectSynchServices.class);
        return Robolectric.buildService(OfflineProjectSynchServices.class, intent).create().startCommand(0, 1).get();
    }

    public static DownloadState state() {
        ProgressUpdate update = ProgressRepository.getInstance().updates.getValue();
        return update == null ? null : update.state;
    }

    @Test
    public void pullsTheAnswersGivenSinceEachRowsLastSyncAndTheDashboards() {
        dao().insertDataset(new DatasetSyncParams(1, "01/05/2024 09:00:00", 1, 1, 1, "[]"));
        startSync();
        waitFor(() -> state() == DownloadState.COMPLETED);
        drainTasks();

        DatasetSyncParams row = dao().getDataset(1, 1, 1, 1);
        assertNotEquals("01/05/2024 09:00:00", row.syncTime);
        assertEquals(1, count("SELECT count(*) FROM snagchecklist WHERE snagChecklist LIKE '%Paint uneven near the window%'"));
        assertEquals(6, count("SELECT count(*) FROM offlineDeepLink"));
    }

    @Test
    public void withNothingStoredTheSyncCompletesAtOnce() {
        startSync();
        waitFor(() -> state() == DownloadState.COMPLETED);
        assertEquals(0, ProgressRepository.getInstance().updates.getValue().progress);
        assertEquals(0, count("SELECT count(*) FROM offlineDeepLink"));
    }

    @Test
    public void aRowTheServerRefusesKeepsItsTimeForTheNextSync() {
        dao().insertDataset(new DatasetSyncParams(1, "01/05/2024 09:00:00", 1, 7, 1, "[]"));
        startSync();
        waitFor(() -> state() == DownloadState.COMPLETED);
        drainTasks();
        assertEquals("01/05/2024 09:00:00", dao().getDataset(7, 1, 1, 1).syncTime);
    }

    /** Saves a "not done" answer with a photo and a new checklist as the screens do offline. */
    public void workOffline() throws Exception {
        File photo = new File(context.getCacheDir(), "crack.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        new SnagOfflineSaveTask(context, new JSONArray().put(new JSONObject().put("question_id", "1").put("quest_map_id", "1001")
                .put("quest_option_id", "12").put("ans_descr", "No").put("comments", "Cracked").put("file", photo.getPath())
                .put("added_from", "camera").put("imageComments", "Crack by the window")), 1, 1).execute();
        new SnagOfflineSaveTask(context, new JSONObject().put("snag_checklist", new JSONObject().put("name", "Balcony rail")
                .put("project_id", "1").put("flat_id", "1").put("room_type_id", "1").put("check_type", "user_snag")
                .put("questions", new JSONArray().put(new JSONObject().put("descr", "Is the rail fixed?"))))).execute();
        drainTasks();
    }

    @Test
    public void sendsWhatWasDoneOfflineBeforePulling() throws Exception {
        workOffline();
        startSync();
        waitFor(() -> state() == DownloadState.COMPLETED);

        JsonObject answer = backend.array("answers").get(backend.array("answers").size() - 1).getAsJsonObject();
        assertEquals(1001, answer.get("quest_map_id").getAsInt());
        assertEquals("Cracked", answer.get("comments").getAsString());
        assertEquals(1, answer.getAsJsonArray("docs").size());
        assertTrue(backend.array("checklists").toString().contains("Balcony rail"));
        assertEquals(0, count("SELECT count(*) FROM questionAnswer"));
        assertEquals(0, count("SELECT count(*) FROM snaganswers WHERE tempAnswerId = -1"));
    }

    @Test
    public void whatTheServerRefusesStaysForTheNextSync() throws Exception {
        workOffline();
        int answers = backend.array("answers").size();
        session.setSpreeApiKey("revoked-key");
        startSync();
        waitFor(() -> state() == DownloadState.COMPLETED);

        assertEquals(answers, backend.array("answers").size());
        assertEquals(1, count("SELECT count(*) FROM questionAnswer"));
        assertEquals(1, count("SELECT count(*) FROM snaganswers WHERE tempAnswerId = -1"));
    }
}
