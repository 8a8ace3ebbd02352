package com.fenrelia.pclawgo.database;

import android.content.Context;

import app.dao.EntityDao;
import app.dao.NewEntryDao;
import app.dao.ShortCutDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Subclass built only by reflection in Room.databaseBuilder(...).build(), which looks up this
 * class's name plus "_Impl" in the same package. The three DAO getters are implemented there.
 */
public abstract class DataBaseHandler extends RoomDatabase {

    public abstract EntityDao notificationTimeDao();

    public abstract NewEntryDao newEntryDao();

    public abstract ShortCutDao shortCutDao();

    /**
     * Null until the first getInstance call; after that every call returns this same object.
     */
    public static DataBaseHandler instance;

    // Lazily builds the shared "user-database" instance with all schema migrations.
    public static synchronized DataBaseHandler getInstance(Context context) {
        // Only the first call builds the database. Contexts passed on later calls are ignored.
        if (instance == null) {
            // The application context lets the shared instance outlive any single Activity that
            // called it.
            instance = Room.databaseBuilder(context.getApplicationContext(), DataBaseHandler.class, "user-database")
                    .allowMainThreadQueries()
                    // This chain covers upgrades from 6 up to 10. Its last end version must equal the
                    // version passed to RoomOpenHelper.Delegate in DataBaseHandler_Impl, so a schema
                    // change needs a new step here and a version bump there.
                    .addMigrations(MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10)
                    .build();
        }
        return instance;
    }

    /**
     * NOT NULL needs the DEFAULT so rows already in newentry get 0. This must match is_rate_chosen
     * as declared in the create statement and the check in DataBaseHandler_Impl.
     */
    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE newentry "
                    + " ADD COLUMN is_rate_chosen INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE newentry "
                    + " ADD COLUMN matter_rate TEXT DEFAULT \"\"");
            database.execSQL("ALTER TABLE newentry "
                    + " ADD COLUMN task_rate TEXT DEFAULT \"\"");

        }
    };

    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE newentry "
                    + " ADD COLUMN is_item_selected INTEGER NOT NULL DEFAULT 0");
        }
    };
    /**
     * Must produce the same columns as the shortcutentry create statement and check in
     * DataBaseHandler_Impl, or validation after the upgrade fails.
     */
    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `shortcutentry`" +
                    " (`shortcutid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `shortcut_label` TEXT," +
                    "`shortcut_enabled` INTEGER )");
        }
    };
}
