/*
 * Robolectric tests that drive the contacts list and a contact's detail screen end to end against
 * the rule's fake firm server. Each test signs in through the login form, opens the Contacts tile
 * and waits until the view model reports that loading has stopped. Small static helpers read the
 * list as a flat list of texts, type into the search field or press its search key, click a view
 * and take the next started intent, and feed an answer from the system permission dialog back to
 * the screen. The tests cover local filtering, server search, refresh, sign-out, the call, text,
 * map and email intents, saving into the device's contacts provider, a refused permission and an
 * expired session.
 */
package com.fenrelia.pclawgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cache.util.Constants;
import app.cache.util.DataCache;
import app.util.AppUtils;

import com.fenrelia.pclawgo.activities.ContactActivity;
import com.fenrelia.pclawgo.activities.ContactDetailActivity;
import com.fenrelia.pclawgo.activities.LoginActivity;
import com.fenrelia.pclawgo.testing.FirmServerRule;
import com.fenrelia.pclawgo.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Contacts (issue 8): the list from the landing's Contacts tile, and a contact's detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContactsJobsTest {

    /**
     * A fresh rule per test; the expected rows and detail texts below are written against the
     * contacts its server returns.
     */
    @Rule
    public final FirmServerRule firm = new FirmServerRule();

    /** Signs in through the login form, then taps the landing's Contacts tile; returns once the server's contacts are shown. */
    private static ContactActivity openContacts() {
        // Tile index 3 is the one the Javadoc calls the Contacts tile; if any other screen opens,
        // the cast fails with ClassCastException.
        ContactActivity contacts = (ContactActivity) Screens.openTile(Screens.signIn(), 3);
        // No row is read until the server's answer has been applied to the list.
        waitForAnswer(contacts);
        return contacts;
    }

    private static void waitForAnswer(ContactActivity contacts) {
        // Boolean.FALSE.equals is used instead of unboxing, so a null loading value (no load
        // started yet) keeps the wait going like TRUE instead of throwing NullPointerException.
        Screens.waitFor(() -> Boolean.FALSE.equals(contacts.viewModel.loading.getValue()));
    }

    private static RecyclerView list(Activity contacts) {
        return contacts.findViewById(R.id.recyclerView);
    }

    private static List<String> rows(Activity contacts) {
        // Every text in the list, in screen order: a header letter is one entry, and a contact row
        // gives its name then its phone.
        return Screens.texts(list(contacts));
    }

    private static boolean emptyShown(Activity contacts) {
        // Both conditions must hold: the empty view is visible and the list is hidden, so a list
        // left showing behind the empty view does not count as empty.
        return contacts.findViewById(R.id.empty_view).isShown() && !list(contacts).isShown();
    }

    private static EditText searchField(Activity contacts) {
        // The appcompat SearchView keeps its editable text in a child with this id; setting text
        // there stands in for typing.
        return contacts.findViewById(R.id.search_view).findViewById(androidx.appcompat.R.id.search_src_text);
    }

    private static void type(Activity contacts, String text) {
        searchField(contacts).setText(text);
        // Idling lets the text-change handling run before the rows are read.
        Screens.idle();
    }

    /** The keyboard's search key on the search field. */
    private static void pressSearchKey(ContactActivity contacts) {
        // IME_ACTION_SEARCH stands in for the keyboard's search key. Unlike type, this starts a
        // server request, so it waits for loading to end instead of only idling.
        searchField(contacts).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForAnswer(contacts);
    }

    /**
     * The first twelve texts of the full list: four contacts, each under its own letter header,
     * which gives four headers, four names and four phones. Only this start is compared, because
     * the list holds more.
     */
    private static final List<String> ALL_ROWS_START = Arrays.asList(
            "E", "Eleanor Whitfield", "(905) 555-0117",
            "H", "Harbour Logistics Ltd.", "(416) 555-0199",
            "M", "Marcus Bell", "(647) 555-0175",
            "N", "Northgate Properties Inc.", "(416) 555-0186");

    @Test
    public void contactsListFilterSearchRefreshAndSignOut() {
        ContactActivity contacts = openContacts();

        // sorted, a letter header before each new first letter; the row's phone: cell, else business
        assertEquals(ALL_ROWS_START, rows(contacts).subList(0, 12));
        // Twelve adapter items against six cached contacts, because header rows and contact rows
        // are counted together.
        assertEquals(12, list(contacts).getAdapter().getItemCount());
        assertEquals(6, DataCache.contacts.size());

        // typing filters the loaded contacts locally, by name or by any phone
        type(contacts, "whit");
        // A match on the name keeps the row's usual phone, which is the cell number here.
        assertEquals(Arrays.asList("E", "Eleanor Whitfield", "(905) 555-0117"), rows(contacts));
        type(contacts, "0163");
        // The match is on another of this contact's numbers, so that number replaces the cell
        // phone in the row.
        assertEquals(Arrays.asList("E", "Eleanor Whitfield", "(905) 555-0163"), rows(contacts));
        // the city is not among the local fields: nothing, the empty state shows
        type(contacts, "Toronto");
        assertTrue(emptyShown(contacts));

        // the search key asks the server, which searches addresses too
        pressSearchKey(contacts);
        assertFalse(emptyShown(contacts));
        // The server's answer replaces the list and is sectioned the same way as the full list,
        // one letter header per contact here.
        assertEquals(Arrays.asList("H", "Harbour Logistics Ltd.", "(416) 555-0199", "M", "Marcus Bell", "(647) 555-0175",
                "N", "Northgate Properties Inc.", "(416) 555-0186", "P", "Priya Raman", "(416) 555-0131"), rows(contacts));

        // a server search that finds nothing (404) shows the empty state and no error dialog
        type(contacts, "Nobody Atall");
        pressSearchKey(contacts);
        assertTrue(emptyShown(contacts));
        // The latest dialog is still the activity's own loading dialog, so no error dialog was
        // created after it. That dialog is no longer showing, which means loading finished.
        assertSame(contacts.getLoadingDialog(), ShadowDialog.getLatestDialog());
        assertFalse(contacts.getLoadingDialog().isShowing());

        // pull to refresh clears the search and reloads every contact
        SwipeRefreshLayout swipe = contacts.findViewById(R.id.swipeToRefresh);
        Screens.pullToRefresh(swipe);
        waitForAnswer(contacts);
        // The refresh empties the search field, so the list compared next is unfiltered.
        assertEquals("", searchField(contacts).getText().toString());
        assertEquals(ALL_ROWS_START, rows(contacts).subList(0, 12));
        // After the reload the layout stays enabled for another pull and its spinner is off.
        assertTrue(swipe.isEnabled());
        assertFalse(swipe.isRefreshing());

        // sign out: confirm, the login is cleared and the login screen starts
        contacts.findViewById(R.id.signout).performClick();
        Screens.idle();
        // The sign-out click creates the confirmation as the latest dialog; its positive button
        // confirms.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Intent login = shadowOf(contacts).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is told through this extra that the user signed out by choice.
        assertTrue(login.getBooleanExtra("manual_sign_out", false));
        // The flag is read with a default of true, so the check passes only if false was actually
        // stored, not when the key is missing.
        assertFalse(AppUtils.getPrefBoolean(contacts, "login", true));
        assertTrue(contacts.isFinishing());
    }

    /**
     * Header rows have no name view, so requiring nameTextview skips them. Only children attached
     * on screen are searched, so a contact scrolled out of view ends in the AssertionError.
     */
    private static View row(Activity contacts, String name) {
        RecyclerView list = list(contacts);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (Screens.texts(child).contains(name) && child.findViewById(R.id.nameTextview) != null) {
                return child;
            }
        }
        throw new AssertionError("no row " + name + " in " + rows(contacts));
    }

    private static Intent clicked(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screens.idle();
        // Returns and consumes the next intent the click started, or null if the click started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The system's permission dialog (PackageManager.ACTION_REQUEST_PERMISSIONS). */
    private static final String ASK_PERMISSION = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** The user answers the system's permission dialog, which returns the answer to the screen. */
    private static void answer(Activity activity, Intent asked, String permission, int requestCode, boolean allowed) {
        // Before answering, checks that the screen asked for exactly this one permission with the
        // expected request code and that the intent is the platform's permission dialog.
        ShadowActivity.PermissionsRequest last = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, last.requestCode);
        assertEquals(Arrays.asList(permission), Arrays.asList(last.requestedPermissions));
        assertEquals(ASK_PERMISSION, asked.getAction());
        if (allowed) {
            // The grant is made before the result is delivered, so later permission checks
            // succeed; that is why a second call in the detail test goes straight through.
            shadowOf(activity.getApplication()).grantPermissions(permission);
        }
        // Names and results arrays in the form the platform's permission dialog returns them, so
        // the activity's permission callback receives this answer.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{allowed ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // The result code is always RESULT_OK; a refusal is carried only by PERMISSION_DENIED in
        // the results array.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, answer);
        Screens.idle();
    }

    @Test
    public void contactDetailCallSmsMapEmailAndSaveToDevice() {
        ContactActivity contacts = openContacts();
        row(contacts, "Marcus Bell").performClick();
        ContactDetailActivity detail = (ContactDetailActivity) Screens.next(contacts);

        // The detail screen shows both phones, the multi-line address and both email addresses
        // exactly as the server sent them.
        assertEquals(Arrays.asList("Marcus Bell",
                "(647) 555-0128", "(647) 555-0175",
                "88 Queen Street East, Apt 1504\nToronto, ON M5C 1S6\nCanada",
                "marcus.bell@mail.test", "mbell@bellconsulting.test"),
                Arrays.asList(text(detail, R.id.contact_name), text(detail, R.id.bus_number), text(detail, R.id.mobile_number),
                        text(detail, R.id.address), text(detail, R.id.email_address), text(detail, R.id.bus_email_address)));
        assertEquals("Nick Name: BELL", text(detail, R.id.contact_nick_name));
        assertTrue(detail.findViewById(R.id.contact_nick_name).isShown());
        // no home phone: its call icon can't be used
        assertEquals("", text(detail, R.id.home_number));
        assertFalse(detail.findViewById(R.id.home_call_option).isEnabled());

        // call: CALL_PHONE is asked first; once allowed, the call is placed
        answer(detail, clicked(detail, R.id.mobile_call_option), Manifest.permission.CALL_PHONE, 1002, true);
        // The call starts only after the permission answer, so it is the next started activity,
        // not the permission intent that clicked returned.
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number goes into the tel: URI as displayed, with its parentheses and spaces.
        assertEquals("tel:(647) 555-0175", call.getDataString());
        // with the permission, the business number is called at once
        assertEquals("tel:(647) 555-0128", clicked(detail, R.id.bus_call_option).getDataString());

        // Texting needs no permission here; the SENDTO intent comes straight from the click.
        Intent sms = clicked(detail, R.id.mobile_message_option);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:(647) 555-0175", sms.getDataString());

        Intent map = clicked(detail, R.id.map_option);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The whole address, line breaks included, is percent-encoded into the geo query: each
        // space becomes %20, each comma %2C and each line break %0A.
        assertEquals("geo:0,0?q=88%20Queen%20Street%20East%2C%20Apt%201504%0AToronto%2C%20ON%20M5C%201S6%0ACanada", map.getDataString());

        // Email goes through a chooser; the real SENDTO intent is carried in the chooser's
        // EXTRA_INTENT.
        Intent chooser = clicked(detail, R.id.bus_email_address);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:mbell@bellconsulting.test", mail.getDataString());

        // save to device: WRITE_CONTACTS is asked first; once allowed, the contact goes into the
        // device's contacts provider and the user is told
        Intent asked = clicked(detail, R.id.toolbar_save);
        ShadowContentResolver resolver = shadowOf(detail.getContentResolver());
        // Nothing reaches the content resolver before the permission is answered.
        assertTrue(resolver.getInsertStatements().isEmpty());
        answer(detail, asked, Manifest.permission.WRITE_CONTACTS, 1001, true);
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        // The first insert creates the raw contact; every later insert is a Data row.
        assertEquals(ContactsContract.RawContacts.CONTENT_URI, inserts.get(0).getUri());
        List<String> rows = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement insert : inserts.subList(1, inserts.size())) {
            assertEquals(ContactsContract.Data.CONTENT_URI, insert.getUri());
            ContentValues v = insert.getContentValues();
            // Every Data row must point at raw contact id 1.
            assertEquals(1L, (long) v.getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
            rows.add(v.getAsString(ContactsContract.Data.MIMETYPE) + " " + v.getAsString(ContactsContract.Data.DATA1)
                    + " " + v.getAsString(ContactsContract.Data.DATA2) + " " + v.getAsString(ContactsContract.Data.DATA3));
        }
        // Each row reads as mimetype, DATA1, DATA2, DATA3. For the name, DATA2 and DATA3 are the
        // given and family names. For phones and emails, DATA1 is the value and DATA2 the type
        // code: phone 2 is mobile and 3 is work, email 1 is home and 2 is work. The postal row
        // leaves these columns null.
        assertEquals(Arrays.asList(
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + " null Marcus Bell",
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + " (647) 555-0175 2 null",
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + " (647) 555-0128 3 null",
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE + " null null null",
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + " marcus.bell@mail.test 1 null",
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + " mbell@bellconsulting.test 2 null"), rows);
        // The postal row is the fifth insert (raw contact, name, two phones, postal), so its city,
        // region and country are checked by their own columns.
        ContentValues postal = inserts.get(4).getContentValues();
        assertEquals("Toronto / ON / Canada", postal.getAsString(ContactsContract.CommonDataKinds.StructuredPostal.CITY)
                + " / " + postal.getAsString(ContactsContract.CommonDataKinds.StructuredPostal.REGION)
                + " / " + postal.getAsString(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
        assertEquals("Contact added", ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity activity, int id) {
        // Fails with ClassCastException if the id does not name a TextView.
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sectionsLocalFilterAndTheRowsPhone() {
        ContactActivity contacts = openContacts();
        // an answer whose names differ in case, and whose phones are partly empty
        DataCache.contacts.clear();
        // The JSON goes straight to the repository's success handler without a server call. Two
        // entries share ContactID 3 to test de-duplication.
        contacts.viewModel.getContactRepository().onSuccess("["
                + "{\"ContactID\":\"1\",\"ContactName\":\"brown\",\"ContactCellPhone\":\"\",\"ContactBusPhone\":\"\",\"ContactHomePhone\":\"333-3000\"},"
                + "{\"ContactID\":\"2\",\"ContactName\":\"adams\",\"ContactCellPhone\":\"\",\"ContactBusPhone\":\"222-1000\",\"ContactHomePhone\":\"333-1000\"},"
                + "{\"ContactID\":\"3\",\"ContactName\":\"Baker\",\"ContactCellPhone\":\"111-2000\",\"ContactBusPhone\":\"222-2000\",\"ContactHomePhone\":\"\"},"
                + "{\"ContactID\":\"3\",\"ContactName\":\"Baker again\",\"ContactCellPhone\":\"\",\"ContactBusPhone\":\"\",\"ContactHomePhone\":\"\"}]");
        Screens.idle();
        // one header per first letter whatever its case; the cache keeps one contact per ID
        assertEquals(Arrays.asList("A", "adams", "222-1000", "B", "Baker", "111-2000", "Baker again", "brown", "333-3000"), rows(contacts));
        assertEquals(3, DataCache.contacts.size());

        // local filter: name, case-insensitively; the row shows its usual phone
        type(contacts, "BROWN");
        assertEquals(Arrays.asList("B", "brown", "333-3000"), rows(contacts));
        // by a phone that is not the row's usual one: the row shows the phone that matched
        type(contacts, "222-2");
        // Baker's usual phone is the cell, but the match was on the business number, so that
        // number is shown.
        assertEquals(Arrays.asList("B", "Baker", "222-2000"), rows(contacts));
        type(contacts, "333-1");
        // The match is on the home number, so it replaces the business number that adams usually
        // shows.
        assertEquals(Arrays.asList("A", "adams", "333-1000"), rows(contacts));
        // cleared: the whole cache again
        type(contacts, "");
        // The duplicate is gone, because the filter draws from the cache, which kept only one
        // contact per ID.
        assertEquals(Arrays.asList("A", "adams", "222-1000", "B", "Baker", "111-2000", "brown", "333-3000"), rows(contacts));
    }

    @Test
    public void refusedPermissionAndExpiredSession() {
        ContactActivity contacts = openContacts();
        row(contacts, "Eleanor Whitfield").performClick();
        ContactDetailActivity detail = (ContactDetailActivity) Screens.next(contacts);
        // no business phone: its call icon can't be used
        assertFalse(detail.findViewById(R.id.bus_call_option).isEnabled());
        // the user refuses CALL_PHONE: no call, and the screen says so
        answer(detail, clicked(detail, R.id.home_call_option), Manifest.permission.CALL_PHONE, 1002, false);
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals("You denied permission.", ShadowToast.getTextOfLatestToast());

        // back on the list after the session has timed out: a search sends nothing and the
        // login screen asks to sign in again
        AppUtils.putPrefLong(contacts, "prevTime", System.currentTimeMillis() - Constants.sessionTimeoutMillis - 60_000L);
        type(contacts, "Bell");
        // The key is pressed directly instead of through pressSearchKey, because this path leads
        // to the login screen, not to a server answer to wait for.
        searchField(contacts).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.idle();
        Intent login = shadowOf(contacts).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The session_expire extra, not manual_sign_out, tells the login screen why it opened.
        assertTrue(login.getBooleanExtra("session_expire", false));
        assertFalse(AppUtils.getPrefBoolean(contacts, "login", true));
        assertTrue(contacts.isFinishing());
    }
}
