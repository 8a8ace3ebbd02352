package app.accounting;

import app.dao.ShortcutEntry;

import i.p.p;

import java.util.List;

/**
 * Holds shortcut entries for observers; nothing in this class posts to it.
 */
public class EntryListViewModel extends DefaultResponseCallback {
    public final p<List<ShortcutEntry>> entries = new p();
}
