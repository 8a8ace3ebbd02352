/*
 * Drives the lookup screen and the new entry's drop-downs against the firm server's data. Before
 * each test, openNewEntry opens the time entries, taps the add button and starts the
 * NewEntryActivity it requested. openLookup taps one of the entry's fields, keeps the request
 * intent and starts the lookup; answer then hands the finished lookup's result back to the entry
 * against that same intent. searched waits for a tab's server answer, column reads a text from
 * each listed row, and filter runs an adapter's Filter to completion.
 */
package com.fenrelia.pclawgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.view.BaseListFragment;
import app.cache.util.DataCache;
import app.ui.adapter.ExplanationAdapter;
import app.ui.adapter.MatterSuggestionAdapter;
import app.ui.adapter.RateAdapter;
import app.ui.adapter.TaskCodeAdapter;

import com.fenrelia.pclawgo.activities.MainActivity;
import com.fenrelia.pclawgo.activities.NewEntryActivity;
import com.fenrelia.pclawgo.activities.SearchLookUpActivity;
import com.fenrelia.pclawgo.database.DataBaseHandler;
import com.fenrelia.pclawgo.model.ExplanationData;
import com.fenrelia.pclawgo.model.MatterData;
import com.fenrelia.pclawgo.model.RateData;
import com.fenrelia.pclawgo.model.TaskCodeData;
import com.fenrelia.pclawgo.testing.FirmServerRule;
import com.fenrelia.pclawgo.testing.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The lookup screen (SearchLookUpActivity) opened from a new time entry's fields, and the entry's
 * drop-downs: four tabs filled from the server, search as you type and on submit,
 * the responsible-lawyer filter, and a pick that returns to the entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LookupJobsTest {

    @Rule
    public final FirmServerRule firm = new FirmServerRule();

    /**
     * Shared by the helpers: entry is the screen under test, and request is the last lookup
     * intent, which answer needs in order to deliver the result.
     */
    private NewEntryActivity entry;
    private Intent request;

    @Before
    public void openNewEntry() {
        // Clears the static handler so the database handler is built anew for this test.
        DataBaseHandler.instance = null;
        MainActivity main = Screens.openTimeEntries();
        main.fab.performClick();
        // The add button only records a start for a result; the entry is built here from that
        // intent.
        entry = (NewEntryActivity) Screens.start(shadowOf(main).getNextStartedActivityForResult().intent);
    }

    private SearchLookUpActivity openLookup(View field) {
        field.performClick();
        // Fails with a null pointer if the tap started nothing for a result.
        ShadowActivity.IntentForResult started = shadowOf(entry).getNextStartedActivityForResult();
        request = started.intent;
        return (SearchLookUpActivity) Screens.start(request);
    }

    private void answer(Activity finished) {
        assertTrue(finished.isFinishing());
        // Fails unless the lookup finished; its result code and intent are delivered to the entry
        // as onActivityResult would receive them, and idle lets the entry act on them.
        shadowOf(entry).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Screens.idle();
    }

    /** Lets the lookup's 1.5 s search delay pass and waits for the server's answer to be listed. */
    private static void searched(BaseListFragment tab) {
        // 1600 ms clears the 1.5 s delay; the answer is in once the list becomes visible or the
        // loading text reports No results.
        Screens.pass(Duration.ofMillis(1600));
        Screens.waitFor(() -> tab.recyclerView.getVisibility() == View.VISIBLE || tab.loadingView.getText().toString().contains("No"));
    }

    private static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Only rows laid out as children are read, so rows scrolled off screen are not counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void explanationAndRateTabsSearchAndReturnThePickToTheEntry() {
        SearchLookUpActivity lookup = openLookup(entry.explanationCodeField);
        // The explanation code field opens the lookup on tab 2 and the rate field on tab 3.
        assertEquals(2, lookup.searchTabLayout.getSelectedTabPosition());
        searched(lookup.explanationFragment);
        RecyclerView codes = lookup.explanationFragment.recyclerView;
        assertEquals(List.of("CT", "EM", "RV", "TC", "TR"), column(codes, R.id.lookup_name));
        // Pulling the list down asks the server again and lists its answer anew.
        RecyclerView.Adapter<?> before = codes.getAdapter();
        Screens.pullToRefresh(lookup.explanationFragment.refreshLayout);
        searched(lookup.explanationFragment);
        Screens.waitFor(() -> codes.getAdapter() != before);
        assertEquals(List.of("CT", "EM", "RV", "TC", "TR"), column(codes, R.id.lookup_name));
        // Typing narrows the list at once, on code or name.
        lookup.searchView.setQuery("mail", false);
        Screens.idle();
        assertEquals(List.of("EM"), column(codes, R.id.lookup_name));
        Screens.tapRow(codes, "EM");
        answer(lookup);
        assertEquals("EM", entry.explanationCodeField.getText().toString());
        assertEquals("Email correspondence", entry.explanationField.getText().toString());

        // Rates: typed text narrows the list too; the picked rate is kept as chosen.
        lookup = openLookup(entry.rateField);
        assertEquals(3, lookup.searchTabLayout.getSelectedTabPosition());
        searched(lookup.rateCodeFragment);
        RecyclerView rates = lookup.rateCodeFragment.recyclerView;
        // The five rate codes give five rows; only the count is checked before narrowing.
        assertEquals(List.of("ESTATE", "PARTNER", "ASSOCIATE", "CLERK", "PROBONO").size(), rates.getChildCount());
        lookup.searchView.setQuery("cle", false);
        Screens.idle();
        assertEquals(List.of("CLERK"), column(rates, R.id.lookup_name));
        Screens.tapRow(rates, "CLERK");
        answer(lookup);
        // The pick puts CLERK's rate, 95.00, in the field and marks it as chosen.
        assertEquals("95.00", entry.rateField.getText().toString());
        assertTrue(entry.rateChosen);
    }

    @Test
    public void matterTabFiltersByResponsibleLawyerAndSearchTerm() {
        SearchLookUpActivity lookup = openLookup(entry.matterField);
        searched(lookup.matterFragment);
        RecyclerView matters = lookup.matterFragment.recyclerView;

        CheckBox responsible = lookup.findViewById(R.id.filter_on_responsibile_lawyer);
        // Each tap reruns the search: checked, three of the five matters remain; unchecked, all
        // five return.
        responsible.performClick();
        searched(lookup.matterFragment);
        assertEquals(List.of("WHIT-001", "HARB-001", "NGP-001"), column(matters, R.id.lookup_number));
        responsible.performClick();
        searched(lookup.matterFragment);
        assertEquals(5, matters.getChildCount());

        // true submits the query; the two harbour matters come back, HARB-002 first.
        lookup.searchView.setQuery("harbour", true);
        searched(lookup.matterFragment);
        assertEquals(List.of("HARB-002", "HARB-001"), column(matters, R.id.lookup_number));

        // A matter that is not task based lists every task code on the task tab.
        Screens.tapRow(matters, "HARB-002");
        assertEquals(1, lookup.searchTabLayout.getSelectedTabPosition());
        searched(lookup.taskCodeFragment);
        assertEquals(9, lookup.taskCodeFragment.recyclerView.getAdapter().getItemCount());
        Screens.tapRow(lookup.taskCodeFragment.recyclerView, "GEN");
        answer(lookup);
        assertEquals("Harbour Logistics - Lease Review", entry.matterField.getText().toString());
        assertEquals("GEN General", entry.taskCodeField.getText().toString());
    }

    @Test
    public void dropDownsAreFilledFromTheServerAndPickAMatter() {
        entry.matterDropDown.performClick();
        // The first tap loads the matters from the server into DataCache.matters, after which the
        // adapter holds five.
        Screens.waitFor(() -> !DataCache.matters.isEmpty() && entry.matterAdapter.getCount() == 5);
        // Completing with row 0 selected fills the drop-down with that matter's name and the
        // client field with its related contact.
        entry.matterDropDown.setListSelection(0);
        entry.matterDropDown.performCompletion();
        Screens.idle();
        assertEquals(entry.matterData.matterName, entry.matterDropDown.getText().toString());
        assertEquals(entry.matterData.relatedContactName, entry.clientNameField.getText().toString());

        // The task and rate drop-downs load nine and five items the same way.
        entry.taskDropDown.performClick();
        Screens.waitFor(() -> entry.taskAdapter.getCount() == 9);
        entry.rateDropDown.performClick();
        Screens.waitFor(() -> entry.rateAdapter.getCount() == 5);
    }

    private static void filter(android.widget.Filter filter, String text) {
        // Filter.filter works off the calling thread and reports through the listener, so a
        // one-element array holds the flag the lambda sets and waitFor polls.
        boolean[] done = {false};
        filter.filter(text, count -> done[0] = true);
        Screens.waitFor(() -> done[0]);
    }

    @Test
    public void dropDownFiltersMatchCodeAndNameIgnoringCase() {
        ArrayList<MatterData> matters = new ArrayList<>();
        MatterData m = new MatterData();
        m.matterCode = "HARB-001";
        m.matterName = "Harbour v. Coastal Freight";
        matters.add(m);
        MatterData other = new MatterData();
        other.matterCode = "BELL-001";
        other.matterName = "Bell - Employment Dispute";
        matters.add(other);
        MatterSuggestionAdapter matterAdapter = new MatterSuggestionAdapter(entry, R.layout.autocomplete_list_item, matters);
        // 001 - harbour matches the code part and, ignoring case, the name part; the match
        // converts back to code - name.
        filter(matterAdapter.getFilter(), "001 - harbour");
        assertEquals(1, matterAdapter.getCount());
        assertEquals("HARB-001 - Harbour v. Coastal Freight", matterAdapter.getFilter().convertResultToString(matterAdapter.getItem(0)));
        // No match leaves the list as it was.
        filter(matterAdapter.getFilter(), "zzz");
        assertEquals(1, matterAdapter.getCount());

        ArrayList<TaskCodeData> tasks = new ArrayList<>(List.of(new TaskCodeData("13", "L210", "Pleadings", "300.00"), new TaskCodeData("1", "GEN", "General", "")));
        TaskCodeAdapter taskAdapter = new TaskCodeAdapter(entry, R.layout.autocomplete_list_item, tasks);
        // Task codes match on their name ignoring case, explanation codes on code - name, and
        // rates on the amount, so 325 picks PARTNER.
        filter(taskAdapter.getFilter(), "PLEAD");
        assertEquals(1, taskAdapter.getCount());
        assertEquals("L210", taskAdapter.getItem(0).taskCode);

        ArrayList<ExplanationData> codes = new ArrayList<>(List.of(new ExplanationData("2", "EM", "Email correspondence"), new ExplanationData("1", "TC", "Telephone call")));
        ExplanationAdapter explanationAdapter = new ExplanationAdapter(entry, R.layout.autocomplete_list_item, codes);
        filter(explanationAdapter.getFilter(), "tc - tele");
        assertEquals(1, explanationAdapter.getCount());
        assertEquals("TC", explanationAdapter.getItem(0).explanationCode);

        RateData clerk = new RateData("4", "95.00", "CLERK");
        RateData partner = new RateData("2", "325.00", "PARTNER");
        RateAdapter rateAdapter = new RateAdapter(entry, R.layout.autocomplete_list_item, new ArrayList<>(List.of(clerk, partner)));
        filter(rateAdapter.getFilter(), "325");
        assertEquals(1, rateAdapter.getCount());
        assertEquals("PARTNER", rateAdapter.getItem(0).rateCode);
    }
}
