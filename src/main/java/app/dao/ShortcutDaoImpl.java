package app.dao;

import i.t.k_2;

public final class ShortcutDaoImpl implements ShortCutDao {
    public final i.t.g database;

    public final i.t.c_2<ShortcutEntry> __insertionAdapterOfShortcutEntry;

    public final k_2 __preparedStmtOfDeleteAll;

    public ShortcutDaoImpl(i.t.g __db) {
        this.database = __db;
        this.__insertionAdapterOfShortcutEntry = new i.t.c_2(__db) {
            @Override
            public String c() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entry without an assigned id
                // never stores 0 as its shortcutid.
                return "INSERT OR ABORT INTO `shortcutentry` (`shortcutid`,`shortcut_label`,`shortcut_enabled`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void e(i.v.a.f.f stmt, Object item) {
                final ShortcutEntry value = (ShortcutEntry) item;
                stmt.c.bindLong(1, value.id);
                if (value.label == null) {
                    stmt.c.bindNull(2);
                } else {
                    stmt.c.bindString(2, value.label);
                }

                final Integer _tmp;
                // enabled is stored as 1, 0, or NULL when it is null.
                _tmp = value.enabled == null ? null : (value.enabled ? 1 : 0);
                if (_tmp == null) {
                    stmt.c.bindNull(3);
                } else {
                    stmt.c.bindLong(3, _tmp);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new k_2(__db) {
            @Override
            public String c() {
                // Removes every row of shortcutentry; there is no condition.
                final String _query = "DELETE FROM shortcutentry";
                return _query;
            }
        };
    }

    public void deleteAll() {
        database.b();
        final i.v.a.f.f _stmt = __preparedStmtOfDeleteAll.a();
        database.c();
        try {
            _stmt.a();
            database.j();
        } finally {
            database.f();
            __preparedStmtOfDeleteAll.d(_stmt);
        }
    }
}
