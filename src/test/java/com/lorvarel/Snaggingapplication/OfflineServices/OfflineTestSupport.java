package com.lorvarel.Snaggingapplication.OfflineServices;

import android.content.Context;
import android.database.Cursor;

import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.OfflineServices.DownloadingServices.DownloadingProjectServices;
import com.lorvarel.Snaggingapplication.OfflineServices.OfflineSyncServices.OfflineProjectSynchServices;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import app.snag.core.data.ChecklistDaoImpl;
import app.snag.core.data.UserSession;
import app.snag.core.data.download.DownloadEventBus;
import app.snag.core.data.sync.ProgressRepository;
import tasks.TaskExecutors;

/** Signed in as the seed inspector against the stand-in, with a fresh offline store. */
public abstract class OfflineTestSupport extends BackendTestSupport {

    public final Context context = RuntimeEnvironment.getApplication();
    public UserSession session;

    @Before
    public void signIn() {
        signInAs("inspector@snag.example");
        session = new UserSession(context);
        DownloadEventBus.instance = null;
        ProgressRepository.instance = null;
        DownloadingProjectServices.isServiceStopped = false;
        OfflineProjectSynchServices.cancelled = false;
    }

    @After
    public void closeDatabase() {
        drainTasks();
        dao();
        SnagRoomDataBase.instance.close();
        SnagRoomDataBase.instance = null;
        context.deleteDatabase("snagging");
    }

    public ChecklistDaoImpl dao() {
        return (ChecklistDaoImpl) SnagRoomDataBase.getDatabase(context).getDao();
    }

    /** Waits until the background tasks queued so far have run. */
    public static void drainTasks() {
        AtomicBoolean done = new AtomicBoolean();
        TaskExecutors.getExecutor().execute(() -> done.set(true));
        waitFor(done::get);
    }

    public int count(String sql, Object... args) {
        try (Cursor cursor = dao().__db.query(sql, args)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
