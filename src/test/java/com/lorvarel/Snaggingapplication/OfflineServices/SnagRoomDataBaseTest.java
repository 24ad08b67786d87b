package com.lorvarel.Snaggingapplication.OfflineServices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.sqlite.db.SimpleSQLiteQuery;

import app.snag.core.data.BackgroundCallback;
import app.snag.core.data.ChecklistDaoImpl;
import app.snag.core.data.NotificationQueryCallable;
import app.snag.core.data.SnagAnswerQuery;
import app.snag.core.data.local.answer.SnagAnswerEntity;
import app.snag.core.data.local.attachment.OfflineImage;
import app.snag.core.data.local.checklist.ChecklistEntity;
import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.data.local.entity.DownloadStatusItem;
import app.snag.core.data.notification.SnagNotification;
import app.snag.core.database.level.entity.LevelDetailsResult;
import app.snag.core.delivery.model.DeliveryScheduleEntity;

import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.Lock.SnagUnitLock;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import snag.app.core.storage.OfflineDeepLinkCallable;
import snag.app.core.storage.local.deeplink.DatasetRecord;
import tasks.BackgroundTask;
import tasks.TaskExecutors;

@RunWith(RobolectricTestRunner.class)
public class SnagRoomDataBaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        if (SnagRoomDataBase.instance != null) {
            SnagRoomDataBase.instance.close();
            SnagRoomDataBase.instance = null;
        }
        context.deleteDatabase("snagging");
    }

    private ChecklistDaoImpl dao() {
        return (ChecklistDaoImpl) SnagRoomDataBase.getDatabase(context).getDao();
    }

    /** Observes live until Room's query thread has delivered a value to the main thread. */
    private static <T> T await(LiveData<T> live) throws InterruptedException {
        Observer<T> observer = value -> { };
        live.observeForever(observer);
        for (int i = 0; i < 500 && live.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        live.removeObserver(observer);
        return live.getValue();
    }

    @Test
    public void keepsChecklistsSnagsLevelsAndAnswers() throws Exception {
        ChecklistDaoImpl dao = dao();
        dao.insertDataset(new DatasetSyncParams(5, "01/02/2024 10:00:00", 3, 1, 9, "[{\"id\":7}]"));
        dao.insertDataset(new DatasetSyncParams(5, "", 3, 1, 9, "[{\"id\":8}]"));
        assertEquals("[{\"id\":8}]", dao.getChecklist(1, 3, 5, 9).checklistJson);
        assertNull(dao.getDataset(1, 4, 5, 9));
        List<DatasetSyncParams> live = await(dao.getChecklists(new SimpleSQLiteQuery(
                "SELECT * FROM snagchecklist where roomTypeId=? and mappingId=?", new Object[]{"5", "9"})));
        assertEquals(1, live.size());
        assertEquals(9, live.get(0).unitId);

        dao.insertChecklist(new ChecklistEntity(21, "21", "{\"id\":21}"));
        dao.insertChecklist(new ChecklistEntity(22, null, "{\"id\":22}"));
        dao.deleteSnagById(21);
        List<ChecklistEntity> snags = dao.getAllSnagsFromDatabase(new SimpleSQLiteQuery("SELECT * FROM mysnaglist"));
        assertEquals(1, snags.size());
        assertEquals("{\"id\":22}", snags.get(0).jsonData);

        dao.insertLevelDetails(new LevelDetailsResult(3, "{\"id\":3,\"snag_units\":[]}"));
        dao.insertLevel(new LevelDetailsResult(3, "{\"id\":3,\"snag_units\":[{}]}"));
        assertEquals("{\"id\":3,\"snag_units\":[{}]}", dao.getLevelDetails(3));
        assertNull(dao.getLevelDetails(4));

        dao.saveOfflineAnswers("[{\"question_id\":4}]", 1, 9, 5, 2);
        Cursor cursor = dao.__db.query("SELECT tag, snaganswers FROM questionAnswer", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("1_9_5_2", cursor.getString(0));
        assertEquals("[{\"question_id\":4}]", cursor.getString(1));
        cursor.close();

        SnagAnswerEntity answer = new SnagAnswerEntity();
        answer.questionId = 4;
        answer.mappingId = 9;
        answer.roomTypeId = 5;
        answer.comments = "Crack in tile";
        dao.insertAnswer(answer);
        List<SnagAnswerEntity> answers = new SnagAnswerQuery(dao, new SimpleSQLiteQuery(
                "SELECT * from snaganswers WHERE roomTypeId =5 and mappingId=9 and questionId=4")).call();
        assertEquals("Crack in tile", answers.get(0).comments);
    }

    @Test
    public void keepsNotificationsListsLocksImagesProjectsAndSchedules() throws Exception {
        ChecklistDaoImpl dao = dao();
        BackgroundCallback pushed = new BackgroundCallback();
        pushed.levelId = 3;
        pushed.entityId = 2;
        pushed.title = "New task";
        pushed.unread = 1;
        dao.roomDatabase.beginTransaction();
        try {
            dao.insertionAdapter.insert(pushed);
            dao.roomDatabase.setTransactionSuccessful();
        } finally {
            dao.roomDatabase.endTransaction();
        }
        List<BackgroundCallback> pushes = await(dao.database.getInvalidationTracker().createLiveData(
                new String[]{"Notification"}, false,
                new NotificationQueryCallable(dao, new SimpleSQLiteQuery("SELECT * from Notification"))));
        assertEquals("New task", pushes.get(0).title);
        assertEquals(3, pushes.get(0).levelId);

        dao.insertSnagNotification(new Gson().fromJson("{\"project_id\":1,\"entity_id\":2,\"level_id\":3,"
                + "\"unit_id\":9,\"room_type_id\":5,\"checklist_id\":7,\"movement_on\":\"checklist\","
                + "\"flat_status\":\"wip\"}", SnagNotification.class));
        SimpleSQLiteQuery red = new SimpleSQLiteQuery("Select * from NotificationIndicator where projectId=?"
                + " And entityId=? And levelId=? And unitId=? And roomTypeId=? And checklistId=? And movementOn=?"
                + " And flatStatus=?", new Object[]{1, 2, 3, 9, "5", "7", "checklist", "wip"});
        assertEquals(1, dao.getNotificationIndicators(red).size());
        dao.deleteNotifications();
        assertTrue(dao.getNotificationIndicators(red).isEmpty());

        DatasetRecord record = new DatasetRecord();
        record.dataProjectId = 1;
        record.status = "wip";
        record.movementOn = "flat";
        record.dataName = "A-101";
        record.wipCount = 4;
        dao.insertDatasetRecord(record);
        List<DatasetRecord> records = new OfflineDeepLinkCallable(dao, new SimpleSQLiteQuery(
                "SELECT * FROM offlineDeepLink WHERE dataProjectId=? AND status=?", new Object[]{"1", "wip"})).call();
        assertEquals("A-101", records.get(0).dataName);
        assertEquals(4, records.get(0).wipCount);

        SnagUnitLock lock = new Gson().fromJson("{\"id\":9,\"is_locked\":\"true\",\"room_types\":[{\"id\":5,"
                + "\"is_locked\":\"false\",\"checklists\":[{\"id\":7,\"is_locked\":\"true\"}]}]}", SnagUnitLock.class);
        lock.setProjectId(1);
        dao.insertLockUnit(lock);
        List<SnagUnitLock> locks = await(dao.getLockUnits(
                new SimpleSQLiteQuery("Select * from lockunits where projectId=?", new Object[]{"1"})));
        assertEquals(lock, locks.get(0));

        OfflineImage image = new OfflineImage();
        image.relationId = 40;
        image.imageBytes = new byte[]{1, 2, 3};
        dao.insertOfflineImage(image);
        assertArrayEquals(new byte[]{1, 2, 3}, dao.getOfflineImage(40).imageBytes);
        dao.clearOfflineDownloadedAnswerTable();
        assertNull(dao.getOfflineImage(40));

        DownloadStatusItem project = new DownloadStatusItem();
        project.projectId = 1;
        project.downloadStatus = 1;
        project.data = "{\"id\":1}";
        dao.insertDownloadStatus(project);
        assertEquals("{\"id\":1}", dao.getDownloadStatus(1).data);
        assertEquals(1, dao.getDownloadStatusList().get(0).downloadStatus);

        DeliveryScheduleEntity schedule = new DeliveryScheduleEntity();
        schedule.id = 6;
        schedule.flatName = "A-101";
        dao.insertDeliverySchedule(schedule);
        assertEquals("A-101", dao.getAll().get(0).getFlatName());
    }

    @Test
    public void migratesAVersionOneFileToSevenKeepingItsRows() throws Exception {
        File file = context.getDatabasePath("snagging");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Version 1 holds the tables no migration creates, and snaganswers without created_time.
        v1.execSQL("CREATE TABLE `snagchecklist` (`roomTypeId` INTEGER NOT NULL, `ProjectId` INTEGER NOT NULL, `levelId` INTEGER NOT NULL, `mappingId` INTEGER NOT NULL, `timeStamp` TEXT, `snagChecklist` TEXT, PRIMARY KEY(`roomTypeId`, `mappingId`))");
        v1.execSQL("CREATE TABLE `snagprojects` (`projectId` INTEGER NOT NULL, `projectChecklistDownloaded` INTEGER NOT NULL, `projects` TEXT, `projectDetails` TEXT, `updatedAt` TEXT, PRIMARY KEY(`projectId`))");
        v1.execSQL("CREATE TABLE `mysnaglist` (`checklistId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tempId` TEXT, `snagchecklist` TEXT)");
        v1.execSQL("CREATE TABLE `questionAnswer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tag` TEXT, `snaganswers` TEXT)");
        v1.execSQL("CREATE TABLE `snaganswers` (`answerId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tempAnswerId` INTEGER NOT NULL, `questionId` INTEGER NOT NULL, `mappingId` INTEGER NOT NULL, `roomTypeId` INTEGER NOT NULL, `questMapId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `userName` TEXT, `answerType` TEXT, `document` TEXT, `comments` TEXT, `updatedAt` TEXT, `ansDescription` TEXT)");
        v1.execSQL("CREATE TABLE `Notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lavelId` INTEGER NOT NULL, `projectId` INTEGER NOT NULL, `checklistId` INTEGER NOT NULL, `entitiyId` INTEGER NOT NULL, `unitId` INTEGER NOT NULL, `roomTypeId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `nType` TEXT, `otherDetails` TEXT, `status` TEXT, `userName` TEXT, `Title` TEXT, `message` TEXT, `questionId` INTEGER NOT NULL, `movementOn` TEXT, `isRead` INTEGER NOT NULL, `needAction` INTEGER NOT NULL)");
        v1.execSQL("CREATE TABLE `offlineDeepLink` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `movementOn` TEXT, `status` TEXT, `dataStageName` TEXT, `dataStageColor` TEXT, `dataCount` INTEGER NOT NULL, `dataName` TEXT, `dataPathName` TEXT, `dataProjectId` INTEGER NOT NULL, `dataEntityId` INTEGER NOT NULL, `dataLevelId` INTEGER NOT NULL, `dataUnitId` INTEGER NOT NULL, `dataRoomTypeId` INTEGER NOT NULL, `dataChecklistId` INTEGER NOT NULL, `dataQuestionId` INTEGER NOT NULL, `pending_count` INTEGER NOT NULL, `wip_count` INTEGER NOT NULL, `total_question_count` INTEGER NOT NULL, `completed_question_count` INTEGER NOT NULL)");
        v1.execSQL("CREATE TABLE `NotificationIndicator` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `flatStatus` TEXT, `userId` INTEGER, `projectId` INTEGER, `entityId` INTEGER, `levelId` INTEGER, `unitId` INTEGER, `roomTypeId` INTEGER, `checklistId` INTEGER, `questionId` INTEGER, `status` TEXT, `movementOn` TEXT)");
        v1.execSQL("CREATE TABLE `lockunits` (`id` INTEGER, `projectId` INTEGER NOT NULL, `isLocked` TEXT, `roomTypes` TEXT, PRIMARY KEY(`id`))");
        v1.execSQL("INSERT INTO snagchecklist VALUES (5, 1, 3, 9, '', '[{\"id\":7}]')");
        v1.execSQL("INSERT INTO snaganswers (tempAnswerId, questionId, mappingId, roomTypeId, questMapId, userId,"
                + " comments) VALUES (0, 4, 9, 5, 0, 2, 'Crack in tile')");
        v1.setVersion(1);
        v1.close();

        ChecklistDaoImpl dao = dao();
        assertEquals("[{\"id\":7}]", dao.getChecklist(1, 3, 5, 9).checklistJson);
        List<SnagAnswerEntity> answers = new SnagAnswerQuery(dao, new SimpleSQLiteQuery("SELECT * from snaganswers")).call();
        assertEquals("Crack in tile", answers.get(0).comments);
        assertEquals(7, dao.__db.getOpenHelper().getReadableDatabase().getVersion());
        OfflineImage image = new OfflineImage();
        image.relationId = answers.get(0).id;
        image.userName = "inspector";
        dao.insertOfflineImage(image);
        assertEquals("inspector", dao.getOfflineImage(answers.get(0).id).userName);
    }

    @Test
    public void runsABackgroundTaskOffTheMainThreadThenPostsItsResult() throws Exception {
        final Thread[] workThread = new Thread[1];
        final Object[] posted = new Object[1];
        TaskExecutors.getDefault().execute(new BackgroundTask() {
            @Override
            public Object doInBackground() {
                workThread[0] = Thread.currentThread();
                return "done";
            }

            @Override
            public void onPostExecute(Object result) {
                posted[0] = result;
            }
        });
        for (int i = 0; i < 500 && posted[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("done", posted[0]);
        assertTrue(workThread[0] != Looper.getMainLooper().getThread());
    }
}
