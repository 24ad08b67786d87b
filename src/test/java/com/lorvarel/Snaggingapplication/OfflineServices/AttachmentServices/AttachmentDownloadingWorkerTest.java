package com.lorvarel.Snaggingapplication.OfflineServices.AttachmentServices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.lorvarel.Snaggingapplication.OfflineServices.OfflineTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.snag.core.data.local.attachment.OfflineImage;

@RunWith(RobolectricTestRunner.class)
public class AttachmentDownloadingWorkerTest extends OfflineTestSupport {

    public final List<Integer> progress = new ArrayList<>();

    /**
     * Runs the work for a unit of project 1 as WorkManager runs the rooms screen's request: built
     * with its input data, doWork on a background thread. (WorkManager's own scheduler needs
     * androidx.core 1.6, which the build does not have.)
     */
    public ListenableWorker.Result download(int unitId) throws Exception {
        AttachmentDownloadingWorker.syncPending = true;
        Data input = new Data.Builder().putInt("projectId", 1).putInt("mappingId", unitId).build();
        Executor background = Executors.newSingleThreadExecutor();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, background, new WorkManagerTaskExecutor(background),
                WorkerFactory.getDefaultWorkerFactory(), (context, id, data) -> {
                    progress.add(data.getInt("PROGRESS", -1));
                    SettableFuture<Void> done = SettableFuture.create();
                    done.set(null);
                    return done;
                }, (context, id, info) -> null);
        AttachmentDownloadingWorker worker = new AttachmentDownloadingWorker(context, params);
        Future<ListenableWorker.Result> result = Executors.newSingleThreadExecutor().submit(worker::doWork);
        waitFor(result::isDone);
        drainTasks();
        return result.get();
    }

    @Test
    public void storesTheUnitsAnswerPhotosWithTheirFiles() throws Exception {
        assertTrue(download(1) instanceof ListenableWorker.Result.Success);
        OfflineImage image = dao().getOfflineImage(1);
        assertEquals("attachments/1/paint.png", image.documentPath);
        assertEquals("Near the window", image.comments);
        String content = backend.find("attachments", "id", "1").get("content").getAsString();
        assertArrayEquals(Base64.decode(content, Base64.DEFAULT), image.imageBytes);
        assertEquals(Collections.singletonList(0), progress);
        assertFalse(AttachmentDownloadingWorker.syncPending);
    }
}
