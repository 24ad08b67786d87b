/*
 * Keeps one shared Room database, stored under the name snagging, hands out its ChecklistDao, and
 * declares the schema upgrades for it. getDatabase builds the instance once under a class lock,
 * allows queries on the main thread, and registers every static Migration before calling build.
 * Each migration wraps the SupportSQLiteDatabase that Room passes to migrate in
 * FrameworkSQLiteDatabase and runs DDL on it. That DDL creates tables for attachments, pending
 * actions, flats, levels, towers and room types, adds a created_time column to snaganswers, and
 * creates a delivery_schedules table that gains current_status at version 7. For each target
 * version from 2 to 7, a migration is registered from every lower version starting at 1. Most
 * statements use IF NOT EXISTS or a caught ALTER, so overlapping routes can repeat work already
 * done.
 */
package com.lorvarel.Snaggingapplication.OfflineServices;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.room.Room;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.snag.core.data.ChecklistDao;

import java.io.File;

/**
 * Room builds the concrete database from this abstract class. getDatabase hands out the one shared
 * instance, and the static Migration fields below are what that method registers on the builder.
 */
public abstract class SnagRoomDataBase extends RoomDatabase {


    /**
     * Holds the database once getDatabase has built it and stays null until then. getDatabase
     * assigns it only inside the class lock and never clears it, so every later call through that
     * method returns this same object.
     */
    public static SnagRoomDataBase instance;

    public abstract ChecklistDao getDao();

    static {
        Environment.getExternalStorageDirectory().getAbsolutePath();
        String separator = File.separator;
    }

    /**
     * Builds the database on the first call and returns the same object on every later call. The
     * outer null check skips the lock once the instance exists. The second check inside the lock
     * stops two threads that both saw null from each building a database.
     */
    public static SnagRoomDataBase getDatabase(final Context context) {
        if (instance == null) {
            synchronized (SnagRoomDataBase.class) {
                if (instance == null) {

                    // Only the application context reaches the builder, so the long-lived database
                    // keeps no reference to a short-lived caller such as an Activity. The string
                    // snagging is the database name Room opens in the app's database directory.
                    Builder<SnagRoomDataBase> builder = Room.databaseBuilder(context.getApplicationContext(), SnagRoomDataBase.class, "snagging");
                    // Without this, Room throws an IllegalStateException when a query runs on the
                    // main thread. With it, DAO calls made from UI code run synchronously on that
                    // thread.
                    builder.allowMainThreadQueries();
                    // Every Migration field is registered, one per pair of start and end versions,
                    // so an installed database at any version from 1 to 6 has a direct route to 7.
                    // Room picks the registered migration that reaches furthest toward the target
                    // from the current version. For example, a version 3 database going to 7 runs
                    // only MIGRATION_3_7, not 3_4, 4_5, 5_6 and 6_7 in turn.
                    builder.addMigrations(MIGRATION_1_2);
                    builder.addMigrations(MIGRATION_2_3);
                    builder.addMigrations(MIGRATION_1_3);

                    // These routes end at version 4. Each creates whatever the version 2 and 3
                    // steps would still be missing from its start version, then adds created_time
                    // to snaganswers.
                    builder.addMigrations(MIGRATION_1_4);
                    builder.addMigrations(MIGRATION_2_4);
                    builder.addMigrations(MIGRATION_3_4);

                    // The routes ending at version 5 run the same statements as the version 4
                    // routes but guard the created_time ALTER, so a database that already has that
                    // column still reaches 5.
                    builder.addMigrations(MIGRATION_1_5);
                    builder.addMigrations(MIGRATION_2_5);
                    builder.addMigrations(MIGRATION_3_5);
                    builder.addMigrations(MIGRATION_4_5);


                    // The routes ending at version 6 add delivery_schedules on top of the version
                    // 5 statements; MIGRATION_5_6 creates only that table.
                    builder.addMigrations(MIGRATION_1_6);
                    builder.addMigrations(MIGRATION_2_6);
                    builder.addMigrations(MIGRATION_3_6);
                    builder.addMigrations(MIGRATION_4_6);
                    builder.addMigrations(MIGRATION_5_6);

                    // The routes ending at version 7 create delivery_schedules with a
                    // current_status column. MIGRATION_6_7 instead adds that column to the table a
                    // version 6 database already has.
                    builder.addMigrations(MIGRATION_1_7);
                    builder.addMigrations(MIGRATION_2_7);
                    builder.addMigrations(MIGRATION_3_7);
                    builder.addMigrations(MIGRATION_4_7);
                    builder.addMigrations(MIGRATION_5_7);
                    builder.addMigrations(MIGRATION_6_7);

                    // build only configures the database. Room opens the file and runs any needed
                    // migrations when the database is first accessed.
                    instance = builder.build();

                    if (instance.isOpen())
                        instance.close();

                }
            }
        }

        return instance;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        return null;
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return null;
    }

    public void clearAllTables() {}

    /**
     * Creates offlineAttachmentData, the only change from version 1 to 2. It has an integer id
     * primary key, a text documentUniqueKey, the document bytes as a BLOB, and a required integer
     * relationId.
     */
    public static Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Every migration wraps the database Room hands it and runs its statements on the
            // wrapper's mDelegate, that same database.
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  offlineAttachmentData (id INTEGER NOT NULL PRIMARY KEY, documentUniqueKey TEXT "
                    + ",document BLOB , relationId INTEGER NOT NULL)");
        }
    };

    /**
     * Adds five tables for version 3. pending_action is keyed by levelId and holds pending_actions
     * text. flat, level, tower and checkable_room_type are each keyed by their own integer id and
     * have an isChecked text column and a name column; flat and checkable_room_type also carry a
     * Path.
     */
    public static Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);
            // IF NOT EXISTS makes each statement a no-op when a table of that name already exists,
            // even one with different columns. That lets the later routes repeat these statements
            // without failing.
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  pending_action (levelId INTEGER NOT NULL PRIMARY KEY, pending_actions TEXT )");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   flat (flatId INTEGER NOT NULL, isChecked TEXT, flat TEXT, Path TEXT, PRIMARY KEY(flatId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   level (levelId INTEGER NOT NULL, isChecked TEXT, level TEXT, PRIMARY KEY(levelId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   tower (unitId INTEGER NOT NULL, isChecked TEXT, tower TEXT, PRIMARY KEY(unitId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  checkable_room_type (roomTypeId INTEGER NOT NULL, isChecked TEXT, roomType TEXT, Path TEXT, PRIMARY KEY(roomTypeId))");
        }
    };

    /**
     * Combines MIGRATION_1_2 and MIGRATION_2_3 into one step, running their statements in the same
     * order: the attachment table first, then the five version 3 tables.
     */
    public static Migration MIGRATION_1_3 = new Migration(1, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  offlineAttachmentData (id INTEGER NOT NULL PRIMARY KEY, documentUniqueKey TEXT "
                    + ",document BLOB , relationId INTEGER NOT NULL)");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  pending_action (levelId INTEGER NOT NULL PRIMARY KEY, pending_actions TEXT )");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   flat (flatId INTEGER NOT NULL, isChecked TEXT, flat TEXT, Path TEXT, PRIMARY KEY(flatId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   level (levelId INTEGER NOT NULL, isChecked TEXT, level TEXT, PRIMARY KEY(levelId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   tower (unitId INTEGER NOT NULL, isChecked TEXT, tower TEXT, PRIMARY KEY(unitId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  checkable_room_type (roomTypeId INTEGER NOT NULL, isChecked TEXT, roomType TEXT, Path TEXT, PRIMARY KEY(roomTypeId))");
        }
    };

    /**
     * Starts from version 2, so offlineAttachmentData is already present and is not created. It
     * creates the five version 3 tables, then adds created_time to snaganswers.
     */
    public static Migration MIGRATION_2_4 = new Migration(2, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  pending_action (levelId INTEGER NOT NULL PRIMARY KEY, pending_actions TEXT )");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   flat (flatId INTEGER NOT NULL, isChecked TEXT, flat TEXT, Path TEXT, PRIMARY KEY(flatId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   level (levelId INTEGER NOT NULL, isChecked TEXT, level TEXT, PRIMARY KEY(levelId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   tower (unitId INTEGER NOT NULL, isChecked TEXT, tower TEXT, PRIMARY KEY(unitId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  checkable_room_type (roomTypeId INTEGER NOT NULL, isChecked TEXT, roomType TEXT, Path TEXT, PRIMARY KEY(roomTypeId))");
            // This ALTER is unguarded. If snaganswers is missing or already has a created_time
            // column, SQLite raises an error that propagates out of migrate and stops the upgrade.
            db.mDelegate.execSQL(" ALTER TABLE snaganswers ADD COLUMN created_time TEXT");
        }
    };

    /**
     * Runs every statement of MIGRATION_1_2 and MIGRATION_2_3, plus the created_time addition, in
     * one pass that takes a version 1 database straight to 4.
     */
    public static Migration MIGRATION_1_4 = new Migration(1, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  offlineAttachmentData (id INTEGER NOT NULL PRIMARY KEY, documentUniqueKey TEXT "
                    + ",document BLOB , relationId INTEGER NOT NULL)");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  pending_action (levelId INTEGER NOT NULL PRIMARY KEY, pending_actions TEXT )");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   flat (flatId INTEGER NOT NULL, isChecked TEXT, flat TEXT, Path TEXT, PRIMARY KEY(flatId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   level (levelId INTEGER NOT NULL, isChecked TEXT, level TEXT, PRIMARY KEY(levelId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   tower (unitId INTEGER NOT NULL, isChecked TEXT, tower TEXT, PRIMARY KEY(unitId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  checkable_room_type (roomTypeId INTEGER NOT NULL, isChecked TEXT, roomType TEXT, Path TEXT, PRIMARY KEY(roomTypeId))");
            // The doubled space before created_time does not change the statement. The column is
            // added as nullable TEXT, so existing snaganswers rows read NULL for it.
            db.mDelegate.execSQL(" ALTER TABLE snaganswers ADD COLUMN  created_time TEXT");
        }
    };

    /**
     * Repeats the attachment table and the version 3 tables, which a version 3 database reached
     * through these migrations already has. IF NOT EXISTS turns those statements into no-ops,
     * leaving the created_time column as the only real change.
     */
    public static Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  offlineAttachmentData (id INTEGER NOT NULL PRIMARY KEY, documentUniqueKey TEXT "
                    + ",document BLOB , relationId INTEGER NOT NULL)");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  pending_action (levelId INTEGER NOT NULL PRIMARY KEY, pending_actions TEXT )");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   flat (flatId INTEGER NOT NULL, isChecked TEXT, flat TEXT, Path TEXT, PRIMARY KEY(flatId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   level (levelId INTEGER NOT NULL, isChecked TEXT, level TEXT, PRIMARY KEY(levelId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   tower (unitId INTEGER NOT NULL, isChecked TEXT, tower TEXT, PRIMARY KEY(unitId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  checkable_room_type (roomTypeId INTEGER NOT NULL, isChecked TEXT, roomType TEXT, Path TEXT, PRIMARY KEY(roomTypeId))");
            db.mDelegate.execSQL(" ALTER TABLE snaganswers ADD COLUMN created_time TEXT");
        }
    };

    /**
     * Creates the same tables as MIGRATION_2_4, but guards the created_time addition. A version 2
     * database whose snaganswers already has that column therefore still reaches 5.
     */
    public static Migration MIGRATION_2_5 = new Migration(2, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  pending_action (levelId INTEGER NOT NULL PRIMARY KEY, pending_actions TEXT )");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   flat (flatId INTEGER NOT NULL, isChecked TEXT, flat TEXT, Path TEXT, PRIMARY KEY(flatId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   level (levelId INTEGER NOT NULL, isChecked TEXT, level TEXT, PRIMARY KEY(levelId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   tower (unitId INTEGER NOT NULL, isChecked TEXT, tower TEXT, PRIMARY KEY(unitId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  checkable_room_type (roomTypeId INTEGER NOT NULL, isChecked TEXT, roomType TEXT, Path TEXT, PRIMARY KEY(roomTypeId))");

            // SQLite rejects ADD COLUMN for a name the table already has. The catch swallows that
            // error, and any other exception from this one statement, logs a single line, and lets
            // the rest of the migration finish.
            try {
                db.mDelegate.execSQL(" ALTER TABLE snaganswers ADD COLUMN created_time TEXT");

            } catch (Exception e) {
                Log.e("ErrorMessage", "Duplicate column handled.");

            }
        }
    };

    /**
     * Takes a version 1 database to 5 with the full set: the attachment table, the five version 3
     * tables, and the guarded created_time column.
     */
    public static Migration MIGRATION_1_5 = new Migration(1, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  offlineAttachmentData (id INTEGER NOT NULL PRIMARY KEY, documentUniqueKey TEXT "
                    + ",document BLOB , relationId INTEGER NOT NULL)");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  pending_action (levelId INTEGER NOT NULL PRIMARY KEY, pending_actions TEXT )");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   flat (flatId INTEGER NOT NULL, isChecked TEXT, flat TEXT, Path TEXT, PRIMARY KEY(flatId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   level (levelId INTEGER NOT NULL, isChecked TEXT, level TEXT, PRIMARY KEY(levelId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   tower (unitId INTEGER NOT NULL, isChecked TEXT, tower TEXT, PRIMARY KEY(unitId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  checkable_room_type (roomTypeId INTEGER NOT NULL, isChecked TEXT, roomType TEXT, Path TEXT, PRIMARY KEY(roomTypeId))");

            try {
                db.mDelegate.execSQL(" ALTER TABLE snaganswers ADD COLUMN created_time TEXT");

            } catch (Exception e) {
                Log.e("ErrorMessage", "Duplicate column handled.");

            }
        }
    };

    /**
     * The routes to 4 and to 5 run the same statements and differ only in the guard around
     * created_time. So from 3, this does the same work as MIGRATION_3_4, except that an existing
     * column is logged instead of failing the upgrade.
     */
    public static Migration MIGRATION_3_5 = new Migration(3, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  offlineAttachmentData (id INTEGER NOT NULL PRIMARY KEY, documentUniqueKey TEXT "
                    + ",document BLOB , relationId INTEGER NOT NULL)");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  pending_action (levelId INTEGER NOT NULL PRIMARY KEY, pending_actions TEXT )");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   flat (flatId INTEGER NOT NULL, isChecked TEXT, flat TEXT, Path TEXT, PRIMARY KEY(flatId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   level (levelId INTEGER NOT NULL, isChecked TEXT, level TEXT, PRIMARY KEY(levelId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   tower (unitId INTEGER NOT NULL, isChecked TEXT, tower TEXT, PRIMARY KEY(unitId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  checkable_room_type (roomTypeId INTEGER NOT NULL, isChecked TEXT, roomType TEXT, Path TEXT, PRIMARY KEY(roomTypeId))");

            try {
                db.mDelegate.execSQL(" ALTER TABLE snaganswers ADD COLUMN created_time TEXT");

            } catch (Exception e) {
                Log.e("ErrorMessage", "Duplicate column handled.");

            }
        }
    };

    /**
     * A version 4 database built by the routes above already has these tables and this column.
     * Each CREATE is then a no-op and the ALTER's duplicate-column error is caught and logged, so
     * the step changes the schema only where something is absent.
     */
    public static Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  offlineAttachmentData (id INTEGER NOT NULL PRIMARY KEY, documentUniqueKey TEXT "
                    + ",document BLOB , relationId INTEGER NOT NULL)");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  pending_action (levelId INTEGER NOT NULL PRIMARY KEY, pending_actions TEXT )");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   flat (flatId INTEGER NOT NULL, isChecked TEXT, flat TEXT, Path TEXT, PRIMARY KEY(flatId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   level (levelId INTEGER NOT NULL, isChecked TEXT, level TEXT, PRIMARY KEY(levelId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   tower (unitId INTEGER NOT NULL, isChecked TEXT, tower TEXT, PRIMARY KEY(unitId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  checkable_room_type (roomTypeId INTEGER NOT NULL, isChecked TEXT, roomType TEXT, Path TEXT, PRIMARY KEY(roomTypeId))");

            try {
                db.mDelegate.execSQL(" ALTER TABLE snaganswers ADD COLUMN created_time TEXT");

            } catch (Exception e) {
                Log.e("ErrorMessage", "Duplicate column handled.");

            }
        }
    };

    /**
     * From version 2, this creates the version 3 tables, adds created_time, then creates
     * delivery_schedules. offlineAttachmentData is skipped because MIGRATION_1_2 already made it.
     */
    public static Migration MIGRATION_2_6 = new Migration(2, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  pending_action (levelId INTEGER NOT NULL PRIMARY KEY, pending_actions TEXT )");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   flat (flatId INTEGER NOT NULL, isChecked TEXT, flat TEXT, Path TEXT, PRIMARY KEY(flatId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   level (levelId INTEGER NOT NULL, isChecked TEXT, level TEXT, PRIMARY KEY(levelId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   tower (unitId INTEGER NOT NULL, isChecked TEXT, tower TEXT, PRIMARY KEY(unitId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  checkable_room_type (roomTypeId INTEGER NOT NULL, isChecked TEXT, roomType TEXT, Path TEXT, PRIMARY KEY(roomTypeId))");

            try {
                db.mDelegate.execSQL(" ALTER TABLE snaganswers ADD COLUMN created_time TEXT");

            } catch (Exception e) {
                Log.e("ErrorMessage", "Duplicate column handled.");

            }
            // delivery_schedules is keyed by id. The other six integer columns, from snag_unit_id
            // to level_id, are NOT NULL, and the remaining 15 columns are nullable TEXT.
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   delivery_schedules (id INTEGER NOT NULL, snag_unit_id INTEGER NOT NULL, snag_project_id INTEGER NOT NULL, start_date TEXT, snag_audit_stage_id INTEGER NOT NULL, snag_audit_level_id INTEGER NOT NULL, due_date TEXT, stype TEXT, escalate_to TEXT, sla_breached TEXT, is_processed TEXT, created_at TEXT, updated_at TEXT, project_name TEXT, entity_id INTEGER NOT NULL, level_id INTEGER NOT NULL, unit_name TEXT, tower_name TEXT, floor_name TEXT, stage_name TEXT, stage_color TEXT, level_name TEXT, PRIMARY KEY(id))");
        }
    };

    /**
     * The full route from version 1 to 6: every table of the earlier versions, the guarded
     * created_time column, and delivery_schedules, added in the order the single-step routes would
     * add them.
     */
    public static Migration MIGRATION_1_6 = new Migration(1, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  offlineAttachmentData (id INTEGER NOT NULL PRIMARY KEY, documentUniqueKey TEXT "
                    + ",document BLOB , relationId INTEGER NOT NULL)");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  pending_action (levelId INTEGER NOT NULL PRIMARY KEY, pending_actions TEXT )");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   flat (flatId INTEGER NOT NULL, isChecked TEXT, flat TEXT, Path TEXT, PRIMARY KEY(flatId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   level (levelId INTEGER NOT NULL, isChecked TEXT, level TEXT, PRIMARY KEY(levelId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   tower (unitId INTEGER NOT NULL, isChecked TEXT, tower TEXT, PRIMARY KEY(unitId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  checkable_room_type (roomTypeId INTEGER NOT NULL, isChecked TEXT, roomType TEXT, Path TEXT, PRIMARY KEY(roomTypeId))");

            try {
                db.mDelegate.execSQL(" ALTER TABLE snaganswers ADD COLUMN created_time TEXT");

            } catch (Exception e) {
                Log.e("ErrorMessage", "Duplicate column handled.");

            }
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   delivery_schedules (id INTEGER NOT NULL, snag_unit_id INTEGER NOT NULL, snag_project_id INTEGER NOT NULL, start_date TEXT, snag_audit_stage_id INTEGER NOT NULL, snag_audit_level_id INTEGER NOT NULL, due_date TEXT, stype TEXT, escalate_to TEXT, sla_breached TEXT, is_processed TEXT, created_at TEXT, updated_at TEXT, project_name TEXT, entity_id INTEGER NOT NULL, level_id INTEGER NOT NULL, unit_name TEXT, tower_name TEXT, floor_name TEXT, stage_name TEXT, stage_color TEXT, level_name TEXT, PRIMARY KEY(id))");
        }
    };

    /**
     * From 3, the attachment and version 3 CREATE statements are no-ops when those tables exist.
     * The new work is created_time, if absent, and delivery_schedules.
     */
    public static Migration MIGRATION_3_6 = new Migration(3, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  offlineAttachmentData (id INTEGER NOT NULL PRIMARY KEY, documentUniqueKey TEXT "
                    + ",document BLOB , relationId INTEGER NOT NULL)");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  pending_action (levelId INTEGER NOT NULL PRIMARY KEY, pending_actions TEXT )");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   flat (flatId INTEGER NOT NULL, isChecked TEXT, flat TEXT, Path TEXT, PRIMARY KEY(flatId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   level (levelId INTEGER NOT NULL, isChecked TEXT, level TEXT, PRIMARY KEY(levelId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   tower (unitId INTEGER NOT NULL, isChecked TEXT, tower TEXT, PRIMARY KEY(unitId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  checkable_room_type (roomTypeId INTEGER NOT NULL, isChecked TEXT, roomType TEXT, Path TEXT, PRIMARY KEY(roomTypeId))");
            try {
                db.mDelegate.execSQL(" ALTER TABLE snaganswers ADD COLUMN created_time TEXT");

            } catch (Exception e) {
                Log.e("ErrorMessage", "Duplicate column handled.");

            }
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   delivery_schedules (id INTEGER NOT NULL, snag_unit_id INTEGER NOT NULL, snag_project_id INTEGER NOT NULL, start_date TEXT, snag_audit_stage_id INTEGER NOT NULL, snag_audit_level_id INTEGER NOT NULL, due_date TEXT, stype TEXT, escalate_to TEXT, sla_breached TEXT, is_processed TEXT, created_at TEXT, updated_at TEXT, project_name TEXT, entity_id INTEGER NOT NULL, level_id INTEGER NOT NULL, unit_name TEXT, tower_name TEXT, floor_name TEXT, stage_name TEXT, stage_color TEXT, level_name TEXT, PRIMARY KEY(id))");
        }
    };

    /**
     * Repeats the version 5 statements so a version 4 database lacking any of them is filled in,
     * then adds delivery_schedules.
     */
    public static Migration MIGRATION_4_6 = new Migration(4, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  offlineAttachmentData (id INTEGER NOT NULL PRIMARY KEY, documentUniqueKey TEXT "
                    + ",document BLOB , relationId INTEGER NOT NULL)");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  pending_action (levelId INTEGER NOT NULL PRIMARY KEY, pending_actions TEXT )");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   flat (flatId INTEGER NOT NULL, isChecked TEXT, flat TEXT, Path TEXT, PRIMARY KEY(flatId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   level (levelId INTEGER NOT NULL, isChecked TEXT, level TEXT, PRIMARY KEY(levelId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   tower (unitId INTEGER NOT NULL, isChecked TEXT, tower TEXT, PRIMARY KEY(unitId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  checkable_room_type (roomTypeId INTEGER NOT NULL, isChecked TEXT, roomType TEXT, Path TEXT, PRIMARY KEY(roomTypeId))");

            try {
                db.mDelegate.execSQL(" ALTER TABLE snaganswers ADD COLUMN created_time TEXT");

            } catch (Exception e) {
                Log.e("ErrorMessage", "Duplicate column handled.");

            }

            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   delivery_schedules (id INTEGER NOT NULL, snag_unit_id INTEGER NOT NULL, snag_project_id INTEGER NOT NULL, start_date TEXT, snag_audit_stage_id INTEGER NOT NULL, snag_audit_level_id INTEGER NOT NULL, due_date TEXT, stype TEXT, escalate_to TEXT, sla_breached TEXT, is_processed TEXT, created_at TEXT, updated_at TEXT, project_name TEXT, entity_id INTEGER NOT NULL, level_id INTEGER NOT NULL, unit_name TEXT, tower_name TEXT, floor_name TEXT, stage_name TEXT, stage_color TEXT, level_name TEXT, PRIMARY KEY(id))");
        }
    };

    /**
     * A version 5 database already has everything else, so only delivery_schedules is created. Its
     * columns match the other routes to 6, without current_status.
     */
    public static Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);

            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   delivery_schedules (id INTEGER NOT NULL, snag_unit_id INTEGER NOT NULL, snag_project_id INTEGER NOT NULL, start_date TEXT, snag_audit_stage_id INTEGER NOT NULL, snag_audit_level_id INTEGER NOT NULL, due_date TEXT, stype TEXT, escalate_to TEXT, sla_breached TEXT, is_processed TEXT, created_at TEXT, updated_at TEXT, project_name TEXT, entity_id INTEGER NOT NULL, level_id INTEGER NOT NULL, unit_name TEXT, tower_name TEXT, floor_name TEXT, stage_name TEXT, stage_color TEXT, level_name TEXT, PRIMARY KEY(id))");
        }
    };

    /**
     * The full route from 1 to 7. It differs from MIGRATION_1_6 only in the delivery_schedules
     * definition, which here includes current_status.
     */
    public static Migration MIGRATION_1_7 = new Migration(1, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  offlineAttachmentData (id INTEGER NOT NULL PRIMARY KEY, documentUniqueKey TEXT "
                    + ",document BLOB , relationId INTEGER NOT NULL)");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  pending_action (levelId INTEGER NOT NULL PRIMARY KEY, pending_actions TEXT )");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   flat (flatId INTEGER NOT NULL, isChecked TEXT, flat TEXT, Path TEXT, PRIMARY KEY(flatId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   level (levelId INTEGER NOT NULL, isChecked TEXT, level TEXT, PRIMARY KEY(levelId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   tower (unitId INTEGER NOT NULL, isChecked TEXT, tower TEXT, PRIMARY KEY(unitId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  checkable_room_type (roomTypeId INTEGER NOT NULL, isChecked TEXT, roomType TEXT, Path TEXT, PRIMARY KEY(roomTypeId))");

            try {
                db.mDelegate.execSQL(" ALTER TABLE snaganswers ADD COLUMN created_time TEXT");

            } catch (Exception e) {
                Log.e("ErrorMessage", "Duplicate column handled.");

            }
            // In this definition current_status sits between updated_at and project_name, while
            // MIGRATION_6_7 appends it as the last column. Room compares table columns by name
            // rather than position, so both orders describe the same schema.
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   delivery_schedules (id INTEGER NOT NULL, snag_unit_id INTEGER NOT NULL, snag_project_id INTEGER NOT NULL, start_date TEXT, snag_audit_stage_id INTEGER NOT NULL, snag_audit_level_id INTEGER NOT NULL, due_date TEXT, stype TEXT, escalate_to TEXT, sla_breached TEXT, is_processed TEXT, created_at TEXT, updated_at TEXT,current_status TEXT, project_name TEXT, entity_id INTEGER NOT NULL, level_id INTEGER NOT NULL, unit_name TEXT, tower_name TEXT, floor_name TEXT, stage_name TEXT, stage_color TEXT, level_name TEXT, PRIMARY KEY(id))");
        }
    };

    /**
     * Goes from 2 to 7 without offlineAttachmentData, which a version 2 database already has.
     * delivery_schedules is created with current_status.
     */
    public static Migration MIGRATION_2_7 = new Migration(2, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);

            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  pending_action (levelId INTEGER NOT NULL PRIMARY KEY, pending_actions TEXT )");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   flat (flatId INTEGER NOT NULL, isChecked TEXT, flat TEXT, Path TEXT, PRIMARY KEY(flatId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   level (levelId INTEGER NOT NULL, isChecked TEXT, level TEXT, PRIMARY KEY(levelId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   tower (unitId INTEGER NOT NULL, isChecked TEXT, tower TEXT, PRIMARY KEY(unitId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  checkable_room_type (roomTypeId INTEGER NOT NULL, isChecked TEXT, roomType TEXT, Path TEXT, PRIMARY KEY(roomTypeId))");

            try {
                db.mDelegate.execSQL(" ALTER TABLE snaganswers ADD COLUMN created_time TEXT");

            } catch (Exception e) {
                Log.e("ErrorMessage", "Duplicate column handled.");

            }
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   delivery_schedules (id INTEGER NOT NULL, snag_unit_id INTEGER NOT NULL, snag_project_id INTEGER NOT NULL, start_date TEXT, snag_audit_stage_id INTEGER NOT NULL, snag_audit_level_id INTEGER NOT NULL, due_date TEXT, stype TEXT, escalate_to TEXT, sla_breached TEXT, is_processed TEXT, created_at TEXT, updated_at TEXT,current_status TEXT, project_name TEXT, entity_id INTEGER NOT NULL, level_id INTEGER NOT NULL, unit_name TEXT, tower_name TEXT, floor_name TEXT, stage_name TEXT, stage_color TEXT, level_name TEXT, PRIMARY KEY(id))");
        }
    };

    /**
     * Goes from 3 to 7. The CREATE statements for tables a version 3 database already has are
     * no-ops; then come created_time and delivery_schedules with current_status.
     */
    public static Migration MIGRATION_3_7 = new Migration(3, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  offlineAttachmentData (id INTEGER NOT NULL PRIMARY KEY, documentUniqueKey TEXT "
                    + ",document BLOB , relationId INTEGER NOT NULL)");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  pending_action (levelId INTEGER NOT NULL PRIMARY KEY, pending_actions TEXT )");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   flat (flatId INTEGER NOT NULL, isChecked TEXT, flat TEXT, Path TEXT, PRIMARY KEY(flatId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   level (levelId INTEGER NOT NULL, isChecked TEXT, level TEXT, PRIMARY KEY(levelId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   tower (unitId INTEGER NOT NULL, isChecked TEXT, tower TEXT, PRIMARY KEY(unitId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  checkable_room_type (roomTypeId INTEGER NOT NULL, isChecked TEXT, roomType TEXT, Path TEXT, PRIMARY KEY(roomTypeId))");
            try {
                db.mDelegate.execSQL(" ALTER TABLE snaganswers ADD COLUMN created_time TEXT");

            } catch (Exception e) {
                Log.e("ErrorMessage", "Duplicate column handled.");

            }
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   delivery_schedules (id INTEGER NOT NULL, snag_unit_id INTEGER NOT NULL, snag_project_id INTEGER NOT NULL, start_date TEXT, snag_audit_stage_id INTEGER NOT NULL, snag_audit_level_id INTEGER NOT NULL, due_date TEXT, stype TEXT, escalate_to TEXT, sla_breached TEXT, is_processed TEXT, created_at TEXT, updated_at TEXT,current_status TEXT, project_name TEXT, entity_id INTEGER NOT NULL, level_id INTEGER NOT NULL, unit_name TEXT, tower_name TEXT, floor_name TEXT, stage_name TEXT, stage_color TEXT, level_name TEXT, PRIMARY KEY(id))");
        }
    };

    /**
     * Goes from 4 to 7. It runs the version 5 statements, which change nothing on a database that
     * already has them, then creates delivery_schedules with current_status.
     */
    public static Migration MIGRATION_4_7 = new Migration(4, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  offlineAttachmentData (id INTEGER NOT NULL PRIMARY KEY, documentUniqueKey TEXT "
                    + ",document BLOB , relationId INTEGER NOT NULL)");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  pending_action (levelId INTEGER NOT NULL PRIMARY KEY, pending_actions TEXT )");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   flat (flatId INTEGER NOT NULL, isChecked TEXT, flat TEXT, Path TEXT, PRIMARY KEY(flatId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   level (levelId INTEGER NOT NULL, isChecked TEXT, level TEXT, PRIMARY KEY(levelId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   tower (unitId INTEGER NOT NULL, isChecked TEXT, tower TEXT, PRIMARY KEY(unitId))");
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS  checkable_room_type (roomTypeId INTEGER NOT NULL, isChecked TEXT, roomType TEXT, Path TEXT, PRIMARY KEY(roomTypeId))");

            try {
                db.mDelegate.execSQL(" ALTER TABLE snaganswers ADD COLUMN created_time TEXT");

            } catch (Exception e) {
                Log.e("ErrorMessage", "Duplicate column handled.");

            }
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   delivery_schedules (id INTEGER NOT NULL, snag_unit_id INTEGER NOT NULL, snag_project_id INTEGER NOT NULL, start_date TEXT, snag_audit_stage_id INTEGER NOT NULL, snag_audit_level_id INTEGER NOT NULL, due_date TEXT, stype TEXT, escalate_to TEXT, sla_breached TEXT, is_processed TEXT, created_at TEXT, updated_at TEXT,current_status TEXT, project_name TEXT, entity_id INTEGER NOT NULL, level_id INTEGER NOT NULL, unit_name TEXT, tower_name TEXT, floor_name TEXT, stage_name TEXT, stage_color TEXT, level_name TEXT, PRIMARY KEY(id))");
        }
    };

    /**
     * From 5, only delivery_schedules is missing, and it is created here directly with
     * current_status. MIGRATION_6_7's ALTER is therefore not needed on this path.
     */
    public static Migration MIGRATION_5_7 = new Migration(5, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);

            // If a delivery_schedules table already exists, IF NOT EXISTS leaves its columns
            // unchanged. current_status is present only when this statement actually creates the
            // table.
            db.mDelegate.execSQL("CREATE TABLE  IF NOT EXISTS   delivery_schedules (id INTEGER NOT NULL, snag_unit_id INTEGER NOT NULL, snag_project_id INTEGER NOT NULL, start_date TEXT, snag_audit_stage_id INTEGER NOT NULL, snag_audit_level_id INTEGER NOT NULL, due_date TEXT, stype TEXT, escalate_to TEXT, sla_breached TEXT, is_processed TEXT, created_at TEXT, updated_at TEXT,current_status TEXT, project_name TEXT, entity_id INTEGER NOT NULL, level_id INTEGER NOT NULL, unit_name TEXT, tower_name TEXT, floor_name TEXT, stage_name TEXT, stage_color TEXT, level_name TEXT, PRIMARY KEY(id))");
        }
    };

    /**
     * A version 6 database has delivery_schedules without current_status. This step adds that
     * column as nullable TEXT, so existing rows read NULL for it.
     */
    public static Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase db = new FrameworkSQLiteDatabase(database);

            // The guard lets the step finish when current_status is already there. A missing
            // delivery_schedules table also raises an error here, which is caught and logged the
            // same way.
            try {
                db.mDelegate.execSQL(" ALTER TABLE delivery_schedules ADD COLUMN current_status TEXT");

            } catch (Exception e) {
                Log.e("ErrorMessage", "Duplicate column handled.");
            }
        }
    };

    /**
     * What the migrations run their statements on: mDelegate is the database being upgraded.
     */
    static final class FrameworkSQLiteDatabase {
        final SupportSQLiteDatabase mDelegate;

        /**
         * Stores the given reference without opening, closing or copying anything, so the
         * database's lifecycle and transactions stay with Room.
         */
        FrameworkSQLiteDatabase(SupportSQLiteDatabase delegate) {
            mDelegate = delegate;
        }
    }
}
