/*
 * Robolectric tests for the drafts tab of the main screen and for the Room DAO behind it. A
 * @Before step clears the database singleton, so each test starts with an empty table. Tests
 * insert drafts directly through the DAO, open the tab by signing in, then read the rows, the tab
 * title and the table back. The draft helper builds entries the way the new-entry screen stores
 * them, so the tab's hour formatting, timer, counts and draft limit can be checked against known
 * numbers, and the last test exercises each DAO query and update on its own.
 */
package com.fenrelia.pclawgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.view.DraftActionListener;
import app.dao.NewEntryDao;
import app.dao.TimeEntry;
import app.ui.adapter.DraftAdapter;

import com.fenrelia.pclawgo.activities.MainActivity;
import com.fenrelia.pclawgo.activities.NewEntryActivity;
import com.fenrelia.pclawgo.database.DataBaseHandler;
import com.fenrelia.pclawgo.testing.FirmServerRule;
import com.fenrelia.pclawgo.testing.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Drafts tab of MainActivity (the landing's New Entry tile, after signing in): the signed-in
 * user's drafts from the newentry table, the row timer and checkbox, the swipe actions, the
 * new-entry button and its 15-draft limit; and the newentry DAO the tab rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DraftsJobsTest {

    /**
     * Signing in inside openDrafts goes through this rule's fake server.
     */
    @Rule
    public final FirmServerRule firm = new FirmServerRule();

    /**
     * Set by openDrafts; tests that never open the tab leave it null.
     */
    private MainActivity main;
    /**
     * The fragment implementing DraftActionListener; its recyclerView and drafts list are read
     * directly.
     */
    private DraftActionListener tab;
    /**
     * Fetched again for each test from the freshly built database.
     */
    private NewEntryDao dao;

    @Before
    public void freshDatabase() {
        // The Room singleton would otherwise keep the previous test's database.
        DataBaseHandler.instance = null;
        // getInstance runs after the reset, so the DAO belongs to a new database.
        dao = DataBaseHandler.getInstance(Screens.app()).newEntryDao();
    }

    /** A draft as NewEntryActivity stores it: dates in Date.toString form, durations in ms. */
    private static TimeEntry draft(String email, String matterId, String matterCode, String clientId, String clientName,
                                   String explanation, long durationMillis, String timer) {
        TimeEntry e = new TimeEntry();
        e.userEmail = email;
        e.entryDate = new Date().toString();
        // startTime is always "0" and the entry date is the current time; the matter name repeats
        // the matter code.
        e.startTime = "0";
        // Stored as a millisecond string; the tab shows hours with two decimals, so 5,400,000 ms
        // shows as 1.50.
        e.duration = String.valueOf(durationMillis);
        e.matterId = matterId;
        e.matterCode = matterCode;
        e.matterName = matterCode;
        e.clientId = clientId;
        e.clientName = clientName;
        e.explanation = explanation;
        e.timerStatus = timer;
        return e;
    }

    private int store(TimeEntry e) {
        // insertAll returns the new row ids as longs; the first is narrowed to int, the form
        // compared with the RecordID extra and passed to findByUid.
        return (int) dao.insertAll(e)[0];
    }

    /** Signs in, taps the New Entry tile and finds the Drafts tab (shown first). */
    private void openDrafts() {
        main = Screens.openTimeEntries();
        // If several fragments implement DraftActionListener the last one is kept; if none does,
        // tab stays null and the draw below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DraftActionListener) {
                tab = (DraftActionListener) f;
            }
        }
        // Drawing lays out the list, so getChildAt returns rows.
        Screens.draw(tab.recyclerView);
    }

    private List<List<String>> rows() {
        List<List<String>> out = new ArrayList<>();
        RecyclerView list = tab.recyclerView;
        // A hidden list counts as no rows, so an empty tab gives an empty result.
        if (list.getVisibility() != View.VISIBLE) {
            return out;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = Screens.texts(list.getChildAt(i));
            // Only the first four texts of each row: matter, client, explanation and hours.
            out.add(texts.subList(0, 4));
        }
        return out;
    }

    private String tabTitle() {
        // Tab 0's title carries the draft count, for example DRAFTS (2).
        return main.tabLayout.getTabAt(0).getText().toString();
    }

    private List<TimeEntry> stored() {
        // Only the signed-in user's drafts; the DAO test shows the match ignores case.
        return dao.findByUserEmail(Screens.EMAIL);
    }

    @Test
    public void draftsTabListsTheUsersDraftsWithTheirCountAndTappingOneOpensIt() {
        store(draft(Screens.EMAIL, "101", "HARB-001", "11", "Harbour Logistics Ltd.", "Review bills of lading", 5_400_000, "off"));
        int second = store(draft(Screens.EMAIL, "103", "WHIT-001", "12", "Eleanor Whitfield", "Call with executor", 900_000, "off"));
        // Another user's draft is stored to show it is left out of both the rows and the count.
        store(draft("someone.else@lawoffice.test", "104", "BELL-001", "13", "Marcus Bell", "Not mine", 3_600_000, "off"));

        openDrafts();

        assertEquals("DRAFTS (2)", tabTitle());
        // Ids and names are joined with a colon, and 900,000 ms shows as 0.25 hours.
        assertEquals(List.of(
                List.of("101: HARB-001", "11: Harbour Logistics Ltd.", "Review bills of lading", "1.50"),
                List.of("103: WHIT-001", "12: Eleanor Whitfield", "Call with executor", "0.25")), rows());

        tab.recyclerView.getChildAt(1).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NewEntryActivity.class.getName(), opened.getComponent().getClassName());
        // The row click passes the stored uid, so the second row opens the second stored draft.
        assertEquals(second, opened.getIntExtra("RecordID", -1));
        // Starting that intent should show the new-entry screen filled from the draft, duration
        // included.
        NewEntryActivity entry = (NewEntryActivity) Screens.start(opened);
        assertEquals("WHIT-001", entry.matterField.getText().toString());
        assertEquals("Call with executor", entry.explanationField.getText().toString());
        assertEquals("0.25", entry.durationField.getText().toString());
    }

    @Test
    public void rowTimerStartsAndStopsAndStoresItsDurationAndTheCheckboxSelects() {
        // A draft whose timer has run for 30 minutes on top of the hour already recorded.
        TimeEntry running = draft(Screens.EMAIL, "101", "HARB-001", "11", "Harbour Logistics Ltd.", "Pleadings", 3_600_000, "on");
        // Date.toString drops milliseconds, so the recorded start can be up to a second earlier
        // than the real one.
        running.interimStartTime = new Date(System.currentTimeMillis() - 30 * 60_000).toString();
        int id = store(running);
        openDrafts();
        View timer = tab.recyclerView.getChildAt(0).findViewById(R.id.timer_img);

        timer.performClick();
        TimeEntry stopped = dao.findByUid(id);
        assertEquals("off", stopped.timerStatus);
        long duration = Long.parseLong(stopped.duration);
        // 3,600,000 ms recorded plus 30 minutes elapsed gives 5,400,000 ms. The upper bound allows
        // just under one extra minute for the dropped milliseconds and the test's own running
        // time.
        assertTrue("duration " + duration, duration >= 5_400_000 && duration < 5_460_000);
        // Stopping writes the same value to the end time and the interim end time.
        assertEquals(stopped.interimEndTime, stopped.endTime);
        // The row is redrawn with the new total: 5,400,000 ms is 1.50 hours.
        assertEquals("1.50", ((TextView) tab.recyclerView.getChildAt(0).findViewById(R.id.d_time)).getText().toString());

        timer.performClick();
        TimeEntry restarted = dao.findByUid(id);
        assertEquals("on", restarted.timerStatus);
        assertNotNull(restarted.interimStartTime);
        // Restarting changes only the status and the interim start; the accumulated duration
        // stays.
        assertEquals(stopped.duration, restarted.duration);

        // In bulk mode each row's checkbox selects its draft, in the list and in the table.
        DraftAdapter bulk = new DraftAdapter(tab.drafts, main, tab, true);
        tab.recyclerView.setAdapter(bulk);
        Screens.idle();
        CheckBox box = tab.recyclerView.getChildAt(0).findViewById(R.id.bulk_check_box);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        // The selection is written to the table as 1 or 0 and also tracked in the adapter.
        assertEquals(1, dao.findByUid(id).itemSelected);
        assertEquals(1, bulk.getSelectedItems().size());
        box.performClick();
        assertEquals(0, dao.findByUid(id).itemSelected);
        assertTrue(bulk.getSelectedItems().isEmpty());
    }

    @Test
    public void swipingLeftAsksAndDeletesAndSwipingRightDuplicates() {
        store(draft(Screens.EMAIL, "101", "HARB-001", "11", "Harbour Logistics Ltd.", "First", 1_800_000, "off"));
        store(draft(Screens.EMAIL, "105", "NGP-001", "14", "Northgate Properties Inc.", "Second", 3_600_000, "off"));
        openDrafts();

        // Left: the confirm dialog; Cancel keeps the draft, Delete removes it.
        Screens.swipeAndTapButton(tab.recyclerView, 0, false);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.cancel_action).performClick();
        // Cancel leaves both drafts in the table.
        assertEquals(2, stored().size());
        Screens.swipeAndTapButton(tab.recyclerView, 0, false);
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.ok_action).performClick();
        Screens.idle();
        // After Delete, the table, the tab count and the list all show the one remaining draft.
        assertEquals(1, stored().size());
        assertEquals("Second", stored().get(0).explanation);
        assertEquals("DRAFTS (1)", tabTitle());
        assertEquals(1, rows().size());

        // Right: a copy of the draft is stored and listed.
        Screens.swipeAndTapButton(tab.recyclerView, 0, true);
        // A second is let pass before the table is read, so the stored copy is there.
        Screens.pass(Duration.ofSeconds(1));
        List<TimeEntry> after = stored();
        assertEquals(2, after.size());
        // The copy is stored after the original, as the second row, with the same matter and
        // duration.
        assertEquals("Second", after.get(1).explanation);
        assertEquals("105", after.get(1).matterId);
        assertEquals("3600000", after.get(1).duration);
        assertEquals("DRAFTS (2)", tabTitle());
        assertEquals(2, rows().size());
    }

    @Test
    public void newEntryButtonOpensANewEntryUntilFifteenDraftsThenShowsTheLimit() {
        openDrafts();
        main.fab.performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NewEntryActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request code 1 and no RecordID mean a brand-new entry, not an edit.
        assertEquals(1, started.requestCode);
        assertFalse(started.intent.hasExtra("RecordID"));

        // 14 drafts still allow a new entry; the 15th brings the limit dialog and opens nothing.
        for (int i = 0; i < 14; i++) {
            store(draft(Screens.EMAIL, "101", "HARB-001", "11", "Harbour Logistics Ltd.", "Draft " + i, 600_000, "off"));
        }
        main.fab.performClick();
        assertNotNull(shadowOf(main).getNextStartedActivityForResult());
        // The fifteenth is stored under the upper-cased email, so reaching the limit shows the
        // count ignores the case of the email.
        store(draft(Screens.EMAIL.toUpperCase(), "101", "HARB-001", "11", "Harbour Logistics Ltd.", "Draft 15", 600_000, "off"));
        main.fab.performClick();
        // The earlier call consumed the first started entry, so null here means the limit stopped
        // the button from opening anything.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertEquals("Draft Limit Reached", ((TextView) limit.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void newEntryDaoStoresFindsUpdatesAndDeletesDrafts() {
        int first = store(draft(Screens.EMAIL, "101", "HARB-001", "11", "Harbour Logistics Ltd.", "One", 60_000, "off"));
        int second = store(draft("USER@LawOffice.test", "102", "HARB-002", "11", "Harbour Logistics Ltd.", "Two", 120_000, "new"));
        store(draft("other@lawoffice.test", "104", "BELL-001", "13", "Marcus Bell", "Three", 180_000, "off"));
        // Each insert gets a larger id than the one before.
        assertTrue(second > first);

        // The user's drafts, whatever the case of the stored address, in the order stored.
        List<TimeEntry> mine = dao.findByUserEmail("User@LawOffice.Test");
        assertEquals(2, mine.size());
        assertEquals("One", mine.get(0).explanation);
        assertEquals("Two", mine.get(1).explanation);
        // An unknown uid returns null rather than throwing.
        assertNull(dao.findByUid(9999));

        // Each single-column update changes only its own column; the second draft keeps its own
        // timer status.
        dao.updateTimerStatus(first, "on");
        dao.updateStartTime(first, "s");
        dao.updateInterimStartTime(first, "is");
        dao.updateInterimEndTime(first, "ie");
        dao.updateEndTime(first, "e");
        dao.updateDuration(first, "999");
        dao.updateItemSelected(first, 1);
        TimeEntry one = dao.findByUid(first);
        assertEquals(List.of("on", "s", "is", "ie", "e", "999"),
                List.of(one.timerStatus, one.startTime, one.interimStartTime, one.interimEndTime, one.endTime, one.duration));
        // Storing 1 through updateItemSelected makes isItemSelected true.
        assertTrue(one.isItemSelected());
        assertEquals("new", dao.findByUid(second).timerStatus);

        // A whole-row update keeps the uid; every column round-trips.
        one.taskRate = "300.00";
        one.onHold = true;
        one.rateChosen = true;
        one.rateName = "325.00";
        one.typeOfLawId = "1";
        one.matterTaskBased = "1";
        dao.update(one);
        TimeEntry again = dao.findByUid(first);
        assertEquals(List.of("300.00", "325.00", "1", "1"), List.of(again.taskRate, again.rateName, again.typeOfLawId, again.matterTaskBased));
        assertTrue(again.onHold && again.rateChosen);

        // Deleting by entity removes only that uid. The other draft stored under a differently
        // cased email still matches this user, leaving one.
        dao.delete(again);
        assertNull(dao.findByUid(first));
        assertEquals(1, dao.findByUserEmail(Screens.EMAIL).size());
    }
}
