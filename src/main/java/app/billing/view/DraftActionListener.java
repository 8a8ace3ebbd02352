package app.billing.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.util.SwipeActionCallback;
import app.dao.TimeEntry;
import app.ui.adapter.DraftAdapter;
import app.util.AppUtils;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.activities.MainActivity;
import com.fenrelia.pclawgo.database.DataBaseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Drafts tab of MainActivity (page 0). It lists the current user's local draft entries. Swiping a
 * row right duplicates the draft and swiping it left asks to delete it (TimeEntryActionHandler);
 * tapping a row opens it in NewEntryActivity (DraftAdapter).
 */
public class DraftActionListener extends Fragment {

    /**
     * performAction code: reload the drafts and highlight the newest one.
     */
    public static final int ACTION_REFRESH = 1;

    /**
     * Drafts are narrowed to those whose client, matter or explanation contains this text,
     * ignoring case. Null or empty lists them all.
     */
    public static String currentFilter = null;

    /**
     * The action being carried out; 0 when none is pending.
     */
    public int pendingAction = 0;
    public DraftAdapter draftAdapter;
    public AlertDialog dialog;
    public RecyclerView recyclerView;
    public TextView emptyView;
    /**
     * Adapter position of the row HighlightRowRunnable highlights.
     */
    public int rowPosition = -1;
    public SwipeActionCallback swipeHelper;
    /**
     * The list the adapter shows; it is refilled in place, never replaced.
     */
    public final ArrayList<TimeEntry> drafts = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_drafts, container, false);
        recyclerView = rootView.findViewById(R.id.draft_list);
        emptyView = rootView.findViewById(R.id.empty_view);

        draftAdapter = new DraftAdapter(drafts, getActivity(), this, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(draftAdapter);

        // A right swipe reveals the duplicate button, a left swipe the delete button.
        Bitmap duplicateIcon = BitmapFactory.decodeResource(getResources(), R.drawable.draft_entry_shortcut);
        Bitmap deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
        swipeHelper = new SwipeActionCallback(
                new TimeEntryActionHandler(this), true, "", "", duplicateIcon, deleteIcon);
        new ItemTouchHelper(swipeHelper).attachToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new DividerDecoration(this));

        // The new-entry button makes way while the list scrolls down and comes back on the way up.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy != 0 && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setFabVisible(dy < 0);
                }
            }
        });

        return rootView;
    }

    /**
     * Drafts change on other screens (new entry, notifications), so the list is reloaded each time
     * the tab comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshDrafts(currentFilter);
    }

    /**
     * Reloads the current user's drafts from the database and shows those matching filter.
     */
    public void refreshDrafts(String filter) {
        if (getActivity() == null || draftAdapter == null) {
            return;
        }
        currentFilter = filter;
        DataBaseHandler db = DataBaseHandler.getInstance(getActivity());
        List<TimeEntry> entries = db.newEntryDao().findByUserEmail(AppUtils.getCurrentUserName());
        updateEntries(new ArrayList<>(entries));
    }

    /**
     * Shows entries, as re-read from the database, narrowed by currentFilter. The empty text shows
     * when nothing is left, and the tab title gets the new draft count.
     */
    public void updateEntries(ArrayList<TimeEntry> entries) {
        ArrayList<TimeEntry> shown = new ArrayList<>();
        for (TimeEntry entry : entries) {
            if (matchesFilter(entry, currentFilter)) {
                shown.add(entry);
            }
        }
        drafts.clear();
        drafts.addAll(shown);
        draftAdapter.notifyDataSetChanged();

        if (drafts.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateDraftTabTitle();
        }
    }

    /**
     * A draft's timer was stopped; entries is the user's drafts as re-read from the database.
     */
    public void onDraftsUpdated(ArrayList<TimeEntry> entries) {
        updateEntries(entries);
    }

    /**
     * ACTION_REFRESH follows a saved duplicate: the list is reloaded, and the newest draft, the last
     * row, is scrolled into view and highlighted.
     */
    public void performAction(int action) {
        pendingAction = action;
        if (action == ACTION_REFRESH) {
            refreshDrafts(currentFilter);
            rowPosition = drafts.size() - 1;
            if (rowPosition >= 0) {
                recyclerView.scrollToPosition(rowPosition);
                // Delayed so the row's view holder exists once the new list is laid out.
                recyclerView.postDelayed(new HighlightRowRunnable(this), 500);
            }
        }
        pendingAction = 0;
    }

    private static boolean matchesFilter(TimeEntry entry, String filter) {
        if (TextUtils.isEmpty(filter)) {
            return true;
        }
        String term = filter.toLowerCase(Locale.getDefault());
        String[] fields = {entry.clientName, entry.clientId, entry.matterCode, entry.matterId, entry.explanation};
        for (String field : fields) {
            if (field != null && field.toLowerCase(Locale.getDefault()).contains(term)) {
                return true;
            }
        }
        return false;
    }
}
