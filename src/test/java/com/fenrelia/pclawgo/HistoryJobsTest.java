/*
 * Drives the History tab of MainActivity under Robolectric against the firm server that
 * FirmServerRule supplies, checking the week strip, the day's rows and totals, the read-only
 * detail, swipe-to-draft, error dialogs and the reload after a sent entry. Each test first calls
 * openHistory, which stores the activity and its History fragment in fields that the helpers rows,
 * weekDates and highlightedDay read from the live views. Any step that starts a server request has
 * to be followed by waitForLoad before the views are read. Expected dates are computed from
 * LocalDate.now() through datesOfWeek and indexInWeek, so the assertions hold on whichever day the
 * suite runs. The database singleton is cleared before every test so stored drafts do not carry
 * over from one test to the next.
 */
package com.fenrelia.pclawgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.view.DraftActionListener;
import app.billing.view.HistoryFragment;
import app.cache.util.ApiHelper;
import app.dao.TimeEntry;
import app.util.AppUtils;

import com.fenrelia.pclawgo.activities.DetailActivity;
import com.fenrelia.pclawgo.activities.HistoryDetailActivity;
import com.fenrelia.pclawgo.activities.LoginActivity;
import com.fenrelia.pclawgo.activities.MainActivity;
import com.fenrelia.pclawgo.activities.NewEntryActivity;
import com.fenrelia.pclawgo.activities.SearchLookUpActivity;
import com.fenrelia.pclawgo.database.DataBaseHandler;
import com.fenrelia.pclawgo.testing.FirmServerRule;
import com.fenrelia.pclawgo.testing.Screens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The History tab of MainActivity (reached from the landing's New Entry tile after signing in):
 * the week strip and the day's billed entries from the server, the read-only entry detail,
 * swiping an entry into a new draft, and the reload after a new entry was sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HistoryJobsTest {

    /**
     * Provides the server the app's requests reach; the empty-week test also stops and restarts it
     * through its static methods.
     */
    @Rule
    public final FirmServerRule firm = new FirmServerRule();

    /**
     * Taken once per test instance, so every expectation in a test is computed from the same day.
     */
    private final LocalDate today = LocalDate.now();
    /**
     * Set only by openHistory; every helper below reads it, so it must run first in each test.
     */
    private MainActivity main;
    private HistoryFragment history;

    @Before
    public void freshDatabase() {
        // The Room singleton would otherwise keep the previous test's drafts.
        DataBaseHandler.instance = null;
    }

    /** Signs in, taps the landing's time entry tile (id 1) and then the HISTORY tab. */
    private void openHistory() {
        main = Screens.openTimeEntries();
        main.tabLayout.getTabAt(1).view.performClick();
        // Read after the tab click so the field holds the fragment that the HISTORY tab actually
        // shows.
        history = main.historyFragment;
        // Opening the tab starts a load, so the views are read only once it has ended.
        waitForLoad();
    }

    private void waitForLoad() {
        // Used as the end-of-load signal for both successful and failed loads, since the error
        // steps also wait on it before reading their dialog.
        Screens.waitFor(() -> history.progressBar.getVisibility() == View.GONE);
    }

    /** The rows the history list shows, each as its shown texts. */
    private List<List<String>> rows() {
        List<List<String>> out = new ArrayList<>();
        RecyclerView list = history.historyList;
        // When a day has no entries the list is hidden in favour of the empty view; returning
        // nothing here keeps stale child views out of the result.
        if (list.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Counts only attached child views; at the configured 640dp height every row these tests
        // expect fits on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(Screens.texts(list.getChildAt(i)));
        }
        return out;
    }

    private List<String> weekDates() {
        List<String> out = new ArrayList<>();
        GridView grid = history.weekGrid;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Trimmed because the date cells pad the number with spaces, as the " 1 " assertion in
            // the last test shows.
            out.add(((TextView) grid.getChildAt(i).findViewById(R.id.date_view)).getText().toString().trim());
        }
        return out;
    }

    private int highlightedDay() {
        GridView grid = history.weekGrid;
        int found = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A highlighted cell is recognised by a non-null background on its date view; the
            // assertion fails if a second cell has one, and -1 is returned when none does.
            if (grid.getChildAt(i).findViewById(R.id.date_view).getBackground() != null) {
                assertEquals("only one day is highlighted", -1, found);
                found = i;
            }
        }
        return found;
    }

    private static List<String> datesOfWeek(LocalDate day) {
        // previousOrSame keeps a Sunday and otherwise steps back: Wednesday 2025-12-31 gives
        // Sunday 2025-12-28, so the list becomes 28, 29, 30, 31, 1, 2, 3 without padding.
        LocalDate sunday = day.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            out.add(String.valueOf(sunday.plusDays(i).getDayOfMonth()));
        }
        return out;
    }

    private static int indexInWeek(LocalDate day) {
        // DayOfWeek runs from Monday = 1 to Sunday = 7, so % 7 maps Sunday to 0 and leaves Monday
        // to Saturday at 1 to 6, matching the strip's Sunday-first order.
        return day.getDayOfWeek().getValue() % 7;
    }

    /** Another device of the same lawyer sends an entry to the server. */
    private static void sendEntryFromElsewhere(String matterId, LocalDate day, int seconds, String explanation) throws Exception {
        // Builds the Addbilling body and hands it to the server through Screens.serverAnswer, not
        // through the app, so the app learns of the entry only when it reloads.
        JSONObject body = new JSONObject();
        body.put("MatterID", matterId);
        // The date gets a fixed 08:00 time; Duration is in seconds, so the 900 used below shows in
        // the list as 0.25 hours.
        body.put("EntryDate", day + "T08:00:00");
        body.put("Duration", seconds);
        body.put("TaskCodeId", "1");
        body.put("Explanation", explanation);
        Screens.serverAnswer("Addbilling", body.toString());
    }

    @Test
    public void historyTabShowsTheWeekAndItsEntriesAndMovesToAnotherWeek() throws Exception {
        openHistory();

        // This week, Sunday to Saturday, with today circled and today's entry listed.
        assertEquals(datesOfWeek(today), weekDates());
        // The strip's first cell must be Sunday whatever today is.
        assertEquals("Sun", ((TextView) history.weekGrid.getChildAt(0).findViewById(R.id.day_view)).getText().toString());
        assertEquals(indexInWeek(today), highlightedDay());
        // Each row reads as its matter header, hours, client name and explanation, in that order.
        assertEquals(List.of(List.of("103: WHIT-001", "0.50", "Eleanor Whitfield", "Email to estate accountant")), rows());
        assertEquals("0.50", history.totalHoursText.getText().toString());
        // The month label follows the selected day, in US English.
        assertEquals(today.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)), history.monthName.getText().toString());

        // The calendar icon's picker moves to the week of the day a week ago.
        LocalDate weekAgo = today.minusDays(7);
        // The calendar icon belongs to the activity's toolbar, so it is looked up on main rather
        // than in the fragment.
        main.findViewById(R.id.cal_icon).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so the one-based month value is reduced by one.
        picker.updateDate(weekAgo.getYear(), weekAgo.getMonthValue() - 1, weekAgo.getDayOfMonth());
        // Confirming the picker loads the chosen week, hence the wait that follows.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForLoad();
        assertEquals(datesOfWeek(weekAgo), weekDates());
        assertEquals(indexInWeek(weekAgo), highlightedDay());
        assertEquals(List.of(List.of("105: NGP-001", "2.00", "Northgate Properties Inc.", "Draft requisition letter")), rows());
        assertEquals(weekAgo.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)), history.monthName.getText().toString());

        // Tapping a neighbouring day of that week shows that day's entry.
        boolean earlier = indexInWeek(weekAgo) > 0;
        // Steps back one day unless the week-ago day is Sunday (index 0), in which case it steps
        // forward; either way the neighbour stays inside 0 to 6.
        int neighbour = indexInWeek(weekAgo) + (earlier ? -1 : 1);
        history.weekGrid.getChildAt(neighbour).findViewById(R.id.date_view).performClick();
        Screens.idle();
        assertEquals(neighbour, highlightedDay());
        // The neighbour is one day either side of today minus 7, so it is today minus 8 when
        // stepping back and today minus 6 when stepping forward.
        LocalDate shownDay = earlier ? today.minusDays(8) : today.minusDays(6);
        assertEquals(earlier
                        ? List.of(List.of("103: WHIT-001", "0.75", "Eleanor Whitfield", "Letter to beneficiaries"))
                        : List.of(List.of("101: HARB-001", "1.50", "Harbour Logistics Ltd.", "Draft reply to statement of defence")),
                rows());

        // An entry sent from elsewhere shows after pulling the list down; the day's total adds up.
        sendEntryFromElsewhere("102", shownDay, 900, "Call with landlord's counsel");
        // Only a pull-to-refresh makes the app fetch again, which is how the entry sent from
        // elsewhere shows up.
        Screens.pullToRefresh(history.refreshLayout);
        waitForLoad();
        List<List<String>> rows = rows();
        assertEquals(2, rows.size());
        // The newly sent entry is expected as the first row, above the entry that was already
        // there.
        assertEquals(List.of("102: HARB-002", "0.25", "Harbour Logistics Ltd.", "Call with landlord's counsel"), rows.get(0));
        // 0.25 added to 0.75 gives 1.00 on the earlier day; 0.25 added to 1.50 gives 1.75 on the
        // later one.
        assertEquals(earlier ? "1.00" : "1.75", history.totalHoursText.getText().toString());
        // The refresh keeps the day that was tapped selected rather than going back to the week's
        // default day.
        assertEquals(neighbour, highlightedDay());
    }

    @Test
    public void tappingAnEntryShowsItReadOnlyAndItsExplanation() {
        openHistory();
        // The first row on a freshly opened tab is today's only entry.
        history.historyList.getChildAt(0).performClick();
        // Screens.next returns the activity that main has just started.
        HistoryDetailActivity detail = (HistoryDetailActivity) Screens.next(main);

        // The detail screen shows the date in a different pattern from the list, as a short month
        // name with the day padded to two digits.
        assertEquals(today.format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US)),
                ((TextView) detail.findViewById(R.id.entry_date)).getText().toString());
        assertEquals("0.50", ((TextView) detail.findViewById(R.id.duration_field)).getText().toString());
        assertEquals("Eleanor Whitfield", ((TextView) detail.findViewById(R.id.client_name_field)).getText().toString());
        assertEquals("Estate administration", ((TextView) detail.findViewById(R.id.matter_field)).getText().toString());
        assertEquals("CORR Correspondence", ((TextView) detail.findViewById(R.id.task_code_field)).getText().toString());
        assertEquals("EM", ((TextView) detail.findViewById(R.id.expl_code_field)).getText().toString());
        assertEquals("Email to estate accountant", detail.explanationText.getText().toString());
        // Read-only: nothing to save or send, the fields are disabled.
        assertEquals(View.GONE, detail.findViewById(R.id.toolbar_save).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.send_tm).getVisibility());
        assertFalse(detail.findViewById(R.id.duration_field).isEnabled());
        assertFalse(detail.findViewById(R.id.hold_flag).isEnabled());

        // Tapping the explanation opens the full-text screen, here in its read-only form.
        detail.explanationText.performClick();
        DetailActivity explanation = (DetailActivity) Screens.next(detail);
        assertEquals("Explanation (read only)", explanation.titleText.getText().toString());
        assertEquals("Email to estate accountant", explanation.inputField.getText().toString());
        // Not focusable, so the text cannot be edited, and the save action is hidden.
        assertFalse(explanation.inputField.isFocusable());
        assertEquals(View.GONE, explanation.findViewById(R.id.save_text).getVisibility());
    }

    private List<TimeEntry> drafts() {
        // Reads the stored drafts for the signed-in user straight from the DAO, independent of
        // what any tab displays.
        return DataBaseHandler.getInstance(main).newEntryDao().findByUserEmail(AppUtils.getCurrentUserName());
    }

    @Test
    public void swipingAnEntryRightCopiesItIntoADraftUpToTheLimit() {
        openHistory();
        // Tab 0 is the drafts tab, whose title carries the current draft count.
        assertEquals("DRAFTS (0)", main.tabLayout.getTabAt(0).getText().toString());

        // Swipes row 0 to the right (true) and taps the button the swipe reveals.
        Screens.swipeAndTapButton(history.historyList, 0, true);
        Screens.idle();

        List<TimeEntry> drafts = drafts();
        assertEquals(1, drafts.size());
        TimeEntry draft = drafts.get(0);
        assertEquals("103", draft.matterId);
        assertEquals("WHIT-001", draft.matterCode);
        assertEquals("Eleanor Whitfield", draft.clientName);
        assertEquals("Email to estate accountant", draft.explanation);
        // Stored as a string in milliseconds: 0.50 hours is 30 minutes, which is 1,800,000 ms.
        assertEquals("1800000", draft.duration);
        assertEquals("DRAFTS (1)", main.tabLayout.getTabAt(0).getText().toString());

        // The Drafts tab lists the copy.
        main.tabLayout.getTabAt(0).view.performClick();
        Screens.idle();
        DraftActionListener draftsTab = null;
        // The drafts fragment is found by type among the activity's fragments; if several matched,
        // the last one would be used.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DraftActionListener) {
                draftsTab = (DraftActionListener) f;
            }
        }
        assertEquals(1, draftsTab.recyclerView.getChildCount());
        assertTrue(Screens.texts(draftsTab.recyclerView.getChildAt(0)).contains("Email to estate accountant"));

        // With 15 drafts stored, the swipe shows the limit dialog and stores nothing.
        for (int i = 1; i < 15; i++) {
            TimeEntry more = new TimeEntry();
            more.userEmail = AppUtils.getCurrentUserName();
            more.explanation = "Draft " + i;
            DataBaseHandler.getInstance(main).newEntryDao().insert(more);
        }
        // Going back to History reloads it before the second swipe.
        main.tabLayout.getTabAt(1).view.performClick();
        waitForLoad();
        Screens.swipeAndTapButton(history.historyList, 0, true);
        Screens.idle();
        assertEquals("Draft Limit Reached", Screens.dialogTexts().get(0));
        // Still 15, so the swipe at the limit stored nothing.
        assertEquals(15, drafts().size());
    }

    @Test
    public void emptyWeekShowsNoEntriesErrorsShowTheirMessageAndAuthFailureLeadsToLogin() throws Exception {
        openHistory();

        // A week without entries (the server answers 404): the empty text, no dialog.
        LocalDate longAgo = today.minusYears(1);
        main.findViewById(R.id.cal_icon).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(longAgo.getYear(), longAgo.getMonthValue() - 1, longAgo.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForLoad();
        assertEquals(datesOfWeek(longAgo), weekDates());
        assertEquals(View.VISIBLE, history.emptyView.getVisibility());
        assertEquals(View.GONE, history.historyList.getVisibility());
        assertEquals("0.00", history.totalHoursText.getText().toString());
        // The picker is still the latest dialog, which proves no error dialog was opened for the
        // empty week.
        assertTrue(ShadowDialog.getLatestDialog() == picker);

        // The server can't be reached: its message in a dialog whose OK only closes it.
        FirmServerRule.stopServer();
        Screens.pullToRefresh(history.refreshLayout);
        waitForLoad();
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of("Something went wrong. Please try again.", "OK"), Screens.dialogTexts());
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(failed.isShowing());
        // Dismissing the error leaves the user on the main screen.
        assertFalse(main.isFinishing());
        // Restarted so that the next step reaches the server and gets the authentication refusal
        // instead of a connection failure.
        FirmServerRule.startServer();

        // The password was changed elsewhere: reselecting the tab reloads, the server refuses the
        // signature, and OK signs out to the login screen.
        AccountManager accounts = AccountManager.get(main);
        Account account = accounts.getAccountsByType(main.getString(R.string.account_type))[0];
        // Stores the hash of a different password, in the same Base64 SHA-256 form the app keeps,
        // so the requests it signs no longer match.
        accounts.setPassword(account, ApiHelper.sha256Base64("an old password"));
        // Leaving the History tab and selecting it again is what triggers the reload.
        main.tabLayout.getTabAt(0).view.performClick();
        main.tabLayout.getTabAt(1).view.performClick();
        waitForLoad();
        AlertDialog auth = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of("Authentication Failed", "Authentication failed. Please sign in again.", "OK"), Screens.dialogTexts());
        auth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Intent next = null;
        // Drains every queued started intent and keeps the last, since earlier starts from this
        // test may still be waiting in the queue.
        for (Intent started = shadowOf(main).getNextStartedActivity(); started != null; started = shadowOf(main).getNextStartedActivity()) {
            next = started;
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The default passed in is true, so reading false shows the app actually wrote the flag as
        // false.
        assertFalse(AppUtils.getPrefBoolean(main, "login", true));
        assertTrue(main.isFinishing());
    }

    @Test
    public void sentNewEntryShowsInTheReloadedHistory() {
        openHistory();
        // The floating button starts the new-entry screen for a result with request code 1.
        main.fab.performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        // Robolectric does not launch started activities by itself, so the helper builds the
        // screen from the recorded intent.
        NewEntryActivity entry = (NewEntryActivity) Screens.start(started.intent);

        // 0.75 h on matter HARB-001 with task L210, picked on the lookup screen, dated today.
        entry.durationField.setText("0.75");
        entry.matterField.performClick();
        ShadowActivity.IntentForResult lookupRequest = shadowOf(entry).getNextStartedActivityForResult();
        SearchLookUpActivity lookup = (SearchLookUpActivity) Screens.start(lookupRequest.intent);
        // Moves 1.6 seconds of the looper clock forward before waiting for the matter list to
        // fill.
        Screens.pass(Duration.ofMillis(1600));
        RecyclerView matters = lookup.matterFragment.recyclerView;
        Screens.waitFor(() -> matters.getVisibility() == View.VISIBLE && matters.getChildCount() > 0);
        Screens.tapRow(matters, "HARB-001");
        Screens.pass(Duration.ofMillis(1600));
        RecyclerView tasks = lookup.taskCodeFragment.recyclerView;
        Screens.waitFor(() -> tasks.getVisibility() == View.VISIBLE && tasks.getChildCount() > 0);
        Screens.tapRow(tasks, "L210");
        assertTrue(lookup.isFinishing());
        // The lookup's result is delivered back to the entry screen by hand, using the intent it
        // was started with.
        shadowOf(entry).receiveResult(lookupRequest.intent, shadowOf(lookup).getResultCode(), shadowOf(lookup).getResultIntent());
        Screens.idle();

        AppUtils.putPrefBoolean(entry, "dont_show", true);
        entry.findViewById(R.id.send_tm).performClick();
        Screens.waitFor(entry::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());

        // Back on the History tab, which reloads today's entries from the server.
        shadowOf(main).receiveResult(started.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        assertEquals(View.VISIBLE, history.progressBar.getVisibility());
        waitForLoad();
        List<List<String>> rows = rows();
        assertEquals(2, rows.size());
        // The entry was sent without an explanation, so its row shows "No description".
        assertTrue(rows.toString(), rows.contains(List.of("101: HARB-001", "0.75", "Harbour Logistics Ltd.", "No description")));
        // Today's existing 0.50 plus the new 0.75 gives 1.25.
        assertEquals("1.25", history.totalHoursText.getText().toString());
    }

    @Test
    public void weekRunsSundayToSaturdayAndBoundsTheBillingRequest() throws Exception {
        // Formats down to the minute so the assertions can check that the time of day is kept.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

        // Start of week: back to Sunday keeping the time; a Sunday is its own start. Else the next day.
        assertEquals("2025-12-28 14:30", day.format(AppUtils.getWeekBoundary(day.parse("2025-12-31 14:30"), -1)));
        assertEquals("2026-03-01 09:00", day.format(AppUtils.getWeekBoundary(day.parse("2026-03-01 09:00"), -1)));
        // 2026-02-28 is a Saturday; with a positive value the result is the next day, Sunday
        // 2026-03-01.
        assertEquals("2026-03-01 09:00", day.format(AppUtils.getWeekBoundary(day.parse("2026-02-28 09:00"), 3)));
        assertNull(AppUtils.getWeekBoundary(null, 0));

        // A week across the year's end, on the strip and in the request.
        openHistory();
        // Builds the week directly from a given date rather than through the picker.
        history.buildWeek(day.parse("2025-12-31 14:30"));
        Screens.idle();
        assertEquals(List.of("28", "29", "30", "31", "1", "2", "3"), weekDates());
        // The raw cell text is padded on both sides, which is why weekDates trims it.
        assertEquals(" 1 ", ((TextView) history.weekGrid.getChildAt(4).findViewById(R.id.date_view)).getText().toString());
        assertEquals("Sat", ((TextView) history.weekGrid.getChildAt(6).findViewById(R.id.day_view)).getText().toString());
        // Wednesday is index 3 in a week that starts on Sunday.
        assertEquals(3, history.selectedDayIndex);
        assertEquals(3, highlightedDay());
        JSONObject request = new JSONObject(history.buildRequestJson());
        // fromDate is the week's Sunday and toDate is Sunday plus six days (Saturday 2026-01-03),
        // both keeping the 14:30 time of the date given; forDate equals fromDate here.
        assertEquals("2025-12-28T14:30:00", request.getString("fromDate"));
        assertEquals("2026-01-03T14:30:00", request.getString("toDate"));
        assertEquals("2025-12-28T14:30:00", request.getString("forDate"));
        assertEquals(100, request.getInt("pageSize"));

        // Saturday is the last day of its own week.
        history.buildWeek(day.parse("2026-01-03 08:00"));
        Screens.idle();
        assertEquals(6, history.selectedDayIndex);
        assertEquals("2025-12-28T08:00:00", new JSONObject(history.buildRequestJson()).getString("fromDate"));
    }
}
