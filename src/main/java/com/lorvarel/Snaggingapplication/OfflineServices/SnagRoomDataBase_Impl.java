/*
 * Builds and maintains the app's local SQLite store through Room. It supplies an open helper that
 * creates sixteen entity tables at schema version 7, drops them for destructive rebuilds, and
 * checks on each open that every table on disk has the expected columns. When the database opens,
 * the helper stores the handle, starts invalidation tracking over the same sixteen table names,
 * and then runs the registered callbacks. clearAllTables empties all sixteen tables in one
 * transaction and then compacts the file. getDao lazily hands out one ChecklistDao bound to this
 * database. The table names are repeated in the create, drop, validate, track and clear steps, so
 * adding or renaming a table means editing all five in step.
 */
package com.lorvarel.Snaggingapplication.OfflineServices;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.snag.core.data.ChecklistDao;
import app.snag.core.data.ChecklistDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class that backs the abstract SnagRoomDataBase. Room's builder instantiates it
 * and calls createOpenHelper and createInvalidationTracker while the database is being set up,
 * before any DAO runs a query.
 */
public final class SnagRoomDataBase_Impl extends SnagRoomDataBase {
  /**
   * Cached DAO instance, created on first use by getDao. It is volatile so that a thread seeing a
   * non-null value through the unlocked check in getDao also sees the fully constructed object,
   * not a half-initialised one.
   */
  public volatile ChecklistDao snagDao;

  /**
   * Wires the schema logic into a SupportSQLiteOpenHelper. The anonymous delegate holds every
   * schema step, and RoomOpenHelper decides which step to run when the file is first opened,
   * created, upgraded or found to disagree with the expected schema.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 7 is the schema version recorded in the SQLite file. When the stored version differs,
    // Room looks for migrations in the configuration. If there is no migration path and
    // destructive fallback is allowed, it calls dropAllTables and then createAllTables. Either
    // way, onValidateSchema then checks the result.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every statement uses IF NOT EXISTS, so running this against a file that already holds
        // some of the tables leaves those tables and their rows untouched and only adds the
        // missing ones. Columns declared NOT NULL here must match the notNull flags used in
        // onValidateSchema, or the next open reports a mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `delivery_schedules` (`id` INTEGER NOT NULL, `snag_unit_id` INTEGER NOT NULL, `snag_project_id` INTEGER NOT NULL, `start_date` TEXT, `snag_audit_stage_id` INTEGER NOT NULL, `snag_audit_level_id` INTEGER NOT NULL, `due_date` TEXT, `stype` TEXT, `escalate_to` TEXT, `sla_breached` TEXT, `is_processed` TEXT, `created_at` TEXT, `updated_at` TEXT, `current_status` TEXT, `project_name` TEXT, `entity_id` INTEGER NOT NULL, `level_id` INTEGER NOT NULL, `unit_name` TEXT, `tower_name` TEXT, `floor_name` TEXT, `stage_name` TEXT, `stage_color` TEXT, `level_name` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `checkable_room_type` (`roomTypeId` INTEGER NOT NULL, `isChecked` TEXT, `roomType` TEXT, `Path` TEXT, PRIMARY KEY(`roomTypeId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tower` (`unitId` INTEGER NOT NULL, `isChecked` TEXT, `tower` TEXT, PRIMARY KEY(`unitId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `level` (`levelId` INTEGER NOT NULL, `isChecked` TEXT, `level` TEXT, PRIMARY KEY(`levelId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `flat` (`flatId` INTEGER NOT NULL, `isChecked` TEXT, `flat` TEXT, `Path` TEXT, PRIMARY KEY(`flatId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pending_action` (`levelId` INTEGER NOT NULL, `pending_actions` TEXT, PRIMARY KEY(`levelId`))");
        // snagchecklist is the only table with a two-column primary key. A row is identified by
        // the pair (roomTypeId, mappingId), so two rows with the same roomTypeId but different
        // mappingId can coexist. For example, (5, 10) and (5, 11) are both allowed, but a second
        // (5, 10) conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `snagchecklist` (`roomTypeId` INTEGER NOT NULL, `ProjectId` INTEGER NOT NULL, `levelId` INTEGER NOT NULL, `mappingId` INTEGER NOT NULL, `timeStamp` TEXT, `snagChecklist` TEXT, PRIMARY KEY(`roomTypeId`, `mappingId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `snagprojects` (`projectId` INTEGER NOT NULL, `projectChecklistDownloaded` INTEGER NOT NULL, `projects` TEXT, `projectDetails` TEXT, `updatedAt` TEXT, PRIMARY KEY(`projectId`))");
        // With AUTOINCREMENT, SQLite never reuses a checklistId even after rows are deleted,
        // because the last value handed out is kept in sqlite_sequence. A DELETE of all rows
        // therefore does not restart numbering at 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mysnaglist` (`checklistId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tempId` TEXT, `snagchecklist` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `questionAnswer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tag` TEXT, `snaganswers` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `snaganswers` (`answerId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tempAnswerId` INTEGER NOT NULL, `questionId` INTEGER NOT NULL, `mappingId` INTEGER NOT NULL, `roomTypeId` INTEGER NOT NULL, `questMapId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `userName` TEXT, `answerType` TEXT, `document` TEXT, `comments` TEXT, `updatedAt` TEXT, `created_time` TEXT, `ansDescription` TEXT)");
        // Attachment content is stored inline as a BLOB in the document column. Here document
        // holds bytes, while the same-named column in snaganswers is TEXT, and the validation step
        // checks each type separately.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offlineAttachmentData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tempId` INTEGER NOT NULL, `documentUniqueKey` TEXT, `document` BLOB, `comment` TEXT, `relationId` INTEGER NOT NULL, `userName` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lavelId` INTEGER NOT NULL, `projectId` INTEGER NOT NULL, `checklistId` INTEGER NOT NULL, `entitiyId` INTEGER NOT NULL, `unitId` INTEGER NOT NULL, `roomTypeId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `nType` TEXT, `otherDetails` TEXT, `status` TEXT, `userName` TEXT, `Title` TEXT, `message` TEXT, `questionId` INTEGER NOT NULL, `movementOn` TEXT, `isRead` INTEGER NOT NULL, `needAction` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offlineDeepLink` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `movementOn` TEXT, `status` TEXT, `dataStageName` TEXT, `dataStageColor` TEXT, `dataCount` INTEGER NOT NULL, `dataName` TEXT, `dataPathName` TEXT, `dataProjectId` INTEGER NOT NULL, `dataEntityId` INTEGER NOT NULL, `dataLevelId` INTEGER NOT NULL, `dataUnitId` INTEGER NOT NULL, `dataRoomTypeId` INTEGER NOT NULL, `dataChecklistId` INTEGER NOT NULL, `dataQuestionId` INTEGER NOT NULL, `pending_count` INTEGER NOT NULL, `wip_count` INTEGER NOT NULL, `total_question_count` INTEGER NOT NULL, `completed_question_count` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationIndicator` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `flatStatus` TEXT, `userId` INTEGER, `projectId` INTEGER, `entityId` INTEGER, `levelId` INTEGER, `unitId` INTEGER, `roomTypeId` INTEGER, `checklistId` INTEGER, `questionId` INTEGER, `status` TEXT, `movementOn` TEXT)");
        // Unlike the other keyed tables, lockunits declares its INTEGER id without NOT NULL.
        // Because the key is a single INTEGER column, SQLite treats it as the rowid, so an insert
        // that passes null for id gets the next rowid assigned instead of storing a null key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lockunits` (`id` INTEGER, `projectId` INTEGER NOT NULL, `isLocked` TEXT, `roomTypes` TEXT, PRIMARY KEY(`id`))");
        // room_master_table is Room's own bookkeeping table. It is created alongside the entity
        // tables but is not listed for dropping, tracking or clearing, so it survives
        // dropAllTables and clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps exactly one row in the table. The hash written
        // here is the same string passed as the first hash argument to RoomOpenHelper below, and
        // the helper compares the stored value with that argument on open, so the two must change
        // together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '59e282184766b3b9175d2cf790e682cd')");
      }

      // Removes the sixteen entity tables. RoomOpenHelper calls it on a destructive rebuild, just
      // before createAllTables recreates them empty. IF EXISTS keeps it from failing when a table
      // is already absent, for example in a file from an older version that never had lockunits.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `delivery_schedules`");
        _db.execSQL("DROP TABLE IF EXISTS `checkable_room_type`");
        _db.execSQL("DROP TABLE IF EXISTS `tower`");
        _db.execSQL("DROP TABLE IF EXISTS `level`");
        _db.execSQL("DROP TABLE IF EXISTS `flat`");
        _db.execSQL("DROP TABLE IF EXISTS `pending_action`");
        _db.execSQL("DROP TABLE IF EXISTS `snagchecklist`");
        _db.execSQL("DROP TABLE IF EXISTS `snagprojects`");
        _db.execSQL("DROP TABLE IF EXISTS `mysnaglist`");
        _db.execSQL("DROP TABLE IF EXISTS `questionAnswer`");
        _db.execSQL("DROP TABLE IF EXISTS `snaganswers`");
        _db.execSQL("DROP TABLE IF EXISTS `offlineAttachmentData`");
        _db.execSQL("DROP TABLE IF EXISTS `Notification`");
        _db.execSQL("DROP TABLE IF EXISTS `offlineDeepLink`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationIndicator`");
        _db.execSQL("DROP TABLE IF EXISTS `lockunits`");
        // The loop reads the size once before iterating, so it walks exactly the callbacks that
        // are registered when the drop happens. It only throws on a null entry and invokes no hook
        // on the others.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Registered callbacks must not be null
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      // Runs after createAllTables when the file is new, so callbacks that insert seed rows find
      // every table already in place.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // As in dropAllTables, this loop rejects null callbacks. Unlike there, it then calls each
        // callback's creation hook.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Registered callbacks must not be null
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker is initialised and before any callback runs.
        // This way, anything those steps reach through this database object uses the connection
        // that is opening right now.
        mDatabase = _db;
        // Prepares invalidation tracking on this connection so that observers registered for the
        // tables named in createInvalidationTracker are told about later writes. It runs before
        // the user callbacks, so writes made inside onOpen callbacks are already tracked.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Here, as in onCreate and unlike in dropAllTables, the registered callbacks are
            // actually invoked. A null entry would throw a NullPointerException at this line.
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Nothing runs after migrations. The file moves straight on to schema validation and then
      // onOpen.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Called before migrations are applied. It removes FTS sync triggers so that migration steps
      // can alter tables without them firing. Every table created by this class is an ordinary
      // table, not a virtual FTS table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Rebuilds the expected shape of each table and compares it with what TableInfo.read finds
      // in the file, one table at a time in the same order as createAllTables. It returns a failed
      // result at the first mismatch, so the message names only that table even if later tables
      // differ too. RoomOpenHelper treats a failed result as a fatal schema error.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsdelivery_schedules = new HashMap<>(23);
        // The Column arguments are the column name, the declared type, whether it is NOT NULL, its
        // position in the primary key (0 when it is not part of the key), the default value and
        // the origin flag. For id, true with position 1 mirrors the INTEGER NOT NULL declaration
        // and the single-column PRIMARY KEY(id).
        _columnsdelivery_schedules.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsdelivery_schedules.put("snag_unit_id", new TableInfo.Column("snag_unit_id", "INTEGER", true, 0, null, 1));
        _columnsdelivery_schedules.put("snag_project_id", new TableInfo.Column("snag_project_id", "INTEGER", true, 0, null, 1));
        _columnsdelivery_schedules.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0, null, 1));
        _columnsdelivery_schedules.put("snag_audit_stage_id", new TableInfo.Column("snag_audit_stage_id", "INTEGER", true, 0, null, 1));
        _columnsdelivery_schedules.put("snag_audit_level_id", new TableInfo.Column("snag_audit_level_id", "INTEGER", true, 0, null, 1));
        _columnsdelivery_schedules.put("due_date", new TableInfo.Column("due_date", "TEXT", false, 0, null, 1));
        _columnsdelivery_schedules.put("stype", new TableInfo.Column("stype", "TEXT", false, 0, null, 1));
        _columnsdelivery_schedules.put("escalate_to", new TableInfo.Column("escalate_to", "TEXT", false, 0, null, 1));
        _columnsdelivery_schedules.put("sla_breached", new TableInfo.Column("sla_breached", "TEXT", false, 0, null, 1));
        _columnsdelivery_schedules.put("is_processed", new TableInfo.Column("is_processed", "TEXT", false, 0, null, 1));
        _columnsdelivery_schedules.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
        _columnsdelivery_schedules.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, 1));
        _columnsdelivery_schedules.put("current_status", new TableInfo.Column("current_status", "TEXT", false, 0, null, 1));
        _columnsdelivery_schedules.put("project_name", new TableInfo.Column("project_name", "TEXT", false, 0, null, 1));
        _columnsdelivery_schedules.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 0, null, 1));
        _columnsdelivery_schedules.put("level_id", new TableInfo.Column("level_id", "INTEGER", true, 0, null, 1));
        _columnsdelivery_schedules.put("unit_name", new TableInfo.Column("unit_name", "TEXT", false, 0, null, 1));
        _columnsdelivery_schedules.put("tower_name", new TableInfo.Column("tower_name", "TEXT", false, 0, null, 1));
        _columnsdelivery_schedules.put("floor_name", new TableInfo.Column("floor_name", "TEXT", false, 0, null, 1));
        _columnsdelivery_schedules.put("stage_name", new TableInfo.Column("stage_name", "TEXT", false, 0, null, 1));
        _columnsdelivery_schedules.put("stage_color", new TableInfo.Column("stage_color", "TEXT", false, 0, null, 1));
        _columnsdelivery_schedules.put("level_name", new TableInfo.Column("level_name", "TEXT", false, 0, null, 1));
        // Both sets are empty because none of the CREATE statements declares foreign keys or
        // indices. If an index is added to a CREATE statement, a matching Index entry has to be
        // added here, or validation fails on that table.
        final HashSet<TableInfo.ForeignKey> _foreignKeysdelivery_schedules = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesdelivery_schedules = new HashSet<TableInfo.Index>(0);
        final TableInfo _infodelivery_schedules = new TableInfo("delivery_schedules", _columnsdelivery_schedules, _foreignKeysdelivery_schedules, _indicesdelivery_schedules);
        final TableInfo _existingdelivery_schedules = TableInfo.read(_db, "delivery_schedules");
        if (! _infodelivery_schedules.equals(_existingdelivery_schedules)) {
          // The failure text names the table, then the model class in parentheses, then the
          // expected and the actual TableInfo printed one after the other. This lets a developer
          // see exactly which column or flag differs.
          return new RoomOpenHelper.ValidationResult(false, "delivery_schedules(com.lorvarel.Snaggingapplication.Snag.models.SnagUnitDeliverySchedulesDB).\n"
                  + " Expected:\n" + _infodelivery_schedules + "\n"
                  + " Found:\n" + _existingdelivery_schedules);
        }
        // Four columns matching checkable_room_type. Column names are case-sensitive map keys
        // here, so Path must keep its capital P to line up with the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnscheckable_room_type = new HashMap<String, TableInfo.Column>(4);
        _columnscheckable_room_type.put("roomTypeId", new TableInfo.Column("roomTypeId", "INTEGER", true, 1, null, 1));
        _columnscheckable_room_type.put("isChecked", new TableInfo.Column("isChecked", "TEXT", false, 0, null, 1));
        _columnscheckable_room_type.put("roomType", new TableInfo.Column("roomType", "TEXT", false, 0, null, 1));
        _columnscheckable_room_type.put("Path", new TableInfo.Column("Path", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeyscheckable_room_type = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicescheckable_room_type = new HashSet<TableInfo.Index>(0);
        final TableInfo _infocheckable_room_type = new TableInfo("checkable_room_type", _columnscheckable_room_type, _foreignKeyscheckable_room_type, _indicescheckable_room_type);
        final TableInfo _existingcheckable_room_type = TableInfo.read(_db, "checkable_room_type");
        if (! _infocheckable_room_type.equals(_existingcheckable_room_type)) {
          return new RoomOpenHelper.ValidationResult(false, "checkable_room_type(com.lorvarel.Snaggingapplication.IndividualActivities.filters.models.CheckableRoomTypeForDatabase).\n"
                  + " Expected:\n" + _infocheckable_room_type + "\n"
                  + " Found:\n" + _existingcheckable_room_type);
        }
        // The tower table is keyed by unitId. Only that column is NOT NULL, which matches the
        // declaration where isChecked and tower are plain TEXT.
        final HashMap<String, TableInfo.Column> _columnstower = new HashMap<String, TableInfo.Column>(3);
        _columnstower.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 1, null, 1));
        _columnstower.put("isChecked", new TableInfo.Column("isChecked", "TEXT", false, 0, null, 1));
        _columnstower.put("tower", new TableInfo.Column("tower", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeystower = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicestower = new HashSet<TableInfo.Index>(0);
        final TableInfo _infotower = new TableInfo("tower", _columnstower, _foreignKeystower, _indicestower);
        final TableInfo _existingtower = TableInfo.read(_db, "tower");
        if (! _infotower.equals(_existingtower)) {
          return new RoomOpenHelper.ValidationResult(false, "tower(com.lorvarel.Snaggingapplication.IndividualActivities.filters.models.TowerForDatabase).\n"
                  + " Expected:\n" + _infotower + "\n"
                  + " Found:\n" + _existingtower);
        }
        final HashMap<String, TableInfo.Column> _columnslevel = new HashMap<String, TableInfo.Column>(3);
        _columnslevel.put("levelId", new TableInfo.Column("levelId", "INTEGER", true, 1, null, 1));
        _columnslevel.put("isChecked", new TableInfo.Column("isChecked", "TEXT", false, 0, null, 1));
        _columnslevel.put("level", new TableInfo.Column("level", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeyslevel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indiceslevel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infolevel = new TableInfo("level", _columnslevel, _foreignKeyslevel, _indiceslevel);
        final TableInfo _existinglevel = TableInfo.read(_db, "level");
        if (! _infolevel.equals(_existinglevel)) {
          return new RoomOpenHelper.ValidationResult(false, "level(com.lorvarel.Snaggingapplication.IndividualActivities.filters.models.LevelForDatabase).\n"
                  + " Expected:\n" + _infolevel + "\n"
                  + " Found:\n" + _existinglevel);
        }
        final HashMap<String, TableInfo.Column> _columnsflat = new HashMap<String, TableInfo.Column>(4);
        _columnsflat.put("flatId", new TableInfo.Column("flatId", "INTEGER", true, 1, null, 1));
        _columnsflat.put("isChecked", new TableInfo.Column("isChecked", "TEXT", false, 0, null, 1));
        _columnsflat.put("flat", new TableInfo.Column("flat", "TEXT", false, 0, null, 1));
        _columnsflat.put("Path", new TableInfo.Column("Path", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysflat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesflat = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoflat = new TableInfo("flat", _columnsflat, _foreignKeysflat, _indicesflat);
        final TableInfo _existingflat = TableInfo.read(_db, "flat");
        if (! _infoflat.equals(_existingflat)) {
          return new RoomOpenHelper.ValidationResult(false, "flat(com.lorvarel.Snaggingapplication.IndividualActivities.filters.models.FlatForDatabase).\n"
                  + " Expected:\n" + _infoflat + "\n"
                  + " Found:\n" + _existingflat);
        }
        // pending_action has one row per levelId, with pending_actions as nullable text. A change
        // to either column's nullability must be made in createAllTables and here together.
        final HashMap<String, TableInfo.Column> _columnspending_action = new HashMap<String, TableInfo.Column>(2);
        _columnspending_action.put("levelId", new TableInfo.Column("levelId", "INTEGER", true, 1, null, 1));
        _columnspending_action.put("pending_actions", new TableInfo.Column("pending_actions", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeyspending_action = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicespending_action = new HashSet<TableInfo.Index>(0);
        final TableInfo _infopending_action = new TableInfo("pending_action", _columnspending_action, _foreignKeyspending_action, _indicespending_action);
        final TableInfo _existingpending_action = TableInfo.read(_db, "pending_action");
        if (! _infopending_action.equals(_existingpending_action)) {
          return new RoomOpenHelper.ValidationResult(false, "pending_action(com.lorvarel.Snaggingapplication.OfflineServices.SnagDataBase.PendingActions.PendingActions).\n"
                  + " Expected:\n" + _infopending_action + "\n"
                  + " Found:\n" + _existingpending_action);
        }
        // The primary-key positions 1 and 2 follow the order in PRIMARY KEY(roomTypeId,
        // mappingId). Swapping them here or in the CREATE statement changes the key order, and
        // validation reports a mismatch on snagchecklist.
        final HashMap<String, TableInfo.Column> _columnssnagchecklist = new HashMap<String, TableInfo.Column>(6);
        _columnssnagchecklist.put("roomTypeId", new TableInfo.Column("roomTypeId", "INTEGER", true, 1, null, 1));
        _columnssnagchecklist.put("ProjectId", new TableInfo.Column("ProjectId", "INTEGER", true, 0, null, 1));
        _columnssnagchecklist.put("levelId", new TableInfo.Column("levelId", "INTEGER", true, 0, null, 1));
        _columnssnagchecklist.put("mappingId", new TableInfo.Column("mappingId", "INTEGER", true, 2, null, 1));
        _columnssnagchecklist.put("timeStamp", new TableInfo.Column("timeStamp", "TEXT", false, 0, null, 1));
        _columnssnagchecklist.put("snagChecklist", new TableInfo.Column("snagChecklist", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeyssnagchecklist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicessnagchecklist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infosnagchecklist = new TableInfo("snagchecklist", _columnssnagchecklist, _foreignKeyssnagchecklist, _indicessnagchecklist);
        final TableInfo _existingsnagchecklist = TableInfo.read(_db, "snagchecklist");
        if (! _infosnagchecklist.equals(_existingsnagchecklist)) {
          return new RoomOpenHelper.ValidationResult(false, "snagchecklist(com.lorvarel.Snaggingapplication.OfflineServices.SnagDataBase.SnagChecklistData.SnagChecklistLocal).\n"
                  + " Expected:\n" + _infosnagchecklist + "\n"
                  + " Found:\n" + _existingsnagchecklist);
        }
        // projectChecklistDownloaded is stored as a NOT NULL INTEGER and is checked that way. The
        // three text columns may be null.
        final HashMap<String, TableInfo.Column> _columnssnagprojects = new HashMap<String, TableInfo.Column>(5);
        _columnssnagprojects.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 1, null, 1));
        _columnssnagprojects.put("projectChecklistDownloaded", new TableInfo.Column("projectChecklistDownloaded", "INTEGER", true, 0, null, 1));
        _columnssnagprojects.put("projects", new TableInfo.Column("projects", "TEXT", false, 0, null, 1));
        _columnssnagprojects.put("projectDetails", new TableInfo.Column("projectDetails", "TEXT", false, 0, null, 1));
        _columnssnagprojects.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeyssnagprojects = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicessnagprojects = new HashSet<TableInfo.Index>(0);
        final TableInfo _infosnagprojects = new TableInfo("snagprojects", _columnssnagprojects, _foreignKeyssnagprojects, _indicessnagprojects);
        final TableInfo _existingsnagprojects = TableInfo.read(_db, "snagprojects");
        if (! _infosnagprojects.equals(_existingsnagprojects)) {
          return new RoomOpenHelper.ValidationResult(false, "snagprojects(com.lorvarel.Snaggingapplication.OfflineServices.SnagDataBase.SnagProjectData.SnagOfflineProjects).\n"
                  + " Expected:\n" + _infosnagprojects + "\n"
                  + " Found:\n" + _existingsnagprojects);
        }
        final HashMap<String, TableInfo.Column> _columnsmysnaglist = new HashMap<String, TableInfo.Column>(3);
        // An AUTOINCREMENT key is still described as NOT NULL at primary-key position 1. The
        // AUTOINCREMENT keyword itself is not part of what this comparison checks.
        _columnsmysnaglist.put("checklistId", new TableInfo.Column("checklistId", "INTEGER", true, 1, null, 1));
        _columnsmysnaglist.put("tempId", new TableInfo.Column("tempId", "TEXT", false, 0, null, 1));
        _columnsmysnaglist.put("snagchecklist", new TableInfo.Column("snagchecklist", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysmysnaglist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesmysnaglist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infomysnaglist = new TableInfo("mysnaglist", _columnsmysnaglist, _foreignKeysmysnaglist, _indicesmysnaglist);
        final TableInfo _existingmysnaglist = TableInfo.read(_db, "mysnaglist");
        if (! _infomysnaglist.equals(_existingmysnaglist)) {
          return new RoomOpenHelper.ValidationResult(false, "mysnaglist(com.lorvarel.Snaggingapplication.OfflineServices.SnagDataBase.offlineMySnag.MySnagCheckList).\n"
                  + " Expected:\n" + _infomysnaglist + "\n"
                  + " Found:\n" + _existingmysnaglist);
        }
        final HashMap<String, TableInfo.Column> _columnsquestionAnswer = new HashMap<String, TableInfo.Column>(3);
        _columnsquestionAnswer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsquestionAnswer.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
        _columnsquestionAnswer.put("snaganswers", new TableInfo.Column("snaganswers", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysquestionAnswer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesquestionAnswer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoquestionAnswer = new TableInfo("questionAnswer", _columnsquestionAnswer, _foreignKeysquestionAnswer, _indicesquestionAnswer);
        final TableInfo _existingquestionAnswer = TableInfo.read(_db, "questionAnswer");
        if (! _infoquestionAnswer.equals(_existingquestionAnswer)) {
          return new RoomOpenHelper.ValidationResult(false, "questionAnswer(com.lorvarel.Snaggingapplication.OfflineServices.SnagDataBase.SnagPostAnswerData.SnagPostAnswers).\n"
                  + " Expected:\n" + _infoquestionAnswer + "\n"
                  + " Found:\n" + _existingquestionAnswer);
        }
        // Fourteen columns. Seven INTEGER columns are NOT NULL: answerId and the six identifier
        // and user columns after it. The seven TEXT columns are nullable. Here document is TEXT,
        // unlike the BLOB column of the same name in offlineAttachmentData.
        final HashMap<String, TableInfo.Column> _columnssnaganswers = new HashMap<String, TableInfo.Column>(14);
        _columnssnaganswers.put("answerId", new TableInfo.Column("answerId", "INTEGER", true, 1, null, 1));
        _columnssnaganswers.put("tempAnswerId", new TableInfo.Column("tempAnswerId", "INTEGER", true, 0, null, 1));
        _columnssnaganswers.put("questionId", new TableInfo.Column("questionId", "INTEGER", true, 0, null, 1));
        _columnssnaganswers.put("mappingId", new TableInfo.Column("mappingId", "INTEGER", true, 0, null, 1));
        _columnssnaganswers.put("roomTypeId", new TableInfo.Column("roomTypeId", "INTEGER", true, 0, null, 1));
        _columnssnaganswers.put("questMapId", new TableInfo.Column("questMapId", "INTEGER", true, 0, null, 1));
        _columnssnaganswers.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
        _columnssnaganswers.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, 1));
        _columnssnaganswers.put("answerType", new TableInfo.Column("answerType", "TEXT", false, 0, null, 1));
        _columnssnaganswers.put("document", new TableInfo.Column("document", "TEXT", false, 0, null, 1));
        _columnssnaganswers.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, 1));
        _columnssnaganswers.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, 1));
        _columnssnaganswers.put("created_time", new TableInfo.Column("created_time", "TEXT", false, 0, null, 1));
        _columnssnaganswers.put("ansDescription", new TableInfo.Column("ansDescription", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeyssnaganswers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicessnaganswers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infosnaganswers = new TableInfo("snaganswers", _columnssnaganswers, _foreignKeyssnaganswers, _indicessnaganswers);
        final TableInfo _existingsnaganswers = TableInfo.read(_db, "snaganswers");
        if (! _infosnaganswers.equals(_existingsnaganswers)) {
          return new RoomOpenHelper.ValidationResult(false, "snaganswers(com.lorvarel.Snaggingapplication.OfflineServices.SnagDataBase.SnagAnswersDetailData.SnagAnswersDetail).\n"
                  + " Expected:\n" + _infosnaganswers + "\n"
                  + " Found:\n" + _existingsnaganswers);
        }
        final HashMap<String, TableInfo.Column> _columnsofflineAttachmentData = new HashMap<String, TableInfo.Column>(7);
        _columnsofflineAttachmentData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsofflineAttachmentData.put("tempId", new TableInfo.Column("tempId", "INTEGER", true, 0, null, 1));
        _columnsofflineAttachmentData.put("documentUniqueKey", new TableInfo.Column("documentUniqueKey", "TEXT", false, 0, null, 1));
        // The declared type BLOB must match exactly. If this column were described as TEXT, every
        // open would fail validation on offlineAttachmentData even though its data would be
        // unchanged.
        _columnsofflineAttachmentData.put("document", new TableInfo.Column("document", "BLOB", false, 0, null, 1));
        _columnsofflineAttachmentData.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, 1));
        _columnsofflineAttachmentData.put("relationId", new TableInfo.Column("relationId", "INTEGER", true, 0, null, 1));
        _columnsofflineAttachmentData.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysofflineAttachmentData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesofflineAttachmentData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoofflineAttachmentData = new TableInfo("offlineAttachmentData", _columnsofflineAttachmentData, _foreignKeysofflineAttachmentData, _indicesofflineAttachmentData);
        final TableInfo _existingofflineAttachmentData = TableInfo.read(_db, "offlineAttachmentData");
        if (! _infoofflineAttachmentData.equals(_existingofflineAttachmentData)) {
          return new RoomOpenHelper.ValidationResult(false, "offlineAttachmentData(com.lorvarel.Snaggingapplication.OfflineServices.SnagDataBase.OfflineAttachment.OfflineAttachmentData).\n"
                  + " Expected:\n" + _infoofflineAttachmentData + "\n"
                  + " Found:\n" + _existingofflineAttachmentData);
        }
        // Eighteen columns. The spellings lavelId and entitiyId must stay identical to the CREATE
        // statement because columns are matched by name. Renaming one in only one place makes
        // validation fail on Notification.
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(18);
        _columnsNotification.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsNotification.put("lavelId", new TableInfo.Column("lavelId", "INTEGER", true, 0, null, 1));
        _columnsNotification.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, 1));
        _columnsNotification.put("checklistId", new TableInfo.Column("checklistId", "INTEGER", true, 0, null, 1));
        _columnsNotification.put("entitiyId", new TableInfo.Column("entitiyId", "INTEGER", true, 0, null, 1));
        _columnsNotification.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, 1));
        _columnsNotification.put("roomTypeId", new TableInfo.Column("roomTypeId", "INTEGER", true, 0, null, 1));
        _columnsNotification.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
        _columnsNotification.put("nType", new TableInfo.Column("nType", "TEXT", false, 0, null, 1));
        _columnsNotification.put("otherDetails", new TableInfo.Column("otherDetails", "TEXT", false, 0, null, 1));
        _columnsNotification.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsNotification.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, 1));
        _columnsNotification.put("Title", new TableInfo.Column("Title", "TEXT", false, 0, null, 1));
        _columnsNotification.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsNotification.put("questionId", new TableInfo.Column("questionId", "INTEGER", true, 0, null, 1));
        _columnsNotification.put("movementOn", new TableInfo.Column("movementOn", "TEXT", false, 0, null, 1));
        _columnsNotification.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
        _columnsNotification.put("needAction", new TableInfo.Column("needAction", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("Notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "Notification");
        if (! _infoNotification.equals(_existingNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "Notification(com.lorvarel.Snaggingapplication.OfflineServices.NotficationData).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        // Nineteen columns. Every INTEGER column is NOT NULL and every TEXT column is nullable,
        // matching the CREATE statement, including the four count columns at the end.
        final HashMap<String, TableInfo.Column> _columnsofflineDeepLink = new HashMap<String, TableInfo.Column>(19);
        _columnsofflineDeepLink.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsofflineDeepLink.put("movementOn", new TableInfo.Column("movementOn", "TEXT", false, 0, null, 1));
        _columnsofflineDeepLink.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsofflineDeepLink.put("dataStageName", new TableInfo.Column("dataStageName", "TEXT", false, 0, null, 1));
        _columnsofflineDeepLink.put("dataStageColor", new TableInfo.Column("dataStageColor", "TEXT", false, 0, null, 1));
        _columnsofflineDeepLink.put("dataCount", new TableInfo.Column("dataCount", "INTEGER", true, 0, null, 1));
        _columnsofflineDeepLink.put("dataName", new TableInfo.Column("dataName", "TEXT", false, 0, null, 1));
        _columnsofflineDeepLink.put("dataPathName", new TableInfo.Column("dataPathName", "TEXT", false, 0, null, 1));
        _columnsofflineDeepLink.put("dataProjectId", new TableInfo.Column("dataProjectId", "INTEGER", true, 0, null, 1));
        _columnsofflineDeepLink.put("dataEntityId", new TableInfo.Column("dataEntityId", "INTEGER", true, 0, null, 1));
        _columnsofflineDeepLink.put("dataLevelId", new TableInfo.Column("dataLevelId", "INTEGER", true, 0, null, 1));
        _columnsofflineDeepLink.put("dataUnitId", new TableInfo.Column("dataUnitId", "INTEGER", true, 0, null, 1));
        _columnsofflineDeepLink.put("dataRoomTypeId", new TableInfo.Column("dataRoomTypeId", "INTEGER", true, 0, null, 1));
        _columnsofflineDeepLink.put("dataChecklistId", new TableInfo.Column("dataChecklistId", "INTEGER", true, 0, null, 1));
        _columnsofflineDeepLink.put("dataQuestionId", new TableInfo.Column("dataQuestionId", "INTEGER", true, 0, null, 1));
        _columnsofflineDeepLink.put("pending_count", new TableInfo.Column("pending_count", "INTEGER", true, 0, null, 1));
        _columnsofflineDeepLink.put("wip_count", new TableInfo.Column("wip_count", "INTEGER", true, 0, null, 1));
        _columnsofflineDeepLink.put("total_question_count", new TableInfo.Column("total_question_count", "INTEGER", true, 0, null, 1));
        _columnsofflineDeepLink.put("completed_question_count", new TableInfo.Column("completed_question_count", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysofflineDeepLink = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesofflineDeepLink = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoofflineDeepLink = new TableInfo("offlineDeepLink", _columnsofflineDeepLink, _foreignKeysofflineDeepLink, _indicesofflineDeepLink);
        final TableInfo _existingofflineDeepLink = TableInfo.read(_db, "offlineDeepLink");
        if (! _infoofflineDeepLink.equals(_existingofflineDeepLink)) {
          return new RoomOpenHelper.ValidationResult(false, "offlineDeepLink(com.lorvarel.Snaggingapplication.OfflineServices.SnagDataBase.OfflineDeeplink.OfflineDeepLinkData).\n"
                  + " Expected:\n" + _infoofflineDeepLink + "\n"
                  + " Found:\n" + _existingofflineDeepLink);
        }
        // Every column except id is nullable, including the INTEGER identifier columns. This
        // matches their declaration without NOT NULL in createAllTables, so rows can leave any of
        // those identifiers unset.
        final HashMap<String, TableInfo.Column> _columnsNotificationIndicator = new HashMap<String, TableInfo.Column>(12);
        _columnsNotificationIndicator.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsNotificationIndicator.put("flatStatus", new TableInfo.Column("flatStatus", "TEXT", false, 0, null, 1));
        _columnsNotificationIndicator.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, 1));
        _columnsNotificationIndicator.put("projectId", new TableInfo.Column("projectId", "INTEGER", false, 0, null, 1));
        _columnsNotificationIndicator.put("entityId", new TableInfo.Column("entityId", "INTEGER", false, 0, null, 1));
        _columnsNotificationIndicator.put("levelId", new TableInfo.Column("levelId", "INTEGER", false, 0, null, 1));
        _columnsNotificationIndicator.put("unitId", new TableInfo.Column("unitId", "INTEGER", false, 0, null, 1));
        _columnsNotificationIndicator.put("roomTypeId", new TableInfo.Column("roomTypeId", "INTEGER", false, 0, null, 1));
        _columnsNotificationIndicator.put("checklistId", new TableInfo.Column("checklistId", "INTEGER", false, 0, null, 1));
        _columnsNotificationIndicator.put("questionId", new TableInfo.Column("questionId", "INTEGER", false, 0, null, 1));
        _columnsNotificationIndicator.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsNotificationIndicator.put("movementOn", new TableInfo.Column("movementOn", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationIndicator = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationIndicator = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationIndicator = new TableInfo("NotificationIndicator", _columnsNotificationIndicator, _foreignKeysNotificationIndicator, _indicesNotificationIndicator);
        final TableInfo _existingNotificationIndicator = TableInfo.read(_db, "NotificationIndicator");
        if (! _infoNotificationIndicator.equals(_existingNotificationIndicator)) {
          return new RoomOpenHelper.ValidationResult(false, "NotificationIndicator(com.lorvarel.Snaggingapplication.OfflineServices.NotificationIndicator.SnagNotification).\n"
                  + " Expected:\n" + _infoNotificationIndicator + "\n"
                  + " Found:\n" + _existingNotificationIndicator);
        }
        final HashMap<String, TableInfo.Column> _columnslockunits = new HashMap<String, TableInfo.Column>(4);
        // This is the only primary-key column described with notNull false, reflecting that
        // lockunits declares id as INTEGER without NOT NULL. Adding NOT NULL in one place but not
        // the other breaks validation.
        _columnslockunits.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnslockunits.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, 1));
        _columnslockunits.put("isLocked", new TableInfo.Column("isLocked", "TEXT", false, 0, null, 1));
        _columnslockunits.put("roomTypes", new TableInfo.Column("roomTypes", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeyslockunits = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indiceslockunits = new HashSet<TableInfo.Index>(0);
        final TableInfo _infolockunits = new TableInfo("lockunits", _columnslockunits, _foreignKeyslockunits, _indiceslockunits);
        final TableInfo _existinglockunits = TableInfo.read(_db, "lockunits");
        if (! _infolockunits.equals(_existinglockunits)) {
          return new RoomOpenHelper.ValidationResult(false, "lockunits(com.lorvarel.Snaggingapplication.Model.Lock.SnagUnitLock).\n"
                  + " Expected:\n" + _infolockunits + "\n"
                  + " Found:\n" + _existinglockunits);
        }
        // Reached only when all sixteen tables matched, so the open continues with onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "59e282184766b3b9175d2cf790e682cd", "48f99580d38269384a76ca842c6685b0");
    // The configuration carries the application context, the database file name and the callback
    // above. When Room is configured for an in-memory database, the name is null and no file is
    // created.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper is built by whatever factory the Room configuration holds, so the same schema
    // logic runs regardless of which SQLite implementation that factory uses.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Invalidation tracking watches exactly the sixteen names listed. The two maps are empty because
   * no table is an FTS table with shadow tables and no database views are defined.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers may only watch tables named in this list. A new entity table has to be added here
    // as well as in the schema steps, or observing it will be rejected.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "delivery_schedules","checkable_room_type","tower","level","flat","pending_action","snagchecklist","snagprojects","mysnaglist","questionAnswer","snaganswers","offlineAttachmentData","Notification","offlineDeepLink","NotificationIndicator","lockunits");
  }

  /**
   * Empties every entity table but keeps the schema, the stored version and room_master_table.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries, because the deletes and the VACUUM can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All sixteen deletes run in one transaction. If any of them throws,
      // setTransactionSuccessful is never reached and endTransaction rolls every table back, so
      // the tables are never left partly cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `delivery_schedules`");
      _db.execSQL("DELETE FROM `checkable_room_type`");
      _db.execSQL("DELETE FROM `tower`");
      _db.execSQL("DELETE FROM `level`");
      _db.execSQL("DELETE FROM `flat`");
      _db.execSQL("DELETE FROM `pending_action`");
      _db.execSQL("DELETE FROM `snagchecklist`");
      _db.execSQL("DELETE FROM `snagprojects`");
      _db.execSQL("DELETE FROM `mysnaglist`");
      _db.execSQL("DELETE FROM `questionAnswer`");
      _db.execSQL("DELETE FROM `snaganswers`");
      _db.execSQL("DELETE FROM `offlineAttachmentData`");
      _db.execSQL("DELETE FROM `Notification`");
      _db.execSQL("DELETE FROM `offlineDeepLink`");
      _db.execSQL("DELETE FROM `NotificationIndicator`");
      _db.execSQL("DELETE FROM `lockunits`");
      super.setTransactionSuccessful();
    } finally {
      // This runs on both success and failure, so the transaction is always closed before the
      // checkpoint and VACUUM are attempted.
      super.endTransaction();
      // A full WAL checkpoint writes the deleted pages back into the main database file. The
      // returned cursor is closed at once because only the side effect is wanted.
      _db.query(new SimpleSQLiteQuery("PRAGMA wal_checkpoint(FULL)")).close();
      // SQLite refuses VACUUM inside a transaction. If the caller had an outer transaction open,
      // the file is left uncompacted instead of failing here.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation of the single DAO. The first check avoids taking the lock once
   * the DAO exists. The second check, inside the lock, stops two threads that both saw null from
   * each creating a separate ChecklistDaoImpl. Every caller then gets the same instance.
   */
  @Override
  public ChecklistDao getDao() {
    if (snagDao != null) {
      return snagDao;
    } else {
      synchronized(this) {
        if(snagDao == null) {
          snagDao = new ChecklistDaoImpl(this);
        }
        return snagDao;
      }
    }
  }
}
