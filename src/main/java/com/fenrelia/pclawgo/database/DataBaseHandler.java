package com.fenrelia.pclawgo.database;

import android.app.ActivityManager;
import android.content.Context;

import app.dao.EntityDao;
import app.dao.EntryMarker;
import app.dao.ShortCutDao;

import i.t.g;
import i.t.j_2;
import i.v.a.f.d;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Subclass built only by reflection in getInstance, which looks up this class's name plus "_Impl"
 * in the same package. The three DAO getters are implemented there.
 */
public abstract class DataBaseHandler extends g {

    public abstract EntityDao newEntryDao();

    public abstract EntryMarker notificationTimeDao();

    public abstract ShortCutDao shortCutDao();

    /**
     * Null until the first getInstance call; after that every call returns this same object.
     */
    public static DataBaseHandler instance;

    // Lazily builds the shared "user-database" instance with all schema migrations.
    public static DataBaseHandler getInstance(Context context) {
        // Only the first call builds the database. Contexts passed on later calls are ignored.
        if (instance == null) {
            // The application context lets the shared instance outlive any single Activity that
            // called it.
            Context applicationContext = context.getApplicationContext();
            g.a<DataBaseHandler> builder = new g.a<>(applicationContext, DataBaseHandler.class, "user-database");
            builder.g = true;
            // This chain covers upgrades from 6 up to 10. Its last end version must equal the
            // version passed to h_2.a in DataBaseHandler_Impl, so a schema change needs a new step
            // here and a version bump there.
            builder.a(MIGRATION_6_7);
            builder.a(MIGRATION_7_8);
            builder.a(MIGRATION_8_9);
            builder.a(MIGRATION_9_10);
            int journalMode = 3;
            if (applicationContext == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            // Share one executor between queries and transactions when only one is set.
            Executor queryExecutor = builder.d;
            // If neither executor is set, both get i.c.a.a.a.b. If only one is set, the other
            // copies it, so the two are never left with one set and one null.
            if (queryExecutor == null && builder.e == null) {
                builder.d = builder.e = i.c.a.a.a.b;
            } else if (queryExecutor != null && builder.e == null) {
                builder.e = queryExecutor;
            } else if (queryExecutor == null) {
                Executor transactionExecutor = builder.e;
                if (transactionExecutor != null) {
                    builder.d = transactionExecutor;
                }
            }
            if (builder.f == null) {
                builder.f = new d();
            }
            boolean allowMainThreadQueries = builder.g;
            ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService("activity");
            // Low-RAM devices fall back to the other journal mode.
            int resolvedJournalMode = activityManager == null || activityManager.isLowRamDevice() ? 2 : journalMode;
            Executor resolvedQueryExecutor = builder.d;
            i.t.a configuration = new i.t.a(applicationContext, "user-database", builder.f, builder.i, null,
                    allowMainThreadQueries, resolvedJournalMode, resolvedQueryExecutor, builder.e, false, true, false,
                    null, null, null);
            // Locate and instantiate the generated DataBaseHandler_Impl.
            String packageName = DataBaseHandler.class.getPackage().getName();
            String canonicalName = DataBaseHandler.class.getCanonicalName();
            // For canonical name "com.fenrelia.pclawgo.database.DataBaseHandler" in package
            // "com.fenrelia.pclawgo.database", this yields "DataBaseHandler_Impl". Nested-class dots
            // become underscores. A rename only fails here, at run time.
            String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                    .replace('.', '_') + "_Impl";
            Object implInstance;
            try {
                // The implementation needs an accessible no-argument constructor. The three
                // catches turn each lookup failure into an unchecked RuntimeException.
                implInstance = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(new StringBuilder("cannot find implementation for ")
                        .append(DataBaseHandler.class.getCanonicalName()).append(". ").append(implName)
                        .append(" does not exist").toString());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(new StringBuilder("Cannot access the constructor")
                        .append(DataBaseHandler.class.getCanonicalName()).toString());
            } catch (InstantiationException e) {
                throw new RuntimeException(new StringBuilder("Failed to create an instance of ")
                        .append(DataBaseHandler.class.getCanonicalName()).toString());
            }
            g database = (g) implInstance;
            i.v.a.c_2 openHelper = database.e(configuration);
            database.c_4 = openHelper;
            if (openHelper instanceof j_2) {
                ((j_2) openHelper).f = configuration;
            }
            boolean writeAheadLogging = resolvedJournalMode == 3;
            openHelper.a(writeAheadLogging);
            database.g = null;
            database.b = resolvedQueryExecutor;
            // unused queue allocation
            new ArrayDeque<>();
            database.e = allowMainThreadQueries;
            database.f = writeAheadLogging;
            instance = (DataBaseHandler) database;
        }
        return instance;
    }

    /**
     * NOT NULL needs the DEFAULT so rows already in newentry get 0. This must match is_rate_chosen
     * as declared in the create statement and the check in DataBaseHandler_Impl.
     */
    public static final i.t.l.a MIGRATION_6_7 = new i.t.l.a(6, 7) {
        @Override
        public void a(i.v.a.b database) {
            ((i.v.a.f.a) database).d.execSQL("ALTER TABLE newentry "
                    + " ADD COLUMN is_rate_chosen INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final i.t.l.a MIGRATION_7_8 = new i.t.l.a(7, 8) {
        @Override
        public void a(i.v.a.b database) {
            ((i.v.a.f.a) database).d.execSQL("ALTER TABLE newentry "
                    + " ADD COLUMN matter_rate TEXT DEFAULT \"\"");
            ((i.v.a.f.a) database).d.execSQL("ALTER TABLE newentry "
                    + " ADD COLUMN task_rate TEXT DEFAULT \"\"");

        }
    };

    public static final i.t.l.a MIGRATION_8_9 = new i.t.l.a(8, 9) {
        @Override
        public void a(i.v.a.b database) {
            ((i.v.a.f.a) database).d.execSQL("ALTER TABLE newentry "
                    + " ADD COLUMN is_item_selected INTEGER NOT NULL DEFAULT 0");
        }
    };
    /**
     * Must produce the same columns as the shortcutentry create statement and check in
     * DataBaseHandler_Impl, or validation after the upgrade fails.
     */
    public static final i.t.l.a MIGRATION_9_10 = new i.t.l.a(9, 10) {
        @Override
        public void a(i.v.a.b database) {
            ((i.v.a.f.a) database).d.execSQL("CREATE TABLE IF NOT EXISTS `shortcutentry`" +
                    " (`shortcutid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `shortcut_label` TEXT," +
                    "`shortcut_enabled` INTEGER )");
        }
    };
}
