package app.snag.core.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SupportSQLiteQuery;

import app.snag.core.data.local.answer.SnagAnswerEntity;
import app.snag.core.data.local.attachment.OfflineImage;
import app.snag.core.data.local.checklist.ChecklistEntity;
import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.data.local.entity.DownloadStatusItem;
import app.snag.core.data.notification.SnagNotification;
import app.snag.core.database.level.entity.LevelDetailsResult;
import app.snag.core.delivery.model.DeliveryScheduleEntity;

import com.lorvarel.Snaggingapplication.Model.Lock.SnagUnitLock;

import java.util.List;

import snag.app.core.storage.local.deeplink.DatasetRecord;

/**
 * The one DAO of SnagRoomDataBase. The methods that take a SupportSQLiteQuery run the caller's
 * query on the table their result type maps.
 */
public interface ChecklistDao {

    // snagchecklist: a room type's checklists in a unit

    void insertDataset(DatasetSyncParams params);

    /**
     * getChecklist, getChecklistByIds and getDataset run the same lookup, and each gives null when
     * no row matches.
     */
    DatasetSyncParams getChecklist(int projectId, int levelId, int roomTypeId, int mappingId);

    DatasetSyncParams getChecklistByIds(int projectId, int levelId, int roomTypeId, int mappingId);

    DatasetSyncParams getDataset(int projectId, int levelId, int roomTypeId, int mappingId);

    /**
     * Columns the query leaves out come back as 0 or null.
     */
    List<DatasetSyncParams> rawQuery(SupportSQLiteQuery query);

    List<DatasetSyncParams> getChecklistsByQuery(SupportSQLiteQuery query);

    /**
     * Reruns whenever snagchecklist is written; writes to other tables the query reads do not
     * trigger it.
     */
    LiveData<List<DatasetSyncParams>> getChecklists(SupportSQLiteQuery query);

    // mysnaglist: the user's own snags

    void insertChecklist(ChecklistEntity checklist);

    List<ChecklistEntity> getAllSnagsFromDatabase(SupportSQLiteQuery query);

    LiveData<List<ChecklistEntity>> getSnagsLiveData(SupportSQLiteQuery query);

    /**
     * Matches the snag's tempId, not its checklistId.
     */
    void deleteSnagById(int snagId);

    // questionAnswer: answers given offline, one JSON array under the ids they were given for

    void saveOfflineAnswers(String answers, int projectId, int unitId, int checklistId, int stageId);

    void submitAnswers(String answers, int projectId, int checklistId, int roomTypeId, int flatId);

    // snaganswers

    void insertAnswer(SnagAnswerEntity answer);

    // pending_action: a level's details

    void insertLevelDetails(LevelDetailsResult level);

    void insertLevel(LevelDetailsResult level);

    String getLevelDetails(int levelId);

    // NotificationIndicator: the server's notifications

    void insertSnagNotification(SnagNotification notification);

    List<SnagNotification> getNotificationIndicators(SupportSQLiteQuery query);

    /**
     * Empties NotificationIndicator only; deleteNotifications does the same.
     */
    void deleteAll();

    void deleteNotifications();

    // offlineDeepLink: the items of the pending, wip and complete lists

    void insertDatasetRecord(DatasetRecord record);

    // lockunits

    void insertLockUnit(SnagUnitLock lock);

    LiveData<List<SnagUnitLock>> getLockUnits(SupportSQLiteQuery query);

    // offlineAttachmentData: answers' photos

    void insertOfflineImage(OfflineImage image);

    OfflineImage getOfflineImage(int relationId);

    void clearOfflineDownloadedAnswerTable();

    // snagprojects

    void insertDownloadStatus(DownloadStatusItem item);

    DownloadStatusItem getDownloadStatus(int projectId);

    List<DownloadStatusItem> getDownloadStatusList();

    // delivery_schedules

    void insertDeliverySchedule(DeliveryScheduleEntity schedule);

    List<DeliveryScheduleEntity> getAll();

    // offlineDeepLink: drops the stored copy of an item (same list, project and ids)

    void deleteDatasetRecord(DatasetRecord record);
    // snaganswers: an answer given offline; gives back its new answerId
    long insertAnswerEntity(SnagAnswerEntity answer);
    // tower, level, flat, checkable_room_type: the ticks of the filter screen

    void saveTowerTick(int unitId, String isChecked, String tower);

    void saveLevelTick(int levelId, String isChecked, String level);

    void saveFlatTick(int flatId, String isChecked, String flat, String path);

    void saveRoomTypeTick(int roomTypeId, String isChecked, String roomType, String path);

    // questionAnswer and snaganswers: what the sync sends, and what it drops or marks once sent

    /** id, request and tag of each queued request, oldest first. */
    Cursor getQueuedRequests();

    void deleteQueuedRequest(int id);

    List<SnagAnswerEntity> getUnsentAnswers();

    /** Below every stored answer id and 0, so no downloaded answer (server ids are positive) takes its place. */
    int nextOfflineAnswerId();

    /**
     * Sets tempAnswerId to 0, which takes the answer out of getUnsentAnswers, since that lists
     * only -1.
     */
    void markAnswerSent(int answerId);
}
