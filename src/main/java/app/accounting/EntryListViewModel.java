/*
 * Exposes a LiveData list of ShortcutEntry items that observers can watch.
 */
package app.accounting;

import app.dao.ShortcutEntry;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

public class EntryListViewModel extends DefaultResponseCallback {
    public final MutableLiveData<List<ShortcutEntry>> entries = new MutableLiveData();
}
