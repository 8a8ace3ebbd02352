package com.fenrelia.pclawgo.database;

import android.content.Context;

import app.dao.EntityDao;
import app.dao.EntryMarker;
import app.dao.NewEntryDao;
import app.dao.NotificationTimeDao;
import app.dao.ShortCutDao;
import app.dao.ShortcutDaoImpl;

import i.t.f;
import i.t.h_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class DataBaseHandler_Impl extends DataBaseHandler {
    public volatile EntityDao newEntryDao;

    public volatile EntryMarker notificationTimeDao;

    public volatile ShortCutDao shortCutDao;

    @Override
    public i.v.a.c_2 e(i.t.a configuration) {
        // Version 10 must match the last migration's end version. The first hash string must equal
        // the one inserted into room_master_table in a().
        final h_2 _openCallback = new h_2(configuration, new h_2.a(10) {
            // Creates all tables and stores the schema identity hash.
            @Override
            public void a(i.v.a.b _db) {
                ((i.v.a.f.a) _db).d.execSQL("CREATE TABLE IF NOT EXISTS `newentry` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entry_date` TEXT, `start_time` TEXT, `duration` TEXT, `matter_id` TEXT, `matter_code` TEXT, `matter_name` TEXT, `matter_rate` TEXT, `client_name` TEXT, `client_id` TEXT, `client_code` TEXT, `code_id` TEXT, `code` TEXT, `code_name` TEXT, `task_rate` TEXT, `explanation_id` TEXT, `explanation_code` TEXT, `explanation_name` TEXT, `rate_id` TEXT, `rate_code` TEXT, `rate_name` TEXT, `explanation` TEXT, `note` TEXT, `end_time` TEXT, `interim_start_time` TEXT, `interim_end_time` TEXT, `timer_status` TEXT, `user_email` TEXT, `hold_status` INTEGER NOT NULL, `is_rate_chosen` INTEGER NOT NULL, `matter_task_based` TEXT, `type_of_lawid` TEXT, `is_item_selected` INTEGER NOT NULL)");
                ((i.v.a.f.a) _db).d.execSQL("CREATE TABLE IF NOT EXISTS `notificationtimes` (`weekDay` INTEGER NOT NULL, `notification_time` TEXT, `notification_enabled` INTEGER, PRIMARY KEY(`weekDay`))");
                ((i.v.a.f.a) _db).d.execSQL("CREATE TABLE IF NOT EXISTS `shortcutentry` (`shortcutid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `shortcut_label` TEXT, `shortcut_enabled` INTEGER)");
                ((i.v.a.f.a) _db).d.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                ((i.v.a.f.a) _db).d.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1dc74a50135f968ea235129a67f2df82')");
            }

            // Compares each table on disk with the expected schema.
            @Override
            public h_2.b b(i.v.a.b _db) {
                // Capacity 33 is the number of newentry columns put below. Columns are keyed by
                // name, so the order they are added in here is not part of the key.
                final HashMap<String, i.t.m.c_2.a> _columnsNewentry = new HashMap<String, i.t.m.c_2.a>(33);
                // Only uid, weekDay and shortcutid, the PRIMARY KEY columns, pass 1 as the fourth
                // argument. Every other column passes 0.
                _columnsNewentry.put("uid", new i.t.m.c_2.a("uid", "INTEGER", true, 1, null, 1));
                _columnsNewentry.put("entry_date", new i.t.m.c_2.a("entry_date", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("start_time", new i.t.m.c_2.a("start_time", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("duration", new i.t.m.c_2.a("duration", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("matter_id", new i.t.m.c_2.a("matter_id", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("matter_code", new i.t.m.c_2.a("matter_code", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("matter_name", new i.t.m.c_2.a("matter_name", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("matter_rate", new i.t.m.c_2.a("matter_rate", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("client_name", new i.t.m.c_2.a("client_name", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("client_id", new i.t.m.c_2.a("client_id", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("client_code", new i.t.m.c_2.a("client_code", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("code_id", new i.t.m.c_2.a("code_id", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("code", new i.t.m.c_2.a("code", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("code_name", new i.t.m.c_2.a("code_name", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("task_rate", new i.t.m.c_2.a("task_rate", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("explanation_id", new i.t.m.c_2.a("explanation_id", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("explanation_code", new i.t.m.c_2.a("explanation_code", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("explanation_name", new i.t.m.c_2.a("explanation_name", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("rate_id", new i.t.m.c_2.a("rate_id", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("rate_code", new i.t.m.c_2.a("rate_code", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("rate_name", new i.t.m.c_2.a("rate_name", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("explanation", new i.t.m.c_2.a("explanation", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("note", new i.t.m.c_2.a("note", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("end_time", new i.t.m.c_2.a("end_time", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("interim_start_time", new i.t.m.c_2.a("interim_start_time", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("interim_end_time", new i.t.m.c_2.a("interim_end_time", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("timer_status", new i.t.m.c_2.a("timer_status", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("user_email", new i.t.m.c_2.a("user_email", "TEXT", false, 0, null, 1));
                // The third argument is true exactly for the columns declared NOT NULL
                // (hold_status, is_rate_chosen, is_item_selected and the keys). Keep it in step
                // with the create statements and migrations.
                _columnsNewentry.put("hold_status", new i.t.m.c_2.a("hold_status", "INTEGER", true, 0, null, 1));
                _columnsNewentry.put("is_rate_chosen", new i.t.m.c_2.a("is_rate_chosen", "INTEGER", true, 0, null, 1));
                _columnsNewentry.put("matter_task_based", new i.t.m.c_2.a("matter_task_based", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("type_of_lawid", new i.t.m.c_2.a("type_of_lawid", "TEXT", false, 0, null, 1));
                _columnsNewentry.put("is_item_selected", new i.t.m.c_2.a("is_item_selected", "INTEGER", true, 0, null, 1));
                final HashSet<i.t.m.c_2.b> _foreignKeysNewentry = new HashSet<i.t.m.c_2.b>(0);
                final HashSet<i.t.m.c_2.d> _indicesNewentry = new HashSet<i.t.m.c_2.d>(0);
                final i.t.m.c_2 _infoNewentry = new i.t.m.c_2("newentry", _columnsNewentry, _foreignKeysNewentry, _indicesNewentry);
                final i.t.m.c_2 _existingNewentry = i.t.m.c_2.a(_db, "newentry");
                // The first table that differs stops validation. Its failure message names the
                // table and shows both the expected and the found description, and later tables
                // are not checked.
                if (! _infoNewentry.equals(_existingNewentry)) {
                    return new h_2.b(false, "newentry(com.fenrelia.pclawgo.database.NewEntryEntity).\n"
                            + " Expected:\n" + _infoNewentry + "\n"
                            + " Found:\n" + _existingNewentry);
                }
                final HashMap<String, i.t.m.c_2.a> _columnsNotificationtimes = new HashMap<String, i.t.m.c_2.a>(3);
                _columnsNotificationtimes.put("weekDay", new i.t.m.c_2.a("weekDay", "INTEGER", true, 1, null, 1));
                _columnsNotificationtimes.put("notification_time", new i.t.m.c_2.a("notification_time", "TEXT", false, 0, null, 1));
                _columnsNotificationtimes.put("notification_enabled", new i.t.m.c_2.a("notification_enabled", "INTEGER", false, 0, null, 1));
                final HashSet<i.t.m.c_2.b> _foreignKeysNotificationtimes = new HashSet<i.t.m.c_2.b>(0);
                final HashSet<i.t.m.c_2.d> _indicesNotificationtimes = new HashSet<i.t.m.c_2.d>(0);
                final i.t.m.c_2 _infoNotificationtimes = new i.t.m.c_2("notificationtimes", _columnsNotificationtimes, _foreignKeysNotificationtimes, _indicesNotificationtimes);
                final i.t.m.c_2 _existingNotificationtimes = i.t.m.c_2.a(_db, "notificationtimes");
                if (! _infoNotificationtimes.equals(_existingNotificationtimes)) {
                    return new h_2.b(false, "notificationtimes(com.fenrelia.pclawgo.database.NotificationTimes).\n"
                            + " Expected:\n" + _infoNotificationtimes + "\n"
                            + " Found:\n" + _existingNotificationtimes);
                }
                final HashMap<String, i.t.m.c_2.a> _columnsShortcutentry = new HashMap<String, i.t.m.c_2.a>(3);
                _columnsShortcutentry.put("shortcutid", new i.t.m.c_2.a("shortcutid", "INTEGER", true, 1, null, 1));
                _columnsShortcutentry.put("shortcut_label", new i.t.m.c_2.a("shortcut_label", "TEXT", false, 0, null, 1));
                _columnsShortcutentry.put("shortcut_enabled", new i.t.m.c_2.a("shortcut_enabled", "INTEGER", false, 0, null, 1));
                final HashSet<i.t.m.c_2.b> _foreignKeysShortcutentry = new HashSet<i.t.m.c_2.b>(0);
                final HashSet<i.t.m.c_2.d> _indicesShortcutentry = new HashSet<i.t.m.c_2.d>(0);
                final i.t.m.c_2 _infoShortcutentry = new i.t.m.c_2("shortcutentry", _columnsShortcutentry, _foreignKeysShortcutentry, _indicesShortcutentry);
                final i.t.m.c_2 _existingShortcutentry = i.t.m.c_2.a(_db, "shortcutentry");
                if (! _infoShortcutentry.equals(_existingShortcutentry)) {
                    return new h_2.b(false, "shortcutentry(com.fenrelia.pclawgo.database.ShortCutEntry).\n"
                            + " Expected:\n" + _infoShortcutentry + "\n"
                            + " Found:\n" + _existingShortcutentry);
                }
                // Reached only when all three tables match the expected shape.
                return new h_2.b(true, null);
            }
        }, "1dc74a50135f968ea235129a67f2df82", "2310bd0f01b21ffc928e8a9e5ac186b3");
        final Context _context = configuration.b;
        final String _name = configuration.c;
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final i.v.a.c_2.b _sqliteConfig = new i.v.a.c_2.b(_context, _name, _openCallback);
        // The open callback carrying the create, validate, version and hash settings reaches the
        // helper only through _sqliteConfig.
        final i.v.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public f d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Must list every table created in a(). A table left out here is absent from this object's
        // list of table names.
        return new f(this, _shadowTablesMap, _viewTables, "newentry","notificationtimes","shortcutentry");
    }

    @Override
    public EntityDao newEntryDao() {
        // Double-checked lazy creation. The volatile field lets the unsynchronized read see only a
        // fully built DAO, and the check repeated under the lock makes concurrent first calls
        // create exactly one DAO per database instance.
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

    @Override
    public EntryMarker notificationTimeDao() {
        // Same double-checked pattern as newEntryDao, giving one NotificationTimeDao per database
        // instance.
        if (notificationTimeDao != null) {
            return notificationTimeDao;
        } else {
            synchronized(this) {
                if(notificationTimeDao == null) {
                    notificationTimeDao = new NotificationTimeDao(this);
                }
                return notificationTimeDao;
            }
        }
    }

    @Override
    public ShortCutDao shortCutDao() {
        // Same double-checked pattern, giving one ShortcutDaoImpl per database instance.
        if (shortCutDao != null) {
            return shortCutDao;
        } else {
            synchronized(this) {
                if(shortCutDao == null) {
                    shortCutDao = new ShortcutDaoImpl(this);
                }
                return shortCutDao;
            }
        }
    }
}
