/*
 * Stores and reads the app's offline data in SQLite through Room: checklists, snags, queued answer
 * uploads, answers, level details, notifications, dashboard list items, unit locks, photos,
 * project download state, delivery schedules and filter ticks. Every write runs in its own
 * transaction, which is begun, marked successful only after the statement returns, and ended in
 * finally, so a statement that throws is rolled back. Insertion adapters built once in the
 * constructor bind an entity's fields by position to their columns. Reads run a statement through
 * DBUtil and map cursor columns back to fields. The LiveData reads re-run when the tables they
 * name change.
 */
package app.snag.core.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.snag.core.data.local.answer.SnagAnswerEntity;
import app.snag.core.data.local.attachment.OfflineImage;
import app.snag.core.data.local.checklist.ChecklistEntity;
import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.data.local.entity.DownloadStatusItem;
import app.snag.core.data.notification.SnagNotification;
import app.snag.core.database.level.entity.LevelDetailsResult;
import app.snag.core.delivery.model.DeliveryScheduleEntity;

import com.lorvarel.Snaggingapplication.Model.Lock.RoomTypeConvertor;
import com.lorvarel.Snaggingapplication.Model.Lock.SnagUnitLock;

import java.util.ArrayList;
import java.util.List;

import snag.app.core.storage.local.deeplink.DatasetRecord;

/**
 * ChecklistDao written as Room generates a DAO: one insertion adapter per entity (a row with the
 * same key is replaced), shared statements for the fixed updates, and queries run through DBUtil.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChecklistDaoImpl implements ChecklistDao {

  // Source of every statement, transaction and invalidation tracker in this class.
  public final RoomDatabase __db;

  /** The same database, under the names the screens read it by. */
  public final RoomDatabase database, roomDatabase;

  /** Writes rows of the Notification table. */
  public final EntityInsertionAdapter<BackgroundCallback> insertionAdapter;

  private final EntityInsertionAdapter<DatasetSyncParams> __insertionAdapterOfDatasetSyncParams;

  private final EntityInsertionAdapter<ChecklistEntity> __insertionAdapterOfChecklistEntity;

  private final EntityInsertionAdapter<SnagAnswerEntity> __insertionAdapterOfSnagAnswerEntity;

  private final EntityInsertionAdapter<LevelDetailsResult> __insertionAdapterOfLevelDetailsResult;

  private final EntityInsertionAdapter<SnagNotification> __insertionAdapterOfSnagNotification;

  private final EntityInsertionAdapter<DatasetRecord> __insertionAdapterOfDatasetRecord;

  private final EntityInsertionAdapter<SnagUnitLock> __insertionAdapterOfSnagUnitLock;

  private final EntityInsertionAdapter<OfflineImage> __insertionAdapterOfOfflineImage;

  private final EntityInsertionAdapter<DownloadStatusItem> __insertionAdapterOfDownloadStatusItem;

  private final EntityInsertionAdapter<DeliveryScheduleEntity> __insertionAdapterOfDeliveryScheduleEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSnagById;

  private final SharedSQLiteStatement __preparedStmtOfSaveOfflineAnswers;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfClearOfflineDownloadedAnswerTable;

  // All adapters and shared statements are built here against the one database. Their SQL is
  // compiled only when they are first used.
  public ChecklistDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.database = __db;
    this.roomDatabase = __db;
    // The column list and the bind indexes below must stay in the same order. Fields go under the
    // table's own column names: levelId into lavelId, entityId into entitiyId, notificationType
    // into nType, title into Title and unread into isRead.
    this.insertionAdapter = new EntityInsertionAdapter<BackgroundCallback>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so a new notification with id 0 gets a key from
        // the table instead of overwriting a row keyed 0.
        return "INSERT OR REPLACE INTO `Notification` (`id`,`lavelId`,`projectId`,`checklistId`,`entitiyId`,`unitId`,`roomTypeId`,`userId`,`nType`,`otherDetails`,`status`,`userName`,`Title`,`message`,`questionId`,`movementOn`,`isRead`,`needAction`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BackgroundCallback value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.levelId);
        stmt.bindLong(3, value.projectId);
        stmt.bindLong(4, value.checklistId);
        stmt.bindLong(5, value.entityId);
        stmt.bindLong(6, value.unitId);
        stmt.bindLong(7, value.roomTypeId);
        stmt.bindLong(8, value.userId);
        bindString(stmt, 9, value.notificationType);
        bindString(stmt, 10, value.otherDetails);
        bindString(stmt, 11, value.status);
        bindString(stmt, 12, value.userName);
        bindString(stmt, 13, value.title);
        bindString(stmt, 14, value.message);
        stmt.bindLong(15, value.questionId);
        bindString(stmt, 16, value.movementOn);
        stmt.bindLong(17, value.unread);
        stmt.bindLong(18, value.needAction);
      }
    };
    // Unlike the adapters that use nullif, every value is written as given. Saving the same ids
    // again replaces the stored row along with its time stamp and checklist JSON.
    this.__insertionAdapterOfDatasetSyncParams = new EntityInsertionAdapter<DatasetSyncParams>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `snagchecklist` (`roomTypeId`,`ProjectId`,`levelId`,`mappingId`,`timeStamp`,`snagChecklist`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DatasetSyncParams value) {
        stmt.bindLong(1, value.roomTypeId);
        stmt.bindLong(2, value.projectId);
        stmt.bindLong(3, value.levelId);
        // The unitId field is written to the mappingId column and read back from it in
        // getChecklist and the cursor converter.
        stmt.bindLong(4, value.unitId);
        bindString(stmt, 5, value.syncTime);
        bindString(stmt, 6, value.checklistJson);
      }
    };
    this.__insertionAdapterOfChecklistEntity = new EntityInsertionAdapter<ChecklistEntity>(__db) {
      @Override
      public String createQuery() {
        // A checklistId of 0 is stored as NULL, and the table assigns one. tempId holds the snagId
        // text that deleteSnagById matches on.
        return "INSERT OR REPLACE INTO `mysnaglist` (`checklistId`,`tempId`,`snagchecklist`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChecklistEntity value) {
        stmt.bindLong(1, value.checklistId);
        bindString(stmt, 2, value.snagId);
        bindString(stmt, 3, value.jsonData);
      }
    };
    this.__insertionAdapterOfSnagAnswerEntity = new EntityInsertionAdapter<SnagAnswerEntity>(__db) {
      @Override
      public String createQuery() {
        // An answerId of 0 is stored as NULL, so the table assigns the key. Downloaded answers
        // keep the server's id, and an id from nextOfflineAnswerId is negative, so the two never
        // meet.
        return "INSERT OR REPLACE INTO `snaganswers` (`answerId`,`tempAnswerId`,`questionId`,`mappingId`,`roomTypeId`,`questMapId`,`userId`,`userName`,`answerType`,`document`,`comments`,`updatedAt`,`created_time`,`ansDescription`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SnagAnswerEntity value) {
        stmt.bindLong(1, value.id);
        // tempAnswerId carries the sync state: getUnsentAnswers selects rows holding -1, and
        // markAnswerSent sets it to 0.
        stmt.bindLong(2, value.tempAnswerId);
        stmt.bindLong(3, value.questionId);
        stmt.bindLong(4, value.mappingId);
        stmt.bindLong(5, value.roomTypeId);
        stmt.bindLong(6, value.questMapId);
        stmt.bindLong(7, value.userId);
        bindString(stmt, 8, value.userName);
        bindString(stmt, 9, value.answerType);
        bindString(stmt, 10, value.document);
        bindString(stmt, 11, value.comments);
        bindString(stmt, 12, value.updatedAt);
        bindString(stmt, 13, value.createdTime);
        // The answer's JSON (a one-element array when ChecklistSaveTask writes it) goes into
        // ansDescription.
        bindString(stmt, 14, value.answersJson);
      }
    };
    this.__insertionAdapterOfLevelDetailsResult = new EntityInsertionAdapter<LevelDetailsResult>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pending_action` (`levelId`,`pending_actions`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LevelDetailsResult value) {
        stmt.bindLong(1, value.levelId);
        bindString(stmt, 2, value.pendingActions);
      }
    };
    this.__insertionAdapterOfSnagNotification = new EntityInsertionAdapter<SnagNotification>(__db) {
      @Override
      public String createQuery() {
        // The ids here are nullable Integers. bindInteger stores a missing one as NULL rather than
        // 0, and the cursor converter reads NULL back as null.
        return "INSERT OR REPLACE INTO `NotificationIndicator` (`id`,`flatStatus`,`userId`,`projectId`,`entityId`,`levelId`,`unitId`,`roomTypeId`,`checklistId`,`questionId`,`status`,`movementOn`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SnagNotification value) {
        stmt.bindLong(1, value.id);
        bindString(stmt, 2, value.flatStatus);
        bindInteger(stmt, 3, value.userId);
        bindInteger(stmt, 4, value.projectId);
        bindInteger(stmt, 5, value.entityId);
        bindInteger(stmt, 6, value.levelId);
        bindInteger(stmt, 7, value.unitId);
        bindInteger(stmt, 8, value.roomTypeId);
        bindInteger(stmt, 9, value.checklistId);
        bindInteger(stmt, 10, value.questionId);
        bindString(stmt, 11, value.status);
        bindString(stmt, 12, value.movementOn);
      }
    };
    this.__insertionAdapterOfDatasetRecord = new EntityInsertionAdapter<DatasetRecord>(__db) {
      @Override
      public String createQuery() {
        // Nineteen columns bound by position. The binds below follow this order exactly, so adding
        // a column means changing both places. An id of 0 lets the table assign one.
        return "INSERT OR REPLACE INTO `offlineDeepLink` (`id`,`movementOn`,`status`,`dataStageName`,`dataStageColor`,`dataCount`,`dataName`,`dataPathName`,`dataProjectId`,`dataEntityId`,`dataLevelId`,`dataUnitId`,`dataRoomTypeId`,`dataChecklistId`,`dataQuestionId`,`pending_count`,`wip_count`,`total_question_count`,`completed_question_count`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DatasetRecord value) {
        stmt.bindLong(1, value.id);
        bindString(stmt, 2, value.movementOn);
        bindString(stmt, 3, value.status);
        bindString(stmt, 4, value.dataStageName);
        bindString(stmt, 5, value.dataStageColor);
        stmt.bindLong(6, value.dataCount);
        bindString(stmt, 7, value.dataName);
        bindString(stmt, 8, value.dataPathName);
        stmt.bindLong(9, value.dataProjectId);
        stmt.bindLong(10, value.dataEntityId);
        stmt.bindLong(11, value.dataLevelId);
        stmt.bindLong(12, value.dataUnitId);
        stmt.bindLong(13, value.dataRoomTypeId);
        stmt.bindLong(14, value.dataChecklistId);
        stmt.bindLong(15, value.dataQuestionId);
        stmt.bindLong(16, value.pendingCount);
        stmt.bindLong(17, value.wipCount);
        stmt.bindLong(18, value.totalQuestionCount);
        stmt.bindLong(19, value.completedQuestionCount);
      }
    };
    this.__insertionAdapterOfSnagUnitLock = new EntityInsertionAdapter<SnagUnitLock>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `lockunits` (`id`,`projectId`,`isLocked`,`roomTypes`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SnagUnitLock value) {
        // A null lock id is bound as NULL. The roomTypes list is stored as the text
        // RoomTypeConvertor.fromList makes, and is read back with fromString.
        bindInteger(stmt, 1, value.id);
        stmt.bindLong(2, value.projectId);
        bindString(stmt, 3, value.isLocked);
        bindString(stmt, 4, RoomTypeConvertor.fromList(value.roomTypes));
      }
    };
    this.__insertionAdapterOfOfflineImage = new EntityInsertionAdapter<OfflineImage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `offlineAttachmentData` (`id`,`tempId`,`documentUniqueKey`,`document`,`comment`,`relationId`,`userName`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineImage value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.tempId);
        bindString(stmt, 3, value.documentPath);
        // A photo without bytes stores NULL in document rather than an empty blob, and
        // getOfflineImage then gives null imageBytes.
        if (value.imageBytes == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.imageBytes);
        }
        bindString(stmt, 5, value.comments);
        stmt.bindLong(6, value.relationId);
        bindString(stmt, 7, value.userName);
      }
    };
    this.__insertionAdapterOfDownloadStatusItem = new EntityInsertionAdapter<DownloadStatusItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `snagprojects` (`projectId`,`projectChecklistDownloaded`,`projects`,`projectDetails`,`updatedAt`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadStatusItem value) {
        stmt.bindLong(1, value.projectId);
        stmt.bindLong(2, value.downloadStatus);
        bindString(stmt, 3, value.projectJson);
        bindString(stmt, 4, value.data);
        bindString(stmt, 5, value.updatedAt);
      }
    };
    this.__insertionAdapterOfDeliveryScheduleEntity = new EntityInsertionAdapter<DeliveryScheduleEntity>(__db) {
      @Override
      public String createQuery() {
        // Twenty-three columns named as the server sends them. Several fields differ from their
        // column: flatId into snag_unit_id, endDate into due_date, flatName into unit_name,
        // blockName into floor_name, status into current_status. getAll maps them back the same
        // way.
        return "INSERT OR REPLACE INTO `delivery_schedules` (`id`,`snag_unit_id`,`snag_project_id`,`start_date`,`snag_audit_stage_id`,`snag_audit_level_id`,`due_date`,`stype`,`escalate_to`,`sla_breached`,`is_processed`,`created_at`,`updated_at`,`current_status`,`project_name`,`entity_id`,`level_id`,`unit_name`,`tower_name`,`floor_name`,`stage_name`,`stage_color`,`level_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryScheduleEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.flatId);
        stmt.bindLong(3, value.projectId);
        bindString(stmt, 4, value.startDate);
        stmt.bindLong(5, value.stageId);
        stmt.bindLong(6, value.auditLevelId);
        bindString(stmt, 7, value.endDate);
        bindString(stmt, 8, value.stype);
        bindString(stmt, 9, value.escalateTo);
        bindString(stmt, 10, value.slaBreached);
        bindString(stmt, 11, value.isProcessed);
        bindString(stmt, 12, value.createdAt);
        bindString(stmt, 13, value.updatedAt);
        bindString(stmt, 14, value.status);
        bindString(stmt, 15, value.projectName);
        stmt.bindLong(16, value.entityId);
        stmt.bindLong(17, value.levelId);
        bindString(stmt, 18, value.flatName);
        bindString(stmt, 19, value.towerName);
        bindString(stmt, 20, value.blockName);
        bindString(stmt, 21, value.stageName);
        bindString(stmt, 22, value.stageColor);
        bindString(stmt, 23, value.levelName);
      }
    };
    // A SharedSQLiteStatement compiles its SQL once and lends the statement out between acquire
    // and release. Releasing it in finally returns it even when the statement throws.
    this.__preparedStmtOfDeleteSnagById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM mysnaglist WHERE tempId = ?";
      }
    };
    this.__preparedStmtOfSaveOfflineAnswers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The tag joins four ids with underscores: projectId 12, unitId 40, checklistId 7, stageId
        // 3 give "12_40_7_3". It is a plain INSERT, so it never replaces a queued row.
        return "INSERT INTO questionAnswer (tag, snaganswers) VALUES (? || '_' || ? || '_' || ? || '_' || ?, ?)";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the whole table, not one project's rows.
        return "DELETE FROM NotificationIndicator";
      }
    };
    this.__preparedStmtOfClearOfflineDownloadedAnswerTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears every stored photo, whatever its relationId.
        return "DELETE FROM offlineAttachmentData";
      }
    };
  }

  @Override
  public void insertDataset(final DatasetSyncParams params) {
    // Replaces any stored checklist with the same key.
    insert(__insertionAdapterOfDatasetSyncParams, params);
  }

  @Override
  public DatasetSyncParams getChecklist(final int projectId, final int levelId, final int roomTypeId,
      final int mappingId) {
    // Returns the first matching row, or null when none matches.
    final String _sql = "SELECT * FROM snagchecklist WHERE ProjectId = ? AND levelId = ? AND roomTypeId = ? AND mappingId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    _statement.bindLong(1, projectId);
    _statement.bindLong(2, levelId);
    _statement.bindLong(3, roomTypeId);
    _statement.bindLong(4, mappingId);
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomTypeId");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "ProjectId");
      final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "mappingId");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfChecklistJson = CursorUtil.getColumnIndexOrThrow(_cursor, "snagChecklist");
      final DatasetSyncParams _result;
      if (_cursor.moveToFirst()) {
        // The constructor takes room type, time stamp, level, project, mapping id and then the
        // checklist JSON, an order that differs from the columns above.
        _result = new DatasetSyncParams(_cursor.getInt(_cursorIndexOfRoomTypeId),
            _cursor.getString(_cursorIndexOfSyncTime), _cursor.getInt(_cursorIndexOfLevelId),
            _cursor.getInt(_cursorIndexOfProjectId), _cursor.getInt(_cursorIndexOfUnitId),
            _cursor.getString(_cursorIndexOfChecklistJson));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement goes back to Room's pool only after the cursor is closed, and both happen
      // even if mapping a row throws.
      _statement.release();
    }
  }

  @Override
  public DatasetSyncParams getChecklistByIds(final int projectId, final int levelId,
      final int roomTypeId, final int mappingId) {
    // Runs the same query as getChecklist with the same arguments.
    return getChecklist(projectId, levelId, roomTypeId, mappingId);
  }

  @Override
  public DatasetSyncParams getDataset(final int projectId, final int levelId, final int roomTypeId,
      final int mappingId) {
    // Runs the same query as getChecklist with the same arguments.
    return getChecklist(projectId, levelId, roomTypeId, mappingId);
  }

  @Override
  public List<DatasetSyncParams> rawQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // Runs the caller's SQL as given. Columns it does not select come back as 0 or null, because
    // the converter accepts a missing column.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // Sized from the cursor's row count, so filling the list never grows it.
      final List<DatasetSyncParams> _result = new ArrayList<DatasetSyncParams>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_DatasetSyncParams(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public List<DatasetSyncParams> getChecklistsByQuery(final SupportSQLiteQuery query) {
    // Same as rawQuery.
    return rawQuery(query);
  }

  @Override
  public LiveData<List<DatasetSyncParams>> getChecklists(final SupportSQLiteQuery query) {
    // Re-runs rawQuery whenever snagchecklist changes. It watches only that table, so a query that
    // also reads other tables does not refresh when they change. The false flag keeps the re-run
    // outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"snagchecklist"}, false,
        () -> rawQuery(query));
  }

  @Override
  public void insertChecklist(final ChecklistEntity checklist) {
    insert(__insertionAdapterOfChecklistEntity, checklist);
  }

  @Override
  public List<ChecklistEntity> getAllSnagsFromDatabase(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<ChecklistEntity> _result = new ArrayList<ChecklistEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_ChecklistEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public LiveData<List<ChecklistEntity>> getSnagsLiveData(final SupportSQLiteQuery query) {
    // Re-runs the caller's query whenever mysnaglist changes, and only then.
    return __db.getInvalidationTracker().createLiveData(new String[]{"mysnaglist"}, false,
        () -> getAllSnagsFromDatabase(query));
  }

  @Override
  public void deleteSnagById(final int snagId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSnagById.acquire();
    // The int is bound as a number against tempId, which the insertion adapter fills with text.
    _stmt.bindLong(1, snagId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSnagById.release(_stmt);
    }
  }

  @Override
  public void saveOfflineAnswers(final String answers, final int projectId, final int unitId,
      final int checklistId, final int stageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSaveOfflineAnswers.acquire();
    _stmt.bindLong(1, projectId);
    _stmt.bindLong(2, unitId);
    _stmt.bindLong(3, checklistId);
    _stmt.bindLong(4, stageId);
    bindString(_stmt, 5, answers);
    __db.beginTransaction();
    try {
      // Each call adds a row. getQueuedRequests later lists the rows in id order.
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSaveOfflineAnswers.release(_stmt);
    }
  }

  @Override
  public void submitAnswers(final String answers, final int projectId, final int checklistId,
      final int roomTypeId, final int flatId) {
    // Passes the ids on in a different order, so the tag reads project, flat, room type,
    // checklist: projectId 12, flatId 40, roomTypeId 5, checklistId 7 give "12_40_5_7".
    saveOfflineAnswers(answers, projectId, flatId, roomTypeId, checklistId);
  }

  @Override
  public void insertAnswer(final SnagAnswerEntity answer) {
    // One row per answer id; a repeat id overwrites the stored answer.
    insert(__insertionAdapterOfSnagAnswerEntity, answer);
  }

  @Override
  public void insertLevelDetails(final LevelDetailsResult level) {
    insert(__insertionAdapterOfLevelDetailsResult, level);
  }

  @Override
  public void insertLevel(final LevelDetailsResult level) {
    // Uses the same adapter as insertLevelDetails, so both keep one row per levelId.
    insert(__insertionAdapterOfLevelDetailsResult, level);
  }

  @Override
  public String getLevelDetails(final int levelId) {
    // Returns the stored pending_actions text, or null when the level has none.
    final String _sql = "SELECT pending_actions FROM pending_action WHERE levelId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, levelId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is pending_actions, the only column selected.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertSnagNotification(final SnagNotification notification) {
    insert(__insertionAdapterOfSnagNotification, notification);
  }

  @Override
  public List<SnagNotification> getNotificationIndicators(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // Like rawQuery, the caller's SQL decides which rows and columns come back.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<SnagNotification> _result = new ArrayList<SnagNotification>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_SnagNotification(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteNotifications() {
    // Same as deleteAll: empties NotificationIndicator.
    deleteAll();
  }

  @Override
  public void insertDatasetRecord(final DatasetRecord record) {
    insert(__insertionAdapterOfDatasetRecord, record);
  }

  @Override
  public void insertLockUnit(final SnagUnitLock lock) {
    insert(__insertionAdapterOfSnagUnitLock, lock);
  }

  @Override
  public LiveData<List<SnagUnitLock>> getLockUnits(final SupportSQLiteQuery query) {
    // Maps SnagUnitLock rows inline and re-runs whenever lockunits changes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"lockunits"}, false, () -> {
      final Cursor _cursor = DBUtil.query(__db, query, false, null);
      try {
        final List<SnagUnitLock> _result = new ArrayList<SnagUnitLock>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          _result.add(__entityCursorConverter_SnagUnitLock(_cursor));
        }
        return _result;
      } finally {
        _cursor.close();
      }
    });
  }

  @Override
  public void insertOfflineImage(final OfflineImage image) {
    insert(__insertionAdapterOfOfflineImage, image);
  }

  @Override
  public OfflineImage getOfflineImage(final int relationId) {
    // Returns only the first photo found for the relationId, or null when there is none.
    final String _sql = "SELECT * FROM offlineAttachmentData WHERE relationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, relationId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempId");
      final int _cursorIndexOfDocumentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "documentUniqueKey");
      final int _cursorIndexOfImageBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "document");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfRelationId = CursorUtil.getColumnIndexOrThrow(_cursor, "relationId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final OfflineImage _result;
      if (_cursor.moveToFirst()) {
        _result = new OfflineImage();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.tempId = _cursor.getInt(_cursorIndexOfTempId);
        _result.documentPath = _cursor.getString(_cursorIndexOfDocumentPath);
        // getBlob gives null for a NULL document, matching how the adapter stores a missing image.
        _result.imageBytes = _cursor.getBlob(_cursorIndexOfImageBytes);
        _result.comments = _cursor.getString(_cursorIndexOfComments);
        _result.relationId = _cursor.getInt(_cursorIndexOfRelationId);
        _result.userName = _cursor.getString(_cursorIndexOfUserName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clearOfflineDownloadedAnswerTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearOfflineDownloadedAnswerTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearOfflineDownloadedAnswerTable.release(_stmt);
    }
  }

  @Override
  public void insertDownloadStatus(final DownloadStatusItem item) {
    insert(__insertionAdapterOfDownloadStatusItem, item);
  }

  @Override
  public DownloadStatusItem getDownloadStatus(final int projectId) {
    // Returns the first row for the project, or null when the project has no download record.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM snagprojects WHERE projectId = ?", 1);
    _statement.bindLong(1, projectId);
    final List<DownloadStatusItem> _items = queryDownloadStatus(_statement);
    return _items.isEmpty() ? null : _items.get(0);
  }

  @Override
  public List<DownloadStatusItem> getDownloadStatusList() {
    // Lists every project's download state. The statement is released inside queryDownloadStatus.
    return queryDownloadStatus(RoomSQLiteQuery.acquire("SELECT * FROM snagprojects", 0));
  }

  @Override
  public void insertDeliverySchedule(final DeliveryScheduleEntity schedule) {
    insert(__insertionAdapterOfDeliveryScheduleEntity, schedule);
  }

  @Override
  public List<DeliveryScheduleEntity> getAll() {
    // Returns every stored schedule, unfiltered and in no set order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM delivery_schedules", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFlatId = CursorUtil.getColumnIndexOrThrow(_cursor, "snag_unit_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "snag_project_id");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfStageId = CursorUtil.getColumnIndexOrThrow(_cursor, "snag_audit_stage_id");
      final int _cursorIndexOfAuditLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "snag_audit_level_id");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "due_date");
      final int _cursorIndexOfStype = CursorUtil.getColumnIndexOrThrow(_cursor, "stype");
      final int _cursorIndexOfEscalateTo = CursorUtil.getColumnIndexOrThrow(_cursor, "escalate_to");
      final int _cursorIndexOfSlaBreached = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_breached");
      final int _cursorIndexOfIsProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_processed");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "current_status");
      final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "project_name");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_id");
      final int _cursorIndexOfFlatName = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_name");
      final int _cursorIndexOfTowerName = CursorUtil.getColumnIndexOrThrow(_cursor, "tower_name");
      final int _cursorIndexOfBlockName = CursorUtil.getColumnIndexOrThrow(_cursor, "floor_name");
      final int _cursorIndexOfStageName = CursorUtil.getColumnIndexOrThrow(_cursor, "stage_name");
      final int _cursorIndexOfStageColor = CursorUtil.getColumnIndexOrThrow(_cursor, "stage_color");
      final int _cursorIndexOfLevelName = CursorUtil.getColumnIndexOrThrow(_cursor, "level_name");
      final List<DeliveryScheduleEntity> _result = new ArrayList<DeliveryScheduleEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DeliveryScheduleEntity _item = new DeliveryScheduleEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.flatId = _cursor.getInt(_cursorIndexOfFlatId);
        _item.projectId = _cursor.getInt(_cursorIndexOfProjectId);
        _item.startDate = _cursor.getString(_cursorIndexOfStartDate);
        _item.stageId = _cursor.getInt(_cursorIndexOfStageId);
        _item.auditLevelId = _cursor.getInt(_cursorIndexOfAuditLevelId);
        _item.endDate = _cursor.getString(_cursorIndexOfEndDate);
        _item.stype = _cursor.getString(_cursorIndexOfStype);
        _item.escalateTo = _cursor.getString(_cursorIndexOfEscalateTo);
        _item.slaBreached = _cursor.getString(_cursorIndexOfSlaBreached);
        _item.isProcessed = _cursor.getString(_cursorIndexOfIsProcessed);
        _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.projectName = _cursor.getString(_cursorIndexOfProjectName);
        _item.entityId = _cursor.getInt(_cursorIndexOfEntityId);
        _item.levelId = _cursor.getInt(_cursorIndexOfLevelId);
        _item.flatName = _cursor.getString(_cursorIndexOfFlatName);
        _item.towerName = _cursor.getString(_cursorIndexOfTowerName);
        _item.blockName = _cursor.getString(_cursorIndexOfBlockName);
        _item.stageName = _cursor.getString(_cursorIndexOfStageName);
        _item.stageColor = _cursor.getString(_cursorIndexOfStageColor);
        _item.levelName = _cursor.getString(_cursorIndexOfLevelName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Shared by every insert method. setTransactionSuccessful runs only after adapter.insert
  // returns, so if the insert throws, endTransaction rolls it back.
  private <T> void insert(final EntityInsertionAdapter<T> adapter, final T entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      adapter.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Releases the statement it is given, so each caller passes one freshly acquired and must not
  // use it afterwards.
  private List<DownloadStatusItem> queryDownloadStatus(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "projectChecklistDownloaded");
      final int _cursorIndexOfProjectJson = CursorUtil.getColumnIndexOrThrow(_cursor, "projects");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "projectDetails");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final List<DownloadStatusItem> _result = new ArrayList<DownloadStatusItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DownloadStatusItem _item = new DownloadStatusItem();
        _item.projectId = _cursor.getInt(_cursorIndexOfProjectId);
        _item.downloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _item.projectJson = _cursor.getString(_cursorIndexOfProjectJson);
        _item.data = _cursor.getString(_cursorIndexOfData);
        _item.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Unlike getChecklist, a missing column here gives 0 or null instead of throwing, so a caller's
  // query may select only some columns.
  private DatasetSyncParams __entityCursorConverter_DatasetSyncParams(Cursor cursor) {
    final int _cursorIndexOfRoomTypeId = cursor.getColumnIndex("roomTypeId");
    final int _cursorIndexOfProjectId = cursor.getColumnIndex("ProjectId");
    final int _cursorIndexOfLevelId = cursor.getColumnIndex("levelId");
    final int _cursorIndexOfUnitId = cursor.getColumnIndex("mappingId");
    final int _cursorIndexOfSyncTime = cursor.getColumnIndex("timeStamp");
    final int _cursorIndexOfChecklistJson = cursor.getColumnIndex("snagChecklist");
    return new DatasetSyncParams(
        _cursorIndexOfRoomTypeId == -1 ? 0 : cursor.getInt(_cursorIndexOfRoomTypeId),
        _cursorIndexOfSyncTime == -1 ? null : cursor.getString(_cursorIndexOfSyncTime),
        _cursorIndexOfLevelId == -1 ? 0 : cursor.getInt(_cursorIndexOfLevelId),
        _cursorIndexOfProjectId == -1 ? 0 : cursor.getInt(_cursorIndexOfProjectId),
        _cursorIndexOfUnitId == -1 ? 0 : cursor.getInt(_cursorIndexOfUnitId),
        _cursorIndexOfChecklistJson == -1 ? null : cursor.getString(_cursorIndexOfChecklistJson));
  }

  // A missing column gives 0 for checklistId and null for tempId or snagchecklist.
  private ChecklistEntity __entityCursorConverter_ChecklistEntity(Cursor cursor) {
    final int _cursorIndexOfChecklistId = cursor.getColumnIndex("checklistId");
    final int _cursorIndexOfSnagId = cursor.getColumnIndex("tempId");
    final int _cursorIndexOfJsonData = cursor.getColumnIndex("snagchecklist");
    return new ChecklistEntity(
        _cursorIndexOfChecklistId == -1 ? 0 : cursor.getInt(_cursorIndexOfChecklistId),
        _cursorIndexOfSnagId == -1 ? null : cursor.getString(_cursorIndexOfSnagId),
        _cursorIndexOfJsonData == -1 ? null : cursor.getString(_cursorIndexOfJsonData));
  }

  @Override
  public void saveTowerTick(final int unitId, final String isChecked, final String tower) {
    // Insert-or-replace, so ticking the same unit again overwrites its stored tick.
    __executeInsert("INSERT OR REPLACE INTO `tower` (`unitId`,`isChecked`,`tower`) VALUES (?,?,?)", unitId, isChecked, tower);
  }

  @Override
  public void saveLevelTick(final int levelId, final String isChecked, final String level) {
    __executeInsert("INSERT OR REPLACE INTO `level` (`levelId`,`isChecked`,`level`) VALUES (?,?,?)", levelId, isChecked, level);
  }

  @Override
  public void saveFlatTick(final int flatId, final String isChecked, final String flat, final String path) {
    __executeInsert("INSERT OR REPLACE INTO `flat` (`flatId`,`isChecked`,`flat`,`Path`) VALUES (?,?,?,?)", flatId, isChecked, flat, path);
  }

  @Override
  public void saveRoomTypeTick(final int roomTypeId, final String isChecked, final String roomType, final String path) {
    __executeInsert("INSERT OR REPLACE INTO `checkable_room_type` (`roomTypeId`,`isChecked`,`roomType`,`Path`) VALUES (?,?,?,?)", roomTypeId, isChecked, roomType, path);
  }

  /** Runs one insert with its values bound in order (an Integer id, then texts). */
  private void __executeInsert(final String sql, final int id, final String... values) {
    // Compiled anew on each call rather than taken from a shared statement.
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
    // The id takes index 1 and the texts follow from index 2. For saveFlatTick(40, isChecked,
    // flat, path), index 1 gets 40, then isChecked 2, flat 3 and path 4.
    _stmt.bindLong(1, id);
    for (int _i = 0; _i < values.length; _i++) {
      bindString(_stmt, _i + 2, values[_i]);
    }
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // id keeps its default when the query did not select it. Every other field becomes null when its
  // column is missing.
  private SnagNotification __entityCursorConverter_SnagNotification(Cursor cursor) {
    final SnagNotification _entity = new SnagNotification();
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    if (_cursorIndexOfId != -1) {
      _entity.id = cursor.getInt(_cursorIndexOfId);
    }
    _entity.flatStatus = getString(cursor, "flatStatus");
    _entity.userId = getInteger(cursor, "userId");
    _entity.projectId = getInteger(cursor, "projectId");
    _entity.entityId = getInteger(cursor, "entityId");
    _entity.levelId = getInteger(cursor, "levelId");
    _entity.unitId = getInteger(cursor, "unitId");
    _entity.roomTypeId = getInteger(cursor, "roomTypeId");
    _entity.checklistId = getInteger(cursor, "checklistId");
    _entity.questionId = getInteger(cursor, "questionId");
    _entity.status = getString(cursor, "status");
    _entity.movementOn = getString(cursor, "movementOn");
    return _entity;
  }

  private SnagUnitLock __entityCursorConverter_SnagUnitLock(Cursor cursor) {
    final SnagUnitLock _entity = new SnagUnitLock();
    // getInteger gives null for a missing or NULL id, so a lock without an id reads back as null,
    // not 0.
    _entity.id = getInteger(cursor, "id");
    final int _cursorIndexOfProjectId = cursor.getColumnIndex("projectId");
    if (_cursorIndexOfProjectId != -1) {
      _entity.projectId = cursor.getInt(_cursorIndexOfProjectId);
    }
    _entity.isLocked = getString(cursor, "isLocked");
    final String _tmpRoomTypes = getString(cursor, "roomTypes");
    _entity.roomTypes = RoomTypeConvertor.fromString(_tmpRoomTypes);
    return _entity;
  }

  private static String getString(Cursor cursor, String column) {
    final int _index = cursor.getColumnIndex(column);
    return _index == -1 ? null : cursor.getString(_index);
  }

  // Returns null for NULL as well as for a missing column, so an unset id is not mistaken for 0.
  private static Integer getInteger(Cursor cursor, String column) {
    final int _index = cursor.getColumnIndex(column);
    return _index == -1 || cursor.isNull(_index) ? null : cursor.getInt(_index);
  }

  // Stores a null field as SQL NULL.
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  private static void bindInteger(SupportSQLiteStatement stmt, int index, Integer value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  @Override
  public void deleteDatasetRecord(final DatasetRecord record) {
    __db.assertNotSuspendingTransaction();
    // All seven fields must match, and every matching row is deleted, not just one.
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM offlineDeepLink WHERE status = ? AND movementOn = ?"
        + " AND dataProjectId = ? AND dataUnitId = ? AND dataRoomTypeId = ? AND dataChecklistId = ? AND dataQuestionId = ?");
    bindString(_stmt, 1, record.status);
    bindString(_stmt, 2, record.movementOn);
    _stmt.bindLong(3, record.dataProjectId);
    _stmt.bindLong(4, record.dataUnitId);
    _stmt.bindLong(5, record.dataRoomTypeId);
    _stmt.bindLong(6, record.dataChecklistId);
    _stmt.bindLong(7, record.dataQuestionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertAnswerEntity(final SnagAnswerEntity answer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the inserted row's id. Because the return sits inside the try,
      // endTransaction commits before the caller gets the value.
      long _result = __insertionAdapterOfSnagAnswerEntity.insertAndReturnId(answer);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getQueuedRequests() {
    // Columns are 0 id, 1 snaganswers and 2 tag. The caller owns the cursor and must close it.
    final String _sql = "SELECT id, snaganswers, tag FROM questionAnswer ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.query(_statement);
  }

  @Override
  public void deleteQueuedRequest(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM questionAnswer WHERE id = ?");
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SnagAnswerEntity> getUnsentAnswers() {
    // -1 in tempAnswerId marks an answer that has not been sent.
    return new SnagAnswerQuery(this, new androidx.sqlite.db.SimpleSQLiteQuery("SELECT * FROM snaganswers WHERE tempAnswerId = ?", new Object[]{-1})).call();
  }

  @Override
  public int nextOfflineAnswerId() {
    // The smallest stored id, capped at 0, minus one. With ids 5 and 12 it gives min(5, 0) - 1 =
    // -1. With ids -3 and 7 it gives -4. With an empty table, min is NULL, ifnull makes it 0, and
    // the result is -1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT min(ifnull(min(answerId), 0), 0) - 1 FROM snaganswers", 0);
    try (Cursor _cursor = __db.query(_statement)) {
      // An aggregate query always returns one row; the -1 fallback matches what an empty table
      // gives.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : -1;
    } finally {
      _statement.release();
    }
  }

  @Override
  public void markAnswerSent(final int answerId) {
    __db.assertNotSuspendingTransaction();
    // Setting tempAnswerId to 0 drops the answer from getUnsentAnswers and leaves its answerId as
    // it is.
    final SupportSQLiteStatement _stmt = __db.compileStatement("UPDATE snaganswers SET tempAnswerId = 0 WHERE answerId = ?");
    _stmt.bindLong(1, answerId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
