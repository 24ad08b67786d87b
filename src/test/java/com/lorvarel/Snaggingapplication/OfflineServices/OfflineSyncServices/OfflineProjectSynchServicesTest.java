package com.lorvarel.Snaggingapplication.OfflineServices.OfflineSyncServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import com.lorvarel.Snaggingapplication.OfflineServices.OfflineTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
