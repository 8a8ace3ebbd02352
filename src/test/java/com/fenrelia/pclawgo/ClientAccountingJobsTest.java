/*
 * Robolectric tests that drive the client accounting screens against the test firm server from
 * FirmServerRule. Each test opens the dashboard through openClientAccounting and picks a matter
 * with chooseMatter. It then reads dashboard rows through row and value, or opens a detail screen
 * with openRow and checks its text with waitShown. Responses arrive asynchronously, so the helpers
 * poll with Screens.waitFor instead of reading a value straight after an action. A matter must be
 * chosen before any row lookup, because the dashboard has no rows until then.
 */
package com.fenrelia.pclawgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accounting.ClientAccountViewModel;
import app.billing.view.TrustBalanceFragment;
import app.viewmodel.TrustAccountViewModel;

import com.android.volley.VolleyError;

import com.fenrelia.pclawgo.activities.ClientAccountLandingActivity;
import com.fenrelia.pclawgo.activities.ClientAccountingDetailActivity;
import com.fenrelia.pclawgo.activities.ContactDetailActivity;
import com.fenrelia.pclawgo.activities.TrustBalanceAccountActivity;
import com.fenrelia.pclawgo.testing.FirmServerRule;
import com.fenrelia.pclawgo.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Client accounting, reached from the landing's Client Accounting tile while signed in: the
 * matter dashboard, the detail screen of each row, its date filters and the trust account filter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClientAccountingJobsTest {

    /**
     * JUnit needs rule fields to be public, and it applies the rule around every test method.
     */
    @Rule
    public final FirmServerRule firm = new FirmServerRule();

    /**
     * JUnit creates a new instance for each test method, so this starts null in every test. A
     * second openClientAccounting call in the same test reuses this landing instead of signing in
     * again.
     */
    private Activity landing;

    /** Signs in through the login form and taps the landing's Client Accounting tile. */
    private ClientAccountLandingActivity openClientAccounting() {
        if (landing == null) {
            landing = Screens.signIn();
        }
        // Tile index 2 is the Client Accounting tile; the cast fails with ClassCastException if
        // any other screen starts.
        return (ClientAccountLandingActivity) Screens.openTile(landing, 2);
    }

    /** Types into the matter field, then picks the first proposal of its drop-down. */
    private static void chooseMatter(ClientAccountLandingActivity screen, String typed) {
        AutoCompleteTextView field = screen.matterSearchInput;
        // AutoCompleteTextView shows its drop-down only while it has focus, so focus must come
        // before the text.
        field.requestFocus();
        field.setText(typed);
        Screens.waitFor(field::isPopupShowing);
        // performCompletion takes the list selection while the popup is showing, so selecting row
        // 0 first picks the first proposal.
        field.setListSelection(0);
        field.performCompletion();
        // Picking a matter loads the dashboard asynchronously; waiting for at least one laid-out
        // child lets the next row lookup see rows.
        Screens.waitFor(() -> screen.recyclerView.getAdapter() != null && screen.recyclerView.getChildCount() > 0);
    }

    /** The dashboard row with this label. */
    private static View row(ClientAccountLandingActivity screen, String label) {
        // Only children the RecyclerView has laid out are scanned, so the short pass lets a
        // pending layout finish first.
        Screens.pass(Duration.ofMillis(100));
        for (int i = 0; i < screen.recyclerView.getChildCount(); i++) {
            View row = screen.recyclerView.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.widget_label)).getText().toString())) {
                return row;
            }
        }
        // The message lists every text on the dashboard, so a failure shows which labels were
        // actually there.
        throw new AssertionError("no row " + label + " in " + Screens.texts(screen.recyclerView));
    }

    private static String value(ClientAccountLandingActivity screen, String label) {
        return ((TextView) row(screen, label).findViewById(R.id.widget_value)).getText().toString();
    }

    private static String shown(Activity activity) {
        Screens.pass(Duration.ofMillis(50));
        // Texts are joined with newlines, so waitShown(trust, ": $750.00\n") only matches an
        // amount that ends its own text item.
        return String.join("\n", Screens.texts(activity.getWindow().getDecorView()));
    }

    /** Taps the dashboard row and starts the detail screen it opens. */
    private static ClientAccountingDetailActivity openRow(ClientAccountLandingActivity screen, String label) {
        row(screen, label).performClick();
        return (ClientAccountingDetailActivity) Screens.next(screen);
    }

    /**
     * A bare timeout from waitFor gives no context, so it is rethrown with the full current screen
     * text.
     */
    private static void waitShown(Activity activity, String text) {
        try {
            Screens.waitFor(() -> shown(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown in:\n" + shown(activity));
        }
    }

    /**
     * LocalDate.toString gives yyyy-MM-dd, the form the from/to views show; with today 2026-05-10,
     * day(5) is "2026-05-05" and day(0) is today.
     */
    private static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString();
    }

    @Test
    public void dashboardOfChosenMatter() {
        ClientAccountLandingActivity screen = openClientAccounting();

        chooseMatter(screen, "HARB-001");
        assertEquals("Harbour v. Coastal Freight", screen.matterNameView.getText().toString());
        assertEquals("Harbour Logistics Ltd.", screen.clientIdInput.getText().toString());
        // 10,000.00 - 3,793.98 - 1,500.00 + 750.00 in trust
        assertEquals("$5,456.02", value(screen, "Trust (All Accounts)"));
        List<String> texts = Screens.texts(screen.recyclerView);
        assertTrue(texts.contains("Accounts Receivable"));
        assertTrue(texts.contains("Work in Progress"));
        assertTrue(value(screen, "Last Activity").startsWith("Last Entry: "));

        // pull to refresh asks the server again
        Object before = screen.accountViewModel.requester.accountingResponse.getValue();
        Screens.pullToRefresh(screen.swipeRefresh);
        // The comparison uses != on references, so a new response object counts as a reload even
        // when its content is unchanged.
        Screens.waitFor(() -> screen.accountViewModel.requester.accountingResponse.getValue() != before);

        // grid after a sign-in; the toggle shows a list, remembered for the next visit
        assertTrue(screen.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        screen.viewToggleIcon.performClick();
        assertFalse(screen.recyclerView.getLayoutManager() instanceof GridLayoutManager);

        // client details: the matter's contact
        screen.clientDetailsView.performClick();
        // Screens.next is called only after an intent has been recorded, so the contact screen is
        // started from a real start request.
        Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Activity contact = Screens.next(screen);
        assertTrue(contact instanceof ContactDetailActivity);
        waitShown(contact, "Harbour Logistics Ltd.");

        // back again: the last matter is chosen again and shown in a list
        ClientAccountLandingActivity again = openClientAccounting();
        Screens.waitFor(() -> again.recyclerView.getChildCount() > 0);
        assertEquals("Harbour v. Coastal Freight", again.matterNameView.getText().toString());
        assertFalse(again.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("$5,456.02", value(again, "Trust (All Accounts)"));

        // the clear icon empties the fields and blanks the values
        AutoCompleteTextView field = again.matterSearchInput;
        // The touch lands 2 px inside the field's right edge at half its height, where the clear
        // icon sits. The DOWN at now and the UP 50 ms later make one tap.
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, field.getWidth() - 2, field.getHeight() / 2f, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, field.getWidth() - 2, field.getHeight() / 2f, 0));
        assertEquals("", field.getText().toString());
        assertEquals("", again.matterNameView.getText().toString());
        assertEquals("-", value(again, "Trust (All Accounts)"));

        // keyboard search on the server, then another matter from its answer
        field.setText("BELL");
        // The keyboard search action goes to the server rather than the local filter; the test
        // then waits for matterLoaded to become true and expects exactly one proposal.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitFor(() -> Boolean.TRUE.equals(again.matterViewModel.requester.matterLoaded.getValue()));
        assertEquals(1, field.getAdapter().getCount());
        // Typing "BELL" again refilters the server's answer so that its popup opens and its single
        // entry can be picked.
        chooseMatter(again, "BELL");
        // The matter name and trust value update asynchronously after the pick, hence waitFor
        // instead of assertEquals.
        Screens.waitFor(() -> "Bell - Employment Dispute".equals(again.matterNameView.getText().toString()));
        Screens.waitFor(() -> "$1,500.00".equals(value(again, "Trust (All Accounts)")));
    }

    @Test
    public void eachRowOpensItsDetail() {
        ClientAccountLandingActivity screen = openClientAccounting();
        chooseMatter(screen, "HARB-001");

        // trust entries of the last 30 days, all accounts
        ClientAccountingDetailActivity trust = openRow(screen, "Trust (All Accounts)");
        assertEquals("Trust (All Accounts)", ((TextView) trust.findViewById(R.id.toolbar_title)).getText().toString());
        waitShown(trust, "Costs awarded at case conference");
        waitShown(trust, "Part payment of invoice 2026-131");
        waitShown(trust, ": $750.00\n");
        // The retainer is 75 days old, outside the default 30-day window; the 90-day filter below
        // brings it back.
        assertFalse(shown(trust).contains("Retainer for litigation"));

        // invoices with a balance owing; a row without an invoice number still shows
        ClientAccountingDetailActivity receivable = openRow(screen, "Accounts Receivable");
        waitShown(receivable, "2026-131");
        // The fragment's requester is fed a JSON answer directly; this row has no invoice number
        // yet still appears with its billed amount.
        TrustBalanceFragment invoices = (TrustBalanceFragment) receivable.getSupportFragmentManager().findFragmentById(R.id.client_account_detail_container);
        invoices.getViewModel().requester.onSuccess("[{\"InvoiceDate\":\"2026-12-01T00:00:00\",\"TotalBilledValue\":\"$80.00\"}]");
        waitShown(receivable, "Billed: $80.00");

        // unbilled time and disbursements, in sections that fold
        ClientAccountingDetailActivity wip = openRow(screen, "Work in Progress");
        waitShown(wip, "Attend case conference");
        waitShown(wip, "Photocopies - document production");
        View timeSection = wip.findViewById(R.id.unbilled_layout);
        // The test records the section's starting visibility instead of assuming it. Two taps must
        // flip it and then restore it.
        boolean open = timeSection.getVisibility() == View.VISIBLE;
        wip.findViewById(R.id.unbilled_time_label).performClick();
        assertEquals(!open, timeSection.getVisibility() == View.VISIBLE);
        wip.findViewById(R.id.unbilled_time_label).performClick();
        assertEquals(open, timeSection.getVisibility() == View.VISIBLE);

        // the dashboard's dates
        ClientAccountingDetailActivity last = openRow(screen, "Last Activity");
        // Expects the last entry one day before today, formatted as "MMM dd, yyyy" in the default
        // locale, for example "Mar 04, 2026".
        String lastEntry = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.getDefault()));
        waitShown(last, lastEntry);
    }

    @Test
    public void dateFiltersReloadTheEntries() {
        ClientAccountLandingActivity screen = openClientAccounting();
        chooseMatter(screen, "HARB-001");

        // quick filter: 90 days brings the retainer of 75 days ago
        ClientAccountingDetailActivity trust = openRow(screen, "Trust (All Accounts)");
        waitShown(trust, "Costs awarded at case conference");
        trust.findViewById(R.id.quick_filter).performClick();
        Screens.idle();
        androidx.appcompat.app.AlertDialog choice = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // List position 2 is the 90-day choice; the from/to assertions confirm it runs from
        // day(90) to day(0).
        choice.getListView().performItemClick(choice.getListView().getChildAt(2), 2, 2);
        assertEquals(day(90), ((TextView) trust.findViewById(R.id.from_view)).getText().toString());
        assertEquals(day(0), ((TextView) trust.findViewById(R.id.to_view)).getText().toString());
        waitShown(trust, "Retainer for litigation");

        // from/to pickers: unbilled work between 5 and 2 days ago
        ClientAccountingDetailActivity wip = openRow(screen, "Work in Progress");
        waitShown(wip, "Draft reply to statement of defence");
        // A from date 5 days ago removes the older draft entry. The to date 2 days ago then
        // removes the emails entry, and the case conference stays inside both windows.
        pickDate(wip, R.id.from_layout, 5);
        Screens.waitFor(() -> !shown(wip).contains("Draft reply to statement of defence"));
        waitShown(wip, "Attend case conference");
        pickDate(wip, R.id.to_layout, 2);
        Screens.waitFor(() -> !shown(wip).contains("Emails with expert about cargo damage"));
        waitShown(wip, "Attend case conference");
        assertEquals(day(5), ((TextView) wip.findViewById(R.id.from_view)).getText().toString());
    }

    private static void pickDate(Activity activity, int box, int daysAgo) {
        activity.findViewById(box).performClick();
        Screens.idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate date = LocalDate.now().minusDays(daysAgo);
        // DatePickerDialog months are zero-based, so May (getMonthValue 5) is passed as 4.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    @Test
    public void trustAccountFilter() {
        ClientAccountLandingActivity screen = openClientAccounting();
        chooseMatter(screen, "HARB-001");
        ClientAccountingDetailActivity trust = openRow(screen, "Trust (All Accounts)");
        waitShown(trust, "Costs awarded at case conference");
        waitShown(trust, "Part payment of invoice 2026-131");

        trust.findViewById(R.id.account_items).performClick();
        // The start request is captured before Screens.next consumes it, because receiveResult
        // below needs that same intent.
        Intent request = shadowOf(trust).peekNextStartedActivity();
        TrustBalanceAccountActivity accounts = (TrustBalanceAccountActivity) Screens.next(trust);
        waitShown(accounts, "First Coastal Bank");
        waitShown(accounts, "Union Savings Bank");

        // search, then select, unselect and select again
        SearchView search = accounts.trustBalanceFragment.detailView.findViewById(R.id.search_view);
        search.setQuery("union", false);
        Screens.idle();
        RecyclerView list = accounts.trustBalanceFragment.detailView.findViewById(R.id.trust_account_list);
        Screens.waitFor(() -> list.getChildCount() == 1);
        assertFalse(shown(accounts).contains("First Coastal Bank"));
        // Three taps select, unselect and select again, leaving the one filtered account selected.
        for (int i = 0; i < 3; i++) {
            list.getChildAt(0).performClick();
            Screens.idle();
        }

        // the second tab lists the selected account
        accounts.tabLayout.getTabAt(1).select();
        Screens.idle();
        assertEquals(1, accounts.viewPager.getCurrentItem());
        waitShown(accounts, "Union Savings Bank");

        // Done: the trust entries keep only that account's
        accounts.findViewById(R.id.toolbar_done).performClick();
        assertTrue(accounts.isFinishing());
        // Robolectric does not deliver activity results on its own; the accounts screen's result
        // code and intent are handed back to the trust screen by hand.
        shadowOf(trust).receiveResult(request, shadowOf(accounts).getResultCode(), shadowOf(accounts).getResultIntent());
        Screens.idle();
        assertEquals("Union Savings Bank", ((TextView) trust.findViewById(R.id.account_items)).getText().toString());
        Screens.waitFor(() -> !shown(trust).contains("Part payment of invoice 2026-131"));
        waitShown(trust, "Costs awarded at case conference");

        // accounts that arrive before the list has its adapter are taken as they are
        new TrustAccountViewModel(PCLawGoApplication.getInstance()).setAccounts(new ArrayList<>());
    }

    /**
     * The dashboard's rows are built from the answer: "$" amounts, "$0.00" for an empty amount,
     * dates in the device's short form and "-" for the year-one "no date"; when the server can't
     * be reached every row still shows, with "$0.00" and "-", beside the error.
     */
    @Test
    public void dashboardRowsFromTheAnswerAndOnError() {
        ClientAccountLandingActivity screen = openClientAccounting();
        chooseMatter(screen, "WHIT-001");
        // 50,000.00 - 500.00 - 12,000.00 in trust; nothing received outside an invoice
        assertEquals("$37,500.00", value(screen, "Trust (All Accounts)"));
        assertEquals("$0.00", value(screen, "General Retainer"));

        ClientAccountViewModel requester = screen.accountViewModel.requester;
        // Empty TrustBalance and GeneralRetainer become "$0.00", and the year-one dates become
        // "-". With the test locale, "2026-03-04T10:00:00" is shown as "3/4/26".
        requester.onSuccess("{\"TrustBalance\":\"\",\"ARValues\":\"1,388.56\",\"UnBilledValues\":\"0.00\","
                + "\"GeneralRetainer\":\"\",\"BilledValues\":\"\",\"CollectedTotal\":\"\","
                + "\"MatterDateLastEntryDT\":\"2026-03-04T10:00:00\",\"MatterDateLastBilledDT\":\"0001-01-01T00:00:00\","
                + "\"MatterDateLastReceiptDT\":\"0001-01-01T00:00:00\"}");
        Screens.idle();
        assertEquals("$0.00", value(screen, "Trust (All Accounts)"));
        assertEquals("$1,388.56", value(screen, "Accounts Receivable"));
        // The expected text is compared exactly, including the two spaces before the last dash.
        assertEquals("Last Entry: 3/4/26\nLast Billed: -\nLast Payment:  -", value(screen, "Last Activity"));

        // With the server stopped the refresh fails; the rows fall back to "$0.00" and "-", an
        // error dialog shows, and refresh stays enabled for another try.
        FirmServerRule.stopServer();
        Screens.pullToRefresh(screen.swipeRefresh);
        Screens.waitFor(() -> "$0.00".equals(value(screen, "Accounts Receivable")));
        assertEquals("-", value(screen, "Last Activity"));
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen.swipeRefresh.isEnabled());

        // a failed trust entries request (1009) still reaches the trust observers, with no rows
        requester.requestType = 1009;
        requester.onError(new VolleyError(), null);
        assertEquals(Collections.emptyList(), requester.trustBalanceLiveData.getValue());
    }
}
