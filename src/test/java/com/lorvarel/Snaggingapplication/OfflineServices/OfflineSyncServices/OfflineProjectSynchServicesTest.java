package com.lorvarel.Snaggingapplication.OfflineServices.OfflineSyncServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.gson.JsonObject;
import com.lorvarel.Snaggingapplication.OfflineServices.OfflineTestSupport;
import com.lorvarel.Snaggingapplication.Snag.fragement.LevelScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;

import app.snag.core.data.download.DownloadState;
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

    /** The stored rows' sync times, in the order the sync takes them. */
    public String syncTimes() {
        StringBuilder times = new StringBuilder();
        for (DatasetSyncParams row : dao().rawQuery(new SimpleSQLiteQuery("SELECT * FROM snagchecklist"))) {
            times.append(row.syncTime).append(';');
        }
        return times.toString();
    }

    @Test
    public void pullsTheAnswersGivenSinceEachRowsLastSyncAndTheDashboards() throws InterruptedException {
        LevelScreens.downloadProject();
        String downloaded = dao().getDataset(1, 1, 1, 1).syncTime;
        String completeInUnitOne = "SELECT count(*) FROM offlineDeepLink WHERE status = 'complete' AND dataUnitId = 1";
        assertEquals(0, count(completeInUnitOne));
        // unit 1's living room answer is changed on the server after the download: now it is done
        JsonObject answer = backend.find("answers", "id", "1");
        answer.addProperty("answer_type", "p");
        answer.addProperty("comments", "Repainted since the download");
        answer.addProperty("created_at", LocalDateTime.now().plusSeconds(1).toString());
        Thread.sleep(1000); // sync times are kept to the second
        startSync();
        waitFor(() -> state() == DownloadState.COMPLETED);
        drainTasks();

        DatasetSyncParams row = dao().getDataset(1, 1, 1, 1);
        assertNotEquals(downloaded, row.syncTime);
        assertTrue(row.checklistJson.contains("Repainted since the download"));
        assertEquals(1, count(completeInUnitOne));
    }

    @Test
    public void withNothingStoredTheSyncCompletesAtOnce() {
        startSync();
        waitFor(() -> state() == DownloadState.COMPLETED);
        assertEquals(0, ProgressRepository.getInstance().updates.getValue().progress);
        assertEquals(0, count("SELECT count(*) FROM offlineDeepLink"));
    }

    @Test
    public void aRowTheServerRefusesKeepsItsTimeForTheNextSync() throws InterruptedException {
        LevelScreens.downloadProject();
        String downloaded = syncTimes();
        // the inspector is taken off the project on the server
        backend.find("projects", "id", "1").getAsJsonArray("user_ids").remove(seedUser("inspector@snag.example").get("id"));
        Thread.sleep(1000); // sync times are kept to the second
        startSync();
        waitFor(() -> state() == DownloadState.COMPLETED);
        drainTasks();
        assertEquals(downloaded, syncTimes());
    }
}
