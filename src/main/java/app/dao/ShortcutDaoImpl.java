/*
 * Writes shortcut entries to the shortcutentry table through a RoomDatabase: a public insert
 * adapter binds id, label and enabled, and deleteAll empties the table inside a transaction using
 * one shared prepared statement that is reused between calls.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ShortcutDaoImpl implements ShortCutDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<ShortcutEntry> __insertionAdapterOfShortcutEntry;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ShortcutDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.__insertionAdapterOfShortcutEntry = new EntityInsertionAdapter<ShortcutEntry>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an entry whose id was never set inserts
                // NULL for it; any other id is inserted as given.
                return "INSERT OR ABORT INTO `shortcutentry` (`shortcutid`,`shortcut_label`,`shortcut_enabled`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ShortcutEntry value) {
                stmt.bindLong(1, value.id);
                if (value.label == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.label);
                }

                final Integer _tmp;
                // A null enabled binds NULL, true binds 1, false binds 0.
                _tmp = value.enabled == null ? null : (value.enabled ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM shortcutentry";
            }
        };
    }

    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The acquired statement must go back through release, done in the finally block, so the
        // next call can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // Without this mark endTransaction rolls the delete back, which is what happens when
            // executeUpdateDelete throws.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }
}
