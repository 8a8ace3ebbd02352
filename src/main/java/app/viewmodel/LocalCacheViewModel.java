/*
 * Replaces the locally stored shortcut entries: saveItems first deletes every stored row, then
 * inserts the given list in one database transaction through the Room DAO implementation's
 * insertion adapter.
 */
package app.viewmodel;

import android.app.Application;

import app.accounting.EntryListViewModel;
import app.dao.ShortcutDaoImpl;
import app.dao.ShortcutEntry;

import com.fenrelia.pclawgo.PCLawGoApplication;
import com.fenrelia.pclawgo.database.DataBaseHandler;

import java.util.List;
import java.util.Objects;

public class LocalCacheViewModel extends BaseViewModel{
    public EntryListViewModel localStore;

    public LocalCacheViewModel(Application application) {
      super(application);
        initStore();
    }
    public void initStore(){
        context = PCLawGoApplication.getInstance().getApplicationContext();
        localStore = new EntryListViewModel();
    }
    public void saveItems(List<ShortcutEntry> entries){
        // localStore is only checked here; initStore must have run, which the constructor does.
        Objects.requireNonNull(localStore);
        // The delete runs before and outside the insert transaction, so it commits on its own.
        DataBaseHandler handler = DataBaseHandler.getInstance(context);
        ((ShortcutDaoImpl) handler.shortCutDao()).deleteAll();
        // Insert the new entries inside one transaction
        ShortcutDaoImpl dao = (ShortcutDaoImpl) handler.shortCutDao();
        dao.database.assertNotSuspendingTransaction();
        dao.database.beginTransaction();
        // endTransaction in finally runs even when the insert throws; setTransactionSuccessful is
        // reached only after insertion succeeds.
        try {
            // Inserts the whole list in one call; an empty list inserts nothing and still commits.
            dao.__insertionAdapterOfShortcutEntry.insert(entries);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
    }

}
