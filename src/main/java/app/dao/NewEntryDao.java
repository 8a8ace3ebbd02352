/*
 * Turns TimeEntry objects into rows of the newentry table and back, for the draft entries read and
 * written elsewhere. Whole-row inserts and updates share bindColumns, which fills the 33 column
 * placeholders in table order; the update adds the uid once more for its WHERE clause.
 * Single-column changes go through one shared statement per column, and both reads turn their
 * cursor into entries through readEntries. Each write runs in its own transaction and commits only
 * if the statement returns without an exception. The constructor must build every adapter and
 * statement before any method is called.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the newentry table, which holds the draft time entries (TimeEntry). Returned by
 * DataBaseHandler.newEntryDao().
 */
public final class NewEntryDao implements EntryMarker {
    /**
     * The database every adapter and statement is built against; all transactions and queries here
     * go through it.
     */
    public final RoomDatabase database;

    public final EntityInsertionAdapter<TimeEntry> __insertionAdapterOfTimeEntry;

    /**
     * Matches rows by uid alone, so every other field of the entry passed in is ignored on delete.
     */
    public final EntityDeletionOrUpdateAdapter<TimeEntry> __deletionAdapterOfTimeEntry;

    /**
     * Its SQL has 34 placeholders: the first 33 set the columns in table order, and the last
     * selects the row by uid.
     */
    public final EntityDeletionOrUpdateAdapter<TimeEntry> __updateAdapterOfTimeEntry;

    /**
     * The statements in these fields are shared and reused; each caller acquires one, binds the
     * value at 1 and the uid at 2, and must release it when done.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateTimerStatus;

    public final SharedSQLiteStatement __preparedStmtOfUpdateInterimStartTime;

    public final SharedSQLiteStatement __preparedStmtOfUpdateInterimEndTime;

    public final SharedSQLiteStatement __preparedStmtOfUpdateEndTime;

    public final SharedSQLiteStatement __preparedStmtOfUpdateDuration;

    public final SharedSQLiteStatement __preparedStmtOfUpdateStartTime;

    public final SharedSQLiteStatement __preparedStmtOfUpdateItemSelected;

    public NewEntryDao(RoomDatabase __db) {
        this.database = __db;
        // INSERT OR ABORT makes a constraint conflict, such as a uid already in the table, abort
        // the statement and throw. insert and insertAll let that exception escape once their
        // transaction has been rolled back.
        this.__insertionAdapterOfTimeEntry = new EntityInsertionAdapter<TimeEntry>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a uid of 0 into NULL, so a new entry gets the next AUTOINCREMENT id.
                return "INSERT OR ABORT INTO `newentry` (`uid`,`entry_date`,`start_time`,`duration`,`matter_id`,`matter_code`,`matter_name`,`matter_rate`,`client_name`,`client_id`,`client_code`,`code_id`,`code`,`code_name`,`task_rate`,`explanation_id`,`explanation_code`,`explanation_name`,`rate_id`,`rate_code`,`rate_name`,`explanation`,`note`,`end_time`,`interim_start_time`,`interim_end_time`,`timer_status`,`user_email`,`hold_status`,`is_rate_chosen`,`matter_task_based`,`type_of_lawid`,`is_item_selected`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TimeEntry value) {
                // Placeholder 1 is the uid, which the insert SQL wraps in nullif, so the same
                // binding works for both new and existing entries.
                bindColumns(stmt, value);
            }
        };
        this.__deletionAdapterOfTimeEntry = new EntityDeletionOrUpdateAdapter<TimeEntry>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `newentry` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TimeEntry value) {
                // A uid with no matching row deletes nothing and raises no error.
                stmt.bindLong(1, value.uid);
            }
        };
        this.__updateAdapterOfTimeEntry = new EntityDeletionOrUpdateAdapter<TimeEntry>(__db) {
            @Override
            public String createQuery() {
                // The uid column is written with the same value the WHERE clause matches, so the
                // row keeps its key.
                return "UPDATE OR ABORT `newentry` SET `uid` = ?,`entry_date` = ?,`start_time` = ?,`duration` = ?,`matter_id` = ?,`matter_code` = ?,`matter_name` = ?,`matter_rate` = ?,`client_name` = ?,`client_id` = ?,`client_code` = ?,`code_id` = ?,`code` = ?,`code_name` = ?,`task_rate` = ?,`explanation_id` = ?,`explanation_code` = ?,`explanation_name` = ?,`rate_id` = ?,`rate_code` = ?,`rate_name` = ?,`explanation` = ?,`note` = ?,`end_time` = ?,`interim_start_time` = ?,`interim_end_time` = ?,`timer_status` = ?,`user_email` = ?,`hold_status` = ?,`is_rate_chosen` = ?,`matter_task_based` = ?,`type_of_lawid` = ?,`is_item_selected` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TimeEntry value) {
                bindColumns(stmt, value);
                // Must come after bindColumns, which uses placeholders 1 to 33; the uid is bound a
                // second time here for the WHERE clause.
                stmt.bindLong(34, value.uid);
            }
        };
        this.__preparedStmtOfUpdateTimerStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by uid only, so an unknown uid leaves the table unchanged.
                return "UPDATE newentry SET timer_status = ? WHERE uid = ?";
            }
        };
        this.__preparedStmtOfUpdateInterimStartTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE newentry SET interim_start_time = ? WHERE uid = ?";
            }
        };
        this.__preparedStmtOfUpdateInterimEndTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE newentry SET interim_end_time = ? WHERE uid = ?";
            }
        };
        this.__preparedStmtOfUpdateEndTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE newentry SET end_time = ? WHERE uid = ?";
            }
        };
        this.__preparedStmtOfUpdateDuration = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE newentry SET duration = ? WHERE uid = ?";
            }
        };
        this.__preparedStmtOfUpdateStartTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE newentry SET start_time = ? WHERE uid = ?";
            }
        };
        this.__preparedStmtOfUpdateItemSelected = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE newentry SET is_item_selected = ? WHERE uid = ?";
            }
        };
    }

    /** Binds the 33 columns of the entry, in table order, as the insert and the update both need. */
    private static void bindColumns(SupportSQLiteStatement stmt, TimeEntry value) {
        // A uid of 0 marks an entry not yet stored: the insert turns it into NULL and gets a new
        // id.
        stmt.bindLong(1, value.uid);
        // Each nullable text field binds SQL NULL instead of passing null to bindString, so null
        // fields come back as null from readEntries.
        if (value.entryDate == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.entryDate);
        }
        if (value.startTime == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.startTime);
        }
        if (value.duration == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.duration);
        }
        if (value.matterId == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.matterId);
        }
        if (value.matterCode == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.matterCode);
        }
        if (value.matterName == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.matterName);
        }
        if (value.matterRate == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.matterRate);
        }
        if (value.clientName == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, value.clientName);
        }
        if (value.clientId == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.clientId);
        }
        if (value.clientCode == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, value.clientCode);
        }
        if (value.taskCodeId == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindString(12, value.taskCodeId);
        }
        if (value.taskCodeValue == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindString(13, value.taskCodeValue);
        }
        if (value.taskCodeName == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindString(14, value.taskCodeName);
        }
        if (value.taskRate == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindString(15, value.taskRate);
        }
        if (value.explanationCodeId == null) {
            stmt.bindNull(16);
        } else {
            stmt.bindString(16, value.explanationCodeId);
        }
        if (value.explanationCodeValue == null) {
            stmt.bindNull(17);
        } else {
            stmt.bindString(17, value.explanationCodeValue);
        }
        if (value.explanationCodeName == null) {
            stmt.bindNull(18);
        } else {
            stmt.bindString(18, value.explanationCodeName);
        }
        if (value.rateId == null) {
            stmt.bindNull(19);
        } else {
            stmt.bindString(19, value.rateId);
        }
        if (value.rateCodeValue == null) {
            stmt.bindNull(20);
        } else {
            stmt.bindString(20, value.rateCodeValue);
        }
        if (value.rateName == null) {
            stmt.bindNull(21);
        } else {
            stmt.bindString(21, value.rateName);
        }
        if (value.explanation == null) {
            stmt.bindNull(22);
        } else {
            stmt.bindString(22, value.explanation);
        }
        if (value.note == null) {
            stmt.bindNull(23);
        } else {
            stmt.bindString(23, value.note);
        }
        if (value.endTime == null) {
            stmt.bindNull(24);
        } else {
            stmt.bindString(24, value.endTime);
        }
        if (value.interimStartTime == null) {
            stmt.bindNull(25);
        } else {
            stmt.bindString(25, value.interimStartTime);
        }
        if (value.interimEndTime == null) {
            stmt.bindNull(26);
        } else {
            stmt.bindString(26, value.interimEndTime);
        }
        if (value.timerStatus == null) {
            stmt.bindNull(27);
        } else {
            stmt.bindString(27, value.timerStatus);
        }
        if (value.userEmail == null) {
            stmt.bindNull(28);
        } else {
            stmt.bindString(28, value.userEmail);
        }
        // Booleans are stored as 1 or 0; readEntries maps any nonzero value back to true.
        stmt.bindLong(29, value.onHold ? 1 : 0);
        stmt.bindLong(30, value.rateChosen ? 1 : 0);
        if (value.matterTaskBased == null) {
            stmt.bindNull(31);
        } else {
            stmt.bindString(31, value.matterTaskBased);
        }
        if (value.typeOfLawId == null) {
            stmt.bindNull(32);
        } else {
            stmt.bindString(32, value.typeOfLawId);
        }
        // itemSelected is an int and is stored as it is, with no null case.
        stmt.bindLong(33, value.itemSelected);
    }

    public long[] insertAll(final TimeEntry... entries) {
        // Room checks that the call is not made inside a suspending transaction before it opens a
        // blocking one.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the id of each inserted row in the order of entries. For example, two
            // entries with uid 0 get two new ids, in that order. If any insert throws, none of the
            // rows are kept, because setTransactionSuccessful is never reached.
            long[] _result = __insertionAdapterOfTimeEntry.insertAndReturnIdsArray(entries);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    public void insert(final TimeEntry entry) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The new id is not returned, so a caller that needs it must use insertAll or read the
            // row back.
            __insertionAdapterOfTimeEntry.insert(entry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void delete(final TimeEntry entry) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Deletes the row whose uid matches the entry; no matching row is not an error.
            __deletionAdapterOfTimeEntry.handle(entry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void update(final TimeEntry entry) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Overwrites every column from the entry, nulls included, so an entry with only some
            // fields filled clears the stored values of the rest.
            __updateAdapterOfTimeEntry.handle(entry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Each of these setters writes one text column of the row with this uid; a null value stores
     * SQL NULL.
     */
    public void updateTimerStatus(final int uid, final String status) {
        updateColumn(__preparedStmtOfUpdateTimerStatus, status, uid);
    }

    public void updateInterimStartTime(final int uid, final String interimStartTime) {
        updateColumn(__preparedStmtOfUpdateInterimStartTime, interimStartTime, uid);
    }

    public void updateInterimEndTime(final int uid, final String interimEndTime) {
        updateColumn(__preparedStmtOfUpdateInterimEndTime, interimEndTime, uid);
    }

    public void updateEndTime(final int uid, final String endTime) {
        updateColumn(__preparedStmtOfUpdateEndTime, endTime, uid);
    }

    public void updateDuration(final int uid, final String duration) {
        updateColumn(__preparedStmtOfUpdateDuration, duration, uid);
    }

    public void updateStartTime(final int uid, final String startTime) {
        updateColumn(__preparedStmtOfUpdateStartTime, startTime, uid);
    }

    /** Sets one text column of the row with this uid, through the prepared statement for that column. */
    private void updateColumn(final SharedSQLiteStatement prepared, final String value, final int uid) {
        database.assertNotSuspendingTransaction();
        // The statement is bound before the transaction starts, but it is released only in the
        // finally block, so it goes back for reuse even when execution throws.
        final SupportSQLiteStatement _stmt = prepared.acquire();
        // Passing null clears the column, for example to store no end time.
        if (value == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, value);
        }
        _stmt.bindLong(2, uid);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released after endTransaction so the statement is never handed out again while this
            // update is still in progress.
            prepared.release(_stmt);
        }
    }

    /**
     * Kept apart from updateColumn because the value is an int, bound as a long, and can't be
     * null.
     */
    public void updateItemSelected(final int uid, final int selected) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateItemSelected.acquire();
        _stmt.bindLong(1, selected);
        _stmt.bindLong(2, uid);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            __preparedStmtOfUpdateItemSelected.release(_stmt);
        }
    }

    public TimeEntry findByUid(final int uid) {
        final String _sql = "SELECT * FROM newentry WHERE uid = ?";
        // The query object is taken from a pool sized for one argument, and it is released in the
        // finally block with the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, uid);
        database.assertNotSuspendingTransaction();
        // The query runs with no cancellation signal and without copying the cursor.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final List<TimeEntry> _rows = readEntries(_cursor);
            // Returns null when no row has this uid; if somehow more than one did, only the first
            // in cursor order is returned.
            return _rows.isEmpty() ? null : _rows.get(0);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Drafts are stored with the email lowercased, while callers pass the account name as it is, so
     * the match ignores case.
     */
    public List<TimeEntry> findByUserEmail(final String userEmail) {
        final String _sql = "SELECT * FROM newentry WHERE user_email = ? COLLATE NOCASE";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null email binds NULL, and user_email = NULL is never true in SQL, so the result is an
        // empty list, not every row.
        if (userEmail == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userEmail);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // An empty list, never null, when the user has no drafts.
            return readEntries(_cursor);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /** Reads every row of the cursor into a TimeEntry, in the cursor's order. */
    private static List<TimeEntry> readEntries(final Cursor _cursor) {
        // Column indexes are found once, by name, before the loop. getColumnIndexOrThrow throws if
        // a column is missing, so the cursor must hold all 33 columns, as SELECT * on this table
        // does.
        final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
        final int _cursorIndexOfEntryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_date");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfMatterId = CursorUtil.getColumnIndexOrThrow(_cursor, "matter_id");
        final int _cursorIndexOfMatterCode = CursorUtil.getColumnIndexOrThrow(_cursor, "matter_code");
        final int _cursorIndexOfMatterName = CursorUtil.getColumnIndexOrThrow(_cursor, "matter_name");
        final int _cursorIndexOfMatterRate = CursorUtil.getColumnIndexOrThrow(_cursor, "matter_rate");
        final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "client_name");
        final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
        final int _cursorIndexOfClientCode = CursorUtil.getColumnIndexOrThrow(_cursor, "client_code");
        final int _cursorIndexOfTaskCodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "code_id");
        final int _cursorIndexOfTaskCodeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
        final int _cursorIndexOfTaskCodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "code_name");
        final int _cursorIndexOfTaskRate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_rate");
        final int _cursorIndexOfExplanationCodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_id");
        final int _cursorIndexOfExplanationCodeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_code");
        final int _cursorIndexOfExplanationCodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_name");
        final int _cursorIndexOfRateId = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_id");
        final int _cursorIndexOfRateCodeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_code");
        final int _cursorIndexOfRateName = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_name");
        final int _cursorIndexOfExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation");
        final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
        final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
        final int _cursorIndexOfInterimStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "interim_start_time");
        final int _cursorIndexOfInterimEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "interim_end_time");
        final int _cursorIndexOfTimerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "timer_status");
        final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "user_email");
        final int _cursorIndexOfOnHold = CursorUtil.getColumnIndexOrThrow(_cursor, "hold_status");
        final int _cursorIndexOfRateChosen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_rate_chosen");
        final int _cursorIndexOfMatterTaskBased = CursorUtil.getColumnIndexOrThrow(_cursor, "matter_task_based");
        final int _cursorIndexOfTypeOfLawId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_of_lawid");
        final int _cursorIndexOfItemSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_item_selected");
        // Sized to the row count, so the list does not grow while it is filled.
        final List<TimeEntry> _result = new ArrayList<TimeEntry>(_cursor.getCount());
        // The cursor starts before the first row, so moveToNext visits every row once; an empty
        // cursor leaves the list empty.
        while (_cursor.moveToNext()) {
            final TimeEntry _item = new TimeEntry();
            // getString returns null for NULL columns, so each nullable text field comes back
            // exactly as bindColumns stored it.
            _item.uid = _cursor.getInt(_cursorIndexOfUid);
            _item.entryDate = _cursor.getString(_cursorIndexOfEntryDate);
            _item.startTime = _cursor.getString(_cursorIndexOfStartTime);
            _item.duration = _cursor.getString(_cursorIndexOfDuration);
            _item.matterId = _cursor.getString(_cursorIndexOfMatterId);
            _item.matterCode = _cursor.getString(_cursorIndexOfMatterCode);
            _item.matterName = _cursor.getString(_cursorIndexOfMatterName);
            _item.matterRate = _cursor.getString(_cursorIndexOfMatterRate);
            _item.clientName = _cursor.getString(_cursorIndexOfClientName);
            _item.clientId = _cursor.getString(_cursorIndexOfClientId);
            _item.clientCode = _cursor.getString(_cursorIndexOfClientCode);
            _item.taskCodeId = _cursor.getString(_cursorIndexOfTaskCodeId);
            _item.taskCodeValue = _cursor.getString(_cursorIndexOfTaskCodeValue);
            _item.taskCodeName = _cursor.getString(_cursorIndexOfTaskCodeName);
            _item.taskRate = _cursor.getString(_cursorIndexOfTaskRate);
            _item.explanationCodeId = _cursor.getString(_cursorIndexOfExplanationCodeId);
            _item.explanationCodeValue = _cursor.getString(_cursorIndexOfExplanationCodeValue);
            _item.explanationCodeName = _cursor.getString(_cursorIndexOfExplanationCodeName);
            _item.rateId = _cursor.getString(_cursorIndexOfRateId);
            _item.rateCodeValue = _cursor.getString(_cursorIndexOfRateCodeValue);
            _item.rateName = _cursor.getString(_cursorIndexOfRateName);
            _item.explanation = _cursor.getString(_cursorIndexOfExplanation);
            _item.note = _cursor.getString(_cursorIndexOfNote);
            _item.endTime = _cursor.getString(_cursorIndexOfEndTime);
            _item.interimStartTime = _cursor.getString(_cursorIndexOfInterimStartTime);
            _item.interimEndTime = _cursor.getString(_cursorIndexOfInterimEndTime);
            _item.timerStatus = _cursor.getString(_cursorIndexOfTimerStatus);
            _item.userEmail = _cursor.getString(_cursorIndexOfUserEmail);
            // Any nonzero value reads as true, so both 1 and, say, 2 give an entry on hold.
            _item.onHold = _cursor.getInt(_cursorIndexOfOnHold) != 0;
            _item.rateChosen = _cursor.getInt(_cursorIndexOfRateChosen) != 0;
            _item.matterTaskBased = _cursor.getString(_cursorIndexOfMatterTaskBased);
            _item.typeOfLawId = _cursor.getString(_cursorIndexOfTypeOfLawId);
            // Read as a plain int, the same value updateItemSelected and bindColumns write.
            _item.itemSelected = _cursor.getInt(_cursorIndexOfItemSelected);
            _result.add(_item);
        }
        return _result;
    }
}
