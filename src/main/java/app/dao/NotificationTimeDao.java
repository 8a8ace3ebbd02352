/*
 * Reads and writes notification times in the notificationtimes table through a RoomDatabase. The
 * constructor builds an insert adapter that binds weekDay, time and enabled, and a delete adapter
 * that matches on weekDay alone, both exposed as public fields. loadAll runs a plain SELECT and
 * maps every row back to a NotificationTime, looking columns up by name, so the names here must
 * match the table.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class NotificationTimeDao implements EntityDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<NotificationTime> __insertionAdapterOfNotificationTime;

    public final EntityDeletionOrUpdateAdapter<NotificationTime> __deletionAdapterOfNotificationTime;

    public NotificationTimeDao(RoomDatabase __db) {
        this.database = __db;
        this.__insertionAdapterOfNotificationTime = new EntityInsertionAdapter<NotificationTime>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail this statement with an exception
                // instead of replacing the row.
                return "INSERT OR ABORT INTO `notificationtimes` (`weekDay`,`notification_time`,`notification_enabled`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationTime value) {
                stmt.bindLong(1, value.weekDay);
                if (value.time == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.time);
                }

                final Integer _tmp;
                // Maps enabled to SQL: null binds NULL, true binds 1, false binds 0.
                _tmp = value.enabled == null ? null : (value.enabled ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
            }
        };
        this.__deletionAdapterOfNotificationTime = new EntityDeletionOrUpdateAdapter<NotificationTime>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `notificationtimes` WHERE `weekDay` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationTime value) {
                // Only weekDay is bound, so every row with that weekday is deleted whatever its
                // time or enabled value.
                stmt.bindLong(1, value.weekDay);
            }
        };
    }

    public List<NotificationTime> loadAll() {
        final String _sql = "SELECT * FROM notificationtimes";
        // Zero arguments, because the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // These lookups throw if a column is absent, so a schema mismatch fails before any row
            // is read.
            final int _cursorIndexOfWeekDay = CursorUtil.getColumnIndexOrThrow(_cursor, "weekDay");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_time");
            final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_enabled");
            final List<NotificationTime> _result = new ArrayList<NotificationTime>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotificationTime _item;
                final int _tmpWeekDay;
                _tmpWeekDay = _cursor.getInt(_cursorIndexOfWeekDay);
                final String _tmpTime;
                // A NULL column comes back as a null string.
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                final Boolean _tmpEnabled;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfEnabled)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfEnabled);
                }
                // NULL stays null, 0 becomes false and any other integer becomes true, so a stored
                // 2 reads as true.
                _tmpEnabled = _tmp == null ? null : _tmp != 0;
                // Rebuilt objects keep selected false and pickedHour and pickedMinute at -1.
                _item = new NotificationTime(_tmpWeekDay, _tmpTime, _tmpEnabled);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when reading throws, so the cursor is closed and the query released on
            // every path.
            _cursor.close();
            _statement.release();
        }
    }
}
