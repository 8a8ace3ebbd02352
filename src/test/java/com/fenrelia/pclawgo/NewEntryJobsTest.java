/*
 * Drives NewEntryActivity through whole jobs against the firm server, checking both the drafts
 * NewEntryDao stores and the billing the server reports. Before each test, freshDatabase resets
 * the database handler and takes its DAO. newEntry opens an entry from the time entries' add
 * button. openFromResult starts whatever a screen started for a result and keeps its intent in
 * request, and answer delivers the finished screen's result back against that intent.
 * storeCompleteDraft writes a draft with every required field, which tests open through the
 * RecordID extra; billingOfWeek reads back what the server holds for a week.
 */
package com.fenrelia.pclawgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.view.DraftActionListener;
import app.cache.util.DataCache;
import app.dao.NewEntryDao;
import app.dao.TimeEntry;
import app.ui.adapter.MatterAdapter;
import app.util.AppUtils;

import com.fenrelia.pclawgo.activities.DetailActivity;
import com.fenrelia.pclawgo.activities.MainActivity;
import com.fenrelia.pclawgo.activities.NewEntryActivity;
import com.fenrelia.pclawgo.activities.SearchLookUpActivity;
import com.fenrelia.pclawgo.database.DataBaseHandler;
import com.fenrelia.pclawgo.testing.FirmServerRule;
import com.fenrelia.pclawgo.testing.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A new or edited time entry (NewEntryActivity, from the Drafts tab of the landing's New Entry
 * tile): pickers, lookups, the rate from GetRate, the explanation and notes editor, save, delete,
 * Up, the timer and the hh:mm duration; and sending it with Addbilling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewEntryJobsTest {

    @Rule
    public final FirmServerRule firm = new FirmServerRule();

    /**
     * Set by newEntry or by opening the time entries, and used as the parent of the intents that
     * reopen drafts by RecordID.
     */
    private MainActivity main;
    private NewEntryDao dao;

    @Before
    public void freshDatabase() {
        // Clears the static handler so getInstance builds a new one and the DAO below starts from
        // this test's database.
        DataBaseHandler.instance = null;
        dao = DataBaseHandler.getInstance(Screens.app()).newEntryDao();
    }

    /** Starts the screen that {@code from} started for a result; the request is kept for {@link #answer}. */
    private Intent request;

    private Activity openFromResult(Activity from) {
        // Throws a null pointer if nothing was started for a result.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        request = started.intent;
        return Screens.start(request);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private void answer(Activity to, Activity finished) {
        // The finished screen must be finishing, and request must be the intent that
        // openFromResult kept for it.
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Screens.idle();
    }

    private NewEntryActivity newEntry() {
        main = Screens.openTimeEntries();
        main.fab.performClick();
        return (NewEntryActivity) openFromResult(main);
    }

    /**
     * Reads lookup_name from each laid-out row only, so rows off screen are left out.
     */
    private static List<String> column(RecyclerView list) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.lookup_name)).getText().toString());
        }
        return out;
    }

    /**
     * Sets the editor's text and taps save; the text is returned for later comparison.
     */
    private static String edit(DetailActivity detail, String text) {
        detail.inputField.setText(text);
        detail.findViewById(R.id.save_text).performClick();
        return text;
    }

    /** The server's billing of the week of a day, as the History tab asks for it. */
    private static String billingOfWeek(LocalDate day) {
        // Asks for page 1, up to 100 entries, for the day in LocalDate's yyyy-MM-dd form; the
        // answer is the JSON array that later tests parse.
        return Screens.serverAnswer("billing", "{\"pageNumber\":1,\"pageSize\":100,\"forDate\":\"" + day + "\"}");
    }

    private int storeCompleteDraft(String explanation) {
        TimeEntry e = new TimeEntry();
        e.userEmail = Screens.EMAIL;
        e.entryDate = new Date().toString();
        e.startTime = e.entryDate;
        // 2700000 ms is 45 minutes: shown as 0.75 hours and sent as 2700 seconds.
        e.duration = "2700000";
        e.matterId = "105";
        e.matterCode = "NGP-001";
        e.matterName = "Northgate - Purchase of 12 King St.";
        e.clientId = "14";
        e.clientName = "Northgate Properties Inc.";
        e.taskCodeId = "5";
        e.taskCodeValue = "DRAFT";
        e.taskCodeName = "Drafting and review";
        e.explanation = explanation;
        e.note = "Internal note";
        e.rateName = "325.00";
        e.timerStatus = "off";
        // insertAll returns the new row ids; the first, narrowed to int, is the draft's RecordID.
        return (int) dao.insertAll(e)[0];
    }

    @Test
    public void newEntryIsFilledFromPickersLookupsAndEditorAndKeptAsADraft() {
        NewEntryActivity entry = newEntry();

        // Date and start time from their pickers, duration in decimal hours.
        LocalDate day = LocalDate.now().minusDays(2);
        entry.findViewById(R.id.calender).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, hence the minus one.
        date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        entry.findViewById(R.id.clock_start).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 14:05 shows as 02:05 PM.
        time.updateTime(14, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("02:05 PM", entry.startTimeField.getText().toString());
        // Duration is typed in decimal hours: 1.25 h is stored as 1.25 × 3600000 = 4500000 ms.
        entry.durationField.setText("1.25");

        // Matter and task code from the lookup screen; the task tab lists the matter's type of law.
        assertTrue(entry.matterField.isShown() && entry.taskCodeField.isShown() && entry.rateField.isShown());
        entry.matterField.performClick();
        SearchLookUpActivity lookup = (SearchLookUpActivity) openFromResult(entry);
        // 1.6 s lets the lookup's 1.5 s search delay pass before the test waits for the rows.
        Screens.pass(Duration.ofMillis(1600));
        RecyclerView matters = lookup.matterFragment.recyclerView;
        Screens.waitFor(() -> matters.getVisibility() == View.VISIBLE && matters.getChildCount() > 0);
        Screens.tapRow(matters, "HARB-001");
        Screens.pass(Duration.ofMillis(1600));
        RecyclerView tasks = lookup.taskCodeFragment.recyclerView;
        Screens.waitFor(() -> tasks.getVisibility() == View.VISIBLE && column(tasks).contains("L210"));
        assertEquals(List.of("L110", "L120", "L210", "L310"), column(tasks));
        Screens.tapRow(tasks, "L210");
        answer(entry, lookup);
        assertEquals("Harbour v. Coastal Freight", entry.matterField.getText().toString());
        assertEquals("Harbour Logistics Ltd.", entry.clientNameField.getText().toString());
        assertEquals("L210 Pleadings", entry.taskCodeField.getText().toString());
        // The rate is worked out by the server for the matter and task (GetRate).
        Screens.waitFor(() -> !entry.rateField.getText().toString().isEmpty());
        assertEquals("300.00", entry.rateField.getText().toString());

        // Explanation and notes in the editor.
        entry.explanationField.performClick();
        DetailActivity explanation = (DetailActivity) openFromResult(entry);
        assertEquals("Explanation", explanation.titleText.getText().toString());
        edit(explanation, "Draft statement of claim");
        answer(entry, explanation);
        entry.notesField.performClick();
        DetailActivity notes = (DetailActivity) openFromResult(entry);
        assertEquals("Notes", notes.titleText.getText().toString());
        edit(notes, "Check limitation date");
        answer(entry, notes);
        assertEquals("Draft statement of claim", entry.explanationField.getText().toString());
        assertEquals("Check limitation date", entry.notesField.getText().toString());

        // Save keeps the entry as a draft without leaving; Up then finishes the screen.
        entry.findViewById(R.id.toolbar_save).performClick();
        assertEquals("Entry saved as a draft.", ShadowToast.getTextOfLatestToast());
        entry.onSupportNavigateUp();
        assertTrue(entry.isFinishing());

        // One draft for the user, holding the server's ids for HARB-001, its client and L210, the
        // rate, 4500000 ms and both texts.
        List<TimeEntry> drafts = dao.findByUserEmail(Screens.EMAIL);
        assertEquals(1, drafts.size());
        TimeEntry d = drafts.get(0);
        assertEquals(List.of("101", "HARB-001", "11", "13", "L210", "300.00", "4500000", "Draft statement of claim", "Check limitation date"),
                List.of(d.matterId, d.matterCode, d.clientId, d.taskCodeId, d.taskCodeValue, d.rateName, d.duration, d.explanation, d.note));
        Calendar stored = Calendar.getInstance();
        // startTime is parsed back with parseHttpDate and must hold the picked day and 14:05;
        // entryDate keeps the same day.
        stored.setTime(AppUtils.parseHttpDate(d.startTime));
        assertEquals(List.of(day.getDayOfMonth(), 14, 5),
                List.of(stored.get(Calendar.DAY_OF_MONTH), stored.get(Calendar.HOUR_OF_DAY), stored.get(Calendar.MINUTE)));
        assertEquals(day.getDayOfMonth(), AppUtils.parseHttpDate(d.entryDate).getDate());
    }

    @Test
    public void sendingAfterTheConfirmStoresTheEntryOnTheServerAndDeletesTheDraft() {
        int id = storeCompleteDraft("Review purchase agreement");
        main = Screens.openTimeEntries();
        DraftActionListener drafts = null;
        // The drafts list is main's fragment that implements DraftActionListener; its first row
        // opens the stored draft.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DraftActionListener) {
                drafts = (DraftActionListener) f;
            }
        }
        drafts.recyclerView.getChildAt(0).performClick();
        NewEntryActivity entry = (NewEntryActivity) Screens.next(main);
        // The entry opened is the stored draft, known by its record id.
        assertEquals(id, entry.recordId);

        entry.findViewById(R.id.send_tm).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        ((CheckBox) confirm.findViewById(R.id.show_chkbox)).setChecked(true);
        confirm.findViewById(R.id.ok_action).performClick();
        Screens.waitFor(entry::isFinishing);

        // After sending: the toast, RESULT_OK for the caller, the draft gone from the DAO, and the
        // server's week holding its explanation, 2700 seconds and the rate.
        assertEquals("Time Entry sent", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        assertNull(dao.findByUid(id));
        assertTrue(AppUtils.getPrefBoolean(entry, "dont_show", false));
        String billing = billingOfWeek(LocalDate.now());
        assertTrue(billing, billing.contains("\"Explanation\":\"Review purchase agreement\""));
        assertTrue(billing, billing.contains("\"Duration\":2700"));
        assertTrue(billing, billing.contains("\"Rate\":\"325.00\""));
    }

    /** Opens the drop-down once its list is loaded and picks the row whose "code - name" starts with {@code code}. */
    private static void pick(AutoCompleteTextView dropDown, int count, String code) {
        dropDown.performClick();
        Screens.waitFor(() -> dropDown.getAdapter().getCount() == count && dropDown.isPopupShowing());
        // Compares against the code plus a space, so HARB-001 cannot match a longer code that
        // starts the same way; with no match, the selection stays as the drop-down had it.
        for (int i = 0; i < count; i++) {
            if (((Filterable) dropDown.getAdapter()).getFilter().convertResultToString(dropDown.getAdapter().getItem(i)).toString().startsWith(code + " ")) {
                dropDown.setListSelection(i);
            }
        }
        dropDown.performCompletion();
        Screens.idle();
    }

    @Test
    public void dropDownPicksFillTheFieldsThatAreSavedAndSent() throws Exception {
        // dont_show is stored first so that sending asks nothing.
        AppUtils.putPrefBoolean(Screens.app(), "dont_show", true);
        NewEntryActivity entry = newEntry();
        // 1.35 h is sent as 1.35 × 3600 = 4860 seconds.
        entry.durationField.setText("1.35");
        pick(entry.matterDropDown, 5, "HARB-001");
        pick(entry.taskDropDown, 9, "L210");
        pick(entry.explanationDropDown, 5, "TC");
        assertEquals(List.of("Harbour v. Coastal Freight", "L210 Pleadings", "TC"),
                List.of(entry.matterField.getText().toString(), entry.taskCodeField.getText().toString(), entry.explanationCodeField.getText().toString()));
        // The picked matter and task code are sent to GetRate, as after a lookup.
        Screens.waitFor(() -> "300.00".equals(entry.rateField.getText().toString()));
        // GetRate's 300.00 is already in the field before the rate drop-down replaces it with
        // PARTNER's 325.00.
        pick(entry.rateDropDown, 5, "PARTNER");
        assertEquals("325.00", entry.rateField.getText().toString());

        entry.findViewById(R.id.send_tm).performClick();
        Screens.waitFor(entry::isFinishing);
        // Each server entry is joined into one line of code, task, explanation code, explanation,
        // rate and seconds; the TC pick also filled the explanation Telephone call.
        JSONArray week = new JSONArray(billingOfWeek(LocalDate.now()));
        List<String> sent = new java.util.ArrayList<>();
        for (int i = 0; i < week.length(); i++) {
            JSONObject e = week.getJSONObject(i);
            sent.add(String.join(" ", e.getString("MatterCode"), e.getString("TaskCodeNickName"), e.getString("ExpCodeNickName"),
                    e.getString("Explanation"), e.getString("Rate"), e.getString("Duration")));
        }
        assertTrue(sent.toString(), sent.contains("HARB-001 L210 TC Telephone call 325.00 4860"));
    }

    @Test
    public void sendNamesEachMissingFieldAndSendsNothing() {
        NewEntryActivity entry = newEntry();
        View send = entry.findViewById(R.id.send_tm);

        // A fresh entry lacks duration, matter and task code; its date is already filled.
        send.performClick();
        assertEquals("Please enter Duration, Matter, Task Code and then try sending again.", ShadowToast.getTextOfLatestToast());
        // A duration of 0 counts as missing, and an emptied date is named too, in the order
        // Duration, Date, Matter, Task Code.
        entry.durationField.setText("0");
        entry.entryDateField.setText("");
        send.performClick();
        assertEquals("Please enter Duration, Date, Matter, Task Code and then try sending again.", ShadowToast.getTextOfLatestToast());

        // A stored draft that lacks only its task code.
        int id = storeCompleteDraft("No task yet");
        // The stored draft is updated without its task code, so the task code is the only field
        // named.
        dao.update(withoutTask(dao.findByUid(id)));
        entry.finish();
        Intent open = new Intent(main, NewEntryActivity.class).putExtra("RecordID", id);
        NewEntryActivity stored = (NewEntryActivity) Screens.start(open);
        stored.findViewById(R.id.send_tm).performClick();
        assertEquals("Please enter Task Code and then try sending again.", ShadowToast.getTextOfLatestToast());
        // Refused: the screen stays, the draft stays, and the server's week does not hold it.
        assertFalse(stored.isFinishing());
        assertNotNull(dao.findByUid(id));
        assertFalse(billingOfWeek(LocalDate.now()).contains("No task yet"));

        // "Don't show again" stored: a complete entry is sent without asking.
        AppUtils.putPrefBoolean(stored, "dont_show", true);
        int complete = storeCompleteDraft("Sent without asking");
        NewEntryActivity again = (NewEntryActivity) Screens.start(new Intent(main, NewEntryActivity.class).putExtra("RecordID", complete));
        again.findViewById(R.id.send_tm).performClick();
        Screens.waitFor(again::isFinishing);
        assertNull(dao.findByUid(complete));
        assertTrue(billingOfWeek(LocalDate.now()).contains("Sent without asking"));
    }

    /**
     * Clears the three task code fields on the given entry and returns that same object.
     */
    private static TimeEntry withoutTask(TimeEntry e) {
        e.taskCodeId = null;
        e.taskCodeValue = null;
        e.taskCodeName = null;
        return e;
    }

    @Test
    public void deleteAsksAndRemovesTheDraftAndTheTimerAddsTheTimedSpan() {
        int id = storeCompleteDraft("Timed work");
        main = Screens.openTimeEntries();
        NewEntryActivity entry = (NewEntryActivity) Screens.start(new Intent(main, NewEntryActivity.class).putExtra("RecordID", id));
        // The 45-minute draft shows as 0.75.
        assertEquals("0.75", entry.durationField.getText().toString());

        // The timer: running it hides the duration and ticks; stopping adds the timed span.
        entry.timerButton.performClick();
        assertEquals("on", dao.findByUid(id).timerStatus);
        assertEquals("Timer is running", entry.timerRunningText.getText().toString());
        assertEquals(View.VISIBLE, entry.elapsedTimeField.getVisibility());
        assertEquals(View.GONE, entry.durationLayout.getVisibility());
        // Moving the interim start 45 minutes back adds 45 timed minutes to the stored 45, so the
        // ticker reaches 01:30:.
        dao.updateInterimStartTime(id, new Date(System.currentTimeMillis() - 45 * 60_000).toString());
        Screens.waitFor(() -> entry.elapsedTimeField.getText().toString().startsWith("01:30:"));
        entry.timerButton.performClick();
        assertEquals("off", dao.findByUid(id).timerStatus);
        // Stopping shows 1.50 hours; the stored value is at least 5400000 ms (90 minutes), with
        // under a minute of slack for the test's own time.
        assertEquals("1.50", entry.durationField.getText().toString());
        long duration = Long.parseLong(dao.findByUid(id).duration);
        assertTrue("duration " + duration, duration >= 5_400_000 && duration < 5_460_000);

        // Delete: Cancel keeps the draft, OK removes it and leaves the screen.
        entry.findViewById(R.id.delete_entry).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel keeps the draft; a second try with OK deletes it, and after idle the screen is
        // finishing.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNotNull(dao.findByUid(id));
        entry.findViewById(R.id.delete_entry).performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertNull(dao.findByUid(id));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void typedTextOutlivesARotationAndTheTickerEndsWithTheScreen() throws Exception {
        int id = storeCompleteDraft("Timed work");
        main = Screens.openTimeEntries();
        ActivityController<NewEntryActivity> screen = Robolectric.buildActivity(NewEntryActivity.class,
                new Intent(main, NewEntryActivity.class).putExtra("RecordID", id)).setup();
        // An explanation typed without an explanation code is kept when the screen is rebuilt.
        screen.get().explanationField.setText("Typed before turning");
        // recreate rebuilds the activity as a rotation would, and the typed explanation must come
        // back.
        screen.recreate();
        assertEquals("Typed before turning", screen.get().explanationField.getText().toString());

        // Leaving the screen while the timer runs ends the ticker.
        screen.get().timerButton.performClick();
        // The timer ticks on timerThread; once the screen is destroyed, the thread must end within
        // the five-second join.
        Thread ticker = screen.get().timerThread;
        assertTrue(ticker.isAlive());
        screen.pause().stop().destroy();
        ticker.join(5000);
        assertFalse(ticker.isAlive());
    }

    /** Fast typing: the next search runs on the filter thread while the last one's matches are shown. */
    @Test
    public void eachDropDownSearchKeepsItsOwnMatches() throws Exception {
        NewEntryActivity entry = newEntry();
        List<Filter> filters = new java.util.ArrayList<>();
        for (AutoCompleteTextView dropDown : List.of(entry.matterDropDown, entry.taskDropDown, entry.explanationDropDown, entry.rateDropDown)) {
            // Each drop-down is tapped until its adapter holds items, then its filter is kept; a
            // MatterAdapter over DataCache.matters is added after the loop.
            dropDown.performClick();
            Screens.waitFor(() -> dropDown.getAdapter().getCount() > 0);
            filters.add(((Filterable) dropDown.getAdapter()).getFilter());
        }
        // The client accounting screen's matter field
        filters.add(new MatterAdapter(entry, R.layout.autocomplete_list_item, DataCache.matters, null).getFilter());
        // performFiltering is protected, so it is called through reflection on the test thread;
        // the FilterResults it returns has a public values field.
        Method search = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        search.setAccessible(true);
        for (Filter filter : filters) {
            // A null query gives the full list, which is copied; a query that matches nothing must
            // then leave that earlier list's contents unchanged.
            Object all = search.invoke(filter, (CharSequence) null);
            Field values = all.getClass().getField("values");
            values.setAccessible(true);
            List<?> shown = (List<?>) values.get(all);
            List<?> found = new java.util.ArrayList<>(shown);
            assertFalse(found.isEmpty());
            search.invoke(filter, "no such code");
            assertEquals(found, shown);
        }
    }

    @Test
    public void hoursFormatTakesTheDurationFromThePickerAsHoursAndMinutes() {
        // With the hours format preference set, the decimal duration layout is hidden and the
        // hh:mm field shown.
        AppUtils.putPrefBoolean(Screens.app(), "hours_format_preference", true);
        NewEntryActivity entry = newEntry();
        assertEquals(View.GONE, entry.durationLayout.getVisibility());
        assertEquals(View.VISIBLE, entry.timeFormatDurationLayout.getVisibility());

        // A tap, a down and an up event, opens one picker.
        int dialogs = ShadowDialog.getShownDialogs().size();
        long down = SystemClock.uptimeMillis();
        entry.timeFormatDurationField.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        entry.timeFormatDurationField.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.hourpicker)).setValue(2);
        ((NumberPicker) picker.findViewById(R.id.minutepicker)).setValue(15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("02:15", entry.timeFormatDurationField.getText().toString());

        entry.findViewById(R.id.toolbar_save).performClick();
        TimeEntry saved = dao.findByUid(entry.recordId);
        assertEquals("8100000", saved.duration);
        // Reopened, the stored milliseconds show as hh:mm again.
        NewEntryActivity reopened = (NewEntryActivity) Screens.start(new Intent(main, NewEntryActivity.class).putExtra("RecordID", entry.recordId));
        assertEquals("02:15", reopened.timeFormatDurationField.getText().toString());
    }

    @Test
    public void detailEditorLimitsTextClearsAfterConfirmAndHasAReadOnlyMode() {
        Intent explanation = new Intent(Screens.app(), DetailActivity.class).putExtra("value", "Old text").putExtra("code", 0).putExtra("read_only", false);
        DetailActivity editor = (DetailActivity) Screens.start(explanation);
        assertEquals("Old text", editor.inputField.getText().toString());
        // Code 0 is the explanation editor: 3005 characters are cut to 3000, with a toast.
        editor.inputField.setText("x".repeat(3005));
        assertEquals(3000, editor.inputField.getText().length());
        assertEquals("Maximum limit reached.", ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.clear_text).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clear asks first: Cancel keeps the text and OK empties it.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertEquals(3000, editor.inputField.getText().length());
        editor.findViewById(R.id.clear_text).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("", editor.inputField.getText().toString());

        DetailActivity notes = (DetailActivity) Screens.start(new Intent(Screens.app(), DetailActivity.class).putExtra("value", "").putExtra("code", 1).putExtra("read_only", false));
        // Code 1 is the notes editor, limited to 1000 characters.
        notes.inputField.setText("n".repeat(1200));
        assertEquals(1000, notes.inputField.getText().length());

        // read_only shows the value under a read only title, not focusable, with save and clear
        // hidden.
        DetailActivity readOnly = (DetailActivity) Screens.start(new Intent(Screens.app(), DetailActivity.class).putExtra("value", "Billed text").putExtra("code", 1).putExtra("read_only", true));
        assertEquals("Notes (read only)", readOnly.titleText.getText().toString());
        assertEquals("Billed text", readOnly.inputField.getText().toString());
        assertFalse(readOnly.inputField.isFocusable());
        assertEquals(View.GONE, readOnly.findViewById(R.id.save_text).getVisibility());
        assertEquals(View.GONE, readOnly.findViewById(R.id.clear_text).getVisibility());
    }
}
