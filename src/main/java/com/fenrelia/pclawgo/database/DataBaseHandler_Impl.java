/*
 * Implements the Room database declared by DataBaseHandler. It builds the SQLite open helper whose
 * callback creates, drops, opens and checks the three tables newentry, notificationtimes and
 * shortcutentry, and it sets up the invalidation tracker over those same tables. On first open,
 * RoomOpenHelper either calls createAllTables on a new file or runs the migrations registered in
 * DataBaseHandler and then onValidateSchema. After that, onOpen records the database and starts
 * the tracker. The DAO getters cache one object each in volatile fields and share this instance's
 * monitor as their lock, and clearAllTables empties all three tables in one transaction before
 * compacting the file.
 */
package com.fenrelia.pclawgo.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.EntityDao;
import app.dao.NewEntryDao;
import app.dao.NotificationTimeDao;
import app.dao.ShortCutDao;
import app.dao.ShortcutDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room finds this class by the name DataBaseHandler plus "_Impl" in the same package, so renaming
 * or moving either class breaks build().
 */
public final class DataBaseHandler_Impl extends DataBaseHandler {
    /**
     * Null until the first notificationTimeDao() call. Because it is volatile, the unlocked read
     * in the getter sees either null or a fully built DAO.
     */
    public volatile EntityDao notificationTimeDao;

    public volatile NewEntryDao newEntryDao;

    public volatile ShortCutDao shortCutDao;

    /**
     * Room calls this once while setting up the database. The helper returned here is what later
     * opens the file and drives the callbacks defined in the anonymous Delegate.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 10 must match the last migration's end version. The first hash string must equal
        // the one inserted into room_master_table in createAllTables().
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
            // Creates all tables and stores the schema identity hash.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Holds all 33 columns, including matter_rate and task_rate from 7→8,
                // is_rate_chosen from 6→7 and is_item_selected from 8→9. A fresh install therefore
                // reaches the same shape as a migrated one, and any change here must also be made
                // in a migration and in onValidateSchema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `newentry` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entry_date` TEXT, `start_time` TEXT, `duration` TEXT, `matter_id` TEXT, `matter_code` TEXT, `matter_name` TEXT, `matter_rate` TEXT, `client_name` TEXT, `client_id` TEXT, `client_code` TEXT, `code_id` TEXT, `code` TEXT, `code_name` TEXT, `task_rate` TEXT, `explanation_id` TEXT, `explanation_code` TEXT, `explanation_name` TEXT, `rate_id` TEXT, `rate_code` TEXT, `rate_name` TEXT, `explanation` TEXT, `note` TEXT, `end_time` TEXT, `interim_start_time` TEXT, `interim_end_time` TEXT, `timer_status` TEXT, `user_email` TEXT, `hold_status` INTEGER NOT NULL, `is_rate_chosen` INTEGER NOT NULL, `matter_task_based` TEXT, `type_of_lawid` TEXT, `is_item_selected` INTEGER NOT NULL)");
                // weekDay is a plain integer primary key, so there is at most one row per weekDay
                // value and inserting the same day again conflicts rather than adding a row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `notificationtimes` (`weekDay` INTEGER NOT NULL, `notification_time` TEXT, `notification_enabled` INTEGER, PRIMARY KEY(`weekDay`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `shortcutentry` (`shortcutid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `shortcut_label` TEXT, `shortcut_enabled` INTEGER)");
                // RoomOpenHelper reads the row stored here on later opens to decide whether the
                // file's schema matches the identity hash given to this helper.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps a single row, overwriting any older
                // hash instead of failing on the primary key.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1dc74a50135f968ea235129a67f2df82')");
            }

            // Drops the same three tables that createAllTables creates, so a destructive rebuild
            // leaves no stale table behind.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `newentry`");
                _db.execSQL("DROP TABLE IF EXISTS `notificationtimes`");
                _db.execSQL("DROP TABLE IF EXISTS `shortcutentry`");
            }

            // Forwards creation to each callback registered on the builder, in registration order.
            // The null check covers a builder that added none.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open, after creation or migration has finished.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before the tracker starts, because later queries and the
                // tracker work through this open database.
                mDatabase = _db;
                // Prepares the tracker on this connection so that writes to the three listed
                // tables can be observed. Skipping it would leave observers unnotified.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Compares each table on disk with the expected schema.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The capacity of 33 equals the number of columns put below. In each
                // TableInfo.Column, the third argument is the NOT NULL flag and the fourth is the
                // primary-key position, where 0 means not part of the key.
                final HashMap<String, TableInfo.Column> _columnsNewentry = new HashMap<String, TableInfo.Column>(33);
                // uid is the only key column, at position 1, matching INTEGER PRIMARY KEY
                // AUTOINCREMENT NOT NULL in createAllTables.
                _columnsNewentry.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                _columnsNewentry.put("entry_date", new TableInfo.Column("entry_date", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("start_time", new TableInfo.Column("start_time", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("matter_id", new TableInfo.Column("matter_id", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("matter_code", new TableInfo.Column("matter_code", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("matter_name", new TableInfo.Column("matter_name", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("matter_rate", new TableInfo.Column("matter_rate", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("client_name", new TableInfo.Column("client_name", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("client_id", new TableInfo.Column("client_id", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("client_code", new TableInfo.Column("client_code", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("code_id", new TableInfo.Column("code_id", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("code_name", new TableInfo.Column("code_name", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("task_rate", new TableInfo.Column("task_rate", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("explanation_id", new TableInfo.Column("explanation_id", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("explanation_code", new TableInfo.Column("explanation_code", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("explanation_name", new TableInfo.Column("explanation_name", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("rate_id", new TableInfo.Column("rate_id", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("rate_code", new TableInfo.Column("rate_code", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("rate_name", new TableInfo.Column("rate_name", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("explanation", new TableInfo.Column("explanation", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("end_time", new TableInfo.Column("end_time", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("interim_start_time", new TableInfo.Column("interim_start_time", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("interim_end_time", new TableInfo.Column("interim_end_time", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("timer_status", new TableInfo.Column("timer_status", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("user_email", new TableInfo.Column("user_email", "TEXT", false, 0, null, 1));
                // hold_status, is_rate_chosen and is_item_selected are the only NOT NULL columns
                // here besides uid. A migration that adds one of them without NOT NULL would fail
                // the comparison below.
                _columnsNewentry.put("hold_status", new TableInfo.Column("hold_status", "INTEGER", true, 0, null, 1));
                _columnsNewentry.put("is_rate_chosen", new TableInfo.Column("is_rate_chosen", "INTEGER", true, 0, null, 1));
                _columnsNewentry.put("matter_task_based", new TableInfo.Column("matter_task_based", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("type_of_lawid", new TableInfo.Column("type_of_lawid", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("is_item_selected", new TableInfo.Column("is_item_selected", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNewentry = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNewentry = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNewentry = new TableInfo("newentry", _columnsNewentry, _foreignKeysNewentry, _indicesNewentry);
                // Reads the table's real columns, keys and indices from the open file, so the
                // check is against disk and not against the DDL strings above.
                final TableInfo _existingNewentry = TableInfo.read(_db, "newentry");
                // A mismatch returns at once with the expected and found shapes in the message, so
                // later tables are not checked. RoomOpenHelper treats a false result as a failed
                // open.
                if (! _infoNewentry.equals(_existingNewentry)) {
                    return new RoomOpenHelper.ValidationResult(false, "newentry(com.fenrelia.pclawgo.database.NewEntryEntity).\n"
                            + " Expected:\n" + _infoNewentry + "\n"
                            + " Found:\n" + _existingNewentry);
                }
                // notificationtimes is checked only after newentry passed. Its three columns
                // mirror the second CREATE TABLE, with weekDay as the single key column.
                final HashMap<String, TableInfo.Column> _columnsNotificationtimes = new HashMap<String, TableInfo.Column>(3);
                _columnsNotificationtimes.put("weekDay", new TableInfo.Column("weekDay", "INTEGER", true, 1, null, 1));
                _columnsNotificationtimes.put("notification_time", new TableInfo.Column("notification_time", "TEXT", false, 0, null, 1));
                _columnsNotificationtimes.put("notification_enabled", new TableInfo.Column("notification_enabled", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationtimes = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotificationtimes = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNotificationtimes = new TableInfo("notificationtimes", _columnsNotificationtimes, _foreignKeysNotificationtimes, _indicesNotificationtimes);
                final TableInfo _existingNotificationtimes = TableInfo.read(_db, "notificationtimes");
                if (! _infoNotificationtimes.equals(_existingNotificationtimes)) {
                    return new RoomOpenHelper.ValidationResult(false, "notificationtimes(com.fenrelia.pclawgo.database.NotificationTimes).\n"
                            + " Expected:\n" + _infoNotificationtimes + "\n"
                            + " Found:\n" + _existingNotificationtimes);
                }
                // Mirrors both the third CREATE TABLE and MIGRATION_9_10, which must produce the
                // same three columns with shortcutid as the key.
                final HashMap<String, TableInfo.Column> _columnsShortcutentry = new HashMap<String, TableInfo.Column>(3);
                _columnsShortcutentry.put("shortcutid", new TableInfo.Column("shortcutid", "INTEGER", true, 1, null, 1));
                _columnsShortcutentry.put("shortcut_label", new TableInfo.Column("shortcut_label", "TEXT", false, 0, null, 1));
                _columnsShortcutentry.put("shortcut_enabled", new TableInfo.Column("shortcut_enabled", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysShortcutentry = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesShortcutentry = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoShortcutentry = new TableInfo("shortcutentry", _columnsShortcutentry, _foreignKeysShortcutentry, _indicesShortcutentry);
                final TableInfo _existingShortcutentry = TableInfo.read(_db, "shortcutentry");
                if (! _infoShortcutentry.equals(_existingShortcutentry)) {
                    return new RoomOpenHelper.ValidationResult(false, "shortcutentry(com.fenrelia.pclawgo.database.ShortCutEntry).\n"
                            + " Expected:\n" + _infoShortcutentry + "\n"
                            + " Found:\n" + _existingShortcutentry);
                }
                // Reached only when all three tables matched their expected shape.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1dc74a50135f968ea235129a67f2df82", "2310bd0f01b21ffc928e8a9e5ac186b3");
        // The context and name come from the builder's configuration, which here are the
        // application context and "user-database".
        final Context _context = configuration.context;
        final String _name = configuration.name;
        // The SQLite helper configuration cannot be built without a context, so a missing one
        // fails here with a clear message instead of later inside the helper.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context)
            .name(_name)
            .callback(_openCallback)
            .build();
        // The factory from the configuration builds the actual helper, which receives the
        // RoomOpenHelper callback set above through _sqliteConfig.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Builds the tracker that maps table names to change notifications for observers.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps stay empty because none of the three tables has a shadow table and no views
        // are declared.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Must list every table created in createAllTables(). A table left out here is absent from
        // this object's list of table names.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "newentry","notificationtimes","shortcutentry");
    }

    /**
     * Deletes every row but keeps the tables and the stored identity hash, so the schema stays
     * valid for the next open.
     */
    @Override
    public void clearAllTables() {
        // RoomDatabase skips this check when the builder allowed main-thread queries, as
        // getInstance does, so here it does not stop a main-thread call.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three DELETEs run in one transaction, so either every table is emptied or, if
            // one statement throws, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `newentry`");
            _db.execSQL("DELETE FROM `notificationtimes`");
            _db.execSQL("DELETE FROM `shortcutentry`");
            // Without this mark, endTransaction rolls the deletes back.
            super.setTransactionSuccessful();
        } finally {
            // Runs in finally so the transaction is closed even when a DELETE throws, keeping the
            // connection usable.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log back into the main file before
            // compaction. The cursor is closed right away because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so compaction is skipped when the caller
            // still holds an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Returns one shared instance per database object. For example, if two threads both see null,
     * one builds the DAO under the lock, and the other finds it set on the re-check and returns
     * that same object.
     */
    @Override
    public EntityDao notificationTimeDao() {
        if (notificationTimeDao != null) {
            return notificationTimeDao;
        } else {
            // Locks on this database instance, the same monitor used by the other DAO getters.
            synchronized(this) {
                // The second null check is what stops a thread that waited on the lock from
                // building another instance.
                if(notificationTimeDao == null) {
                    notificationTimeDao = new NotificationTimeDao(this);
                }
                return notificationTimeDao;
            }
        }
    }

    @Override
    public NewEntryDao newEntryDao() {
        // Same double-checked pattern as notificationTimeDao, giving one NewEntryDao per database
        // instance.
        if (newEntryDao != null) {
            return newEntryDao;
        } else {
            synchronized(this) {
                if(newEntryDao == null) {
                    newEntryDao = new NewEntryDao(this);
                }
                return newEntryDao;
            }
        }
    }

    /**
     * Uses the same double-checked scheme as the other getters, caching one ShortCutDao in the
     * volatile field.
     */
    @Override
    public ShortCutDao shortCutDao() {
        if (shortCutDao != null) {
            return shortCutDao;
        } else {
            synchronized(this) {
                if(shortCutDao == null) {
                    // The field is declared as ShortCutDao but holds a ShortcutDaoImpl, so callers
                    // reach it only through the ShortCutDao type.
                    shortCutDao = new ShortcutDaoImpl(this);
                }
                return shortCutDao;
            }
        }
    }
}
