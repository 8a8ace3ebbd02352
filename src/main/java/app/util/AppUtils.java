/*
 * Static helpers grouped in one class with no instances. They write a contact into the device
 * contacts provider, read and write one private shared-preferences file, and format or parse
 * dates, times and hour totals. They also look up the first AccountManager account of the app's
 * account type, publish launcher shortcuts and forward logging to Firebase Crashlytics and
 * Analytics. The rest are Kotlin-standard-library-style helpers for sequences, string joining,
 * byte ranges, closing resources and IPv6 literal parsing. The only shared state is the static
 * account cache filled by getOrCreateAccount.
 */
package app.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dao.ShortcutEntry;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrelia.pclawgo.PCLawGoApplication;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.activities.ShortCutActivity;
import com.fenrelia.pclawgo.model.Contact;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import kotlin.ExceptionsKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.reflect.KClass;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

public class AppUtils {
    /**
     * Cached account built by getOrCreateAccount; once set it is returned on every later call,
     * whatever username is passed.
     */
    public static Account account;

    /**
     * Writes the contact as one raw contact plus separate Data rows (name, up to three phones, an
     * optional postal address, up to two emails), each inserted on its own, then shows a toast.
     */
    public static void addContactToDevice(final Context context, Contact contact) {
        Uri addContactsUri = ContactsContract.Data.CONTENT_URI;

        // Create a new RawContact
        ContentValues values = new ContentValues();
        // The raw contact must be inserted first: its generated id is what every following Data
        // row links to through RAW_CONTACT_ID.
        Uri rawContactUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
        long rawContactId = ContentUris.parseId(rawContactUri);

        String displayName = getContactDisplayName(contact);
        // The same ContentValues object is reused, so it is cleared to drop the empty raw-contact
        // values before the name row is built.
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, displayName);
        // A second put on the same key replaces the value from the line above, so GIVEN_NAME ends
        // up as the first name when it is non-empty and the display name otherwise.
        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, !contact.getContactFirstName().isEmpty() ? contact.getContactFirstName() : displayName);
        values.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, contact.getContactLastName());
        context.getContentResolver().insert(addContactsUri, values);

        // Each phone is added only when non-empty; the type string chooses the provider's phone
        // type in insertPhone.
        if (!TextUtils.isEmpty(contact.getContactCellPhone()))
            AppUtils.insertPhone(context, addContactsUri, rawContactId, contact.getContactCellPhone(), "mobile");
        if (!TextUtils.isEmpty(contact.getContactBusPhone()))
            AppUtils.insertPhone(context, addContactsUri, rawContactId, contact.getContactBusPhone(), "work");
        if (!TextUtils.isEmpty(contact.getContactHomePhone()))
            AppUtils.insertPhone(context, addContactsUri, rawContactId, contact.getContactHomePhone(), "home");


        ContentValues addressValues = new ContentValues();
        addressValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        addressValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
        // The address row is written only when province, country and city are all non-empty; if
        // any one is missing, no address is stored at all.
        final boolean addressNotEmpty = !TextUtils.isEmpty(contact.getContactFirstProv()) &&
                !TextUtils.isEmpty(contact.getContactFirstCountry()) &&
                !TextUtils.isEmpty(contact.getContactFirstCity());
        if (addressNotEmpty) {
            addressValues.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY, contact.getContactFirstCity());
            addressValues.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, contact.getContactFirstCountry());
            addressValues.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION, contact.getContactFirstProv());
            context.getContentResolver().insert(addContactsUri, addressValues);
        }
        // Emails follow the same rule as phones: empty values are skipped and the type string is
        // mapped in insertEmail.
        if (!TextUtils.isEmpty(contact.getContactHomeEmail()))
            AppUtils.insertEmail(context, addContactsUri, rawContactId, contact.getContactHomeEmail(), "home");
        if (!TextUtils.isEmpty(contact.getContactBusEmail()))
            AppUtils.insertEmail(context, addContactsUri, rawContactId, contact.getContactBusEmail(), "work");

        Toast.makeText(context, "Contact added", Toast.LENGTH_LONG).show();
    }

    /**
     * Inserts one phone Data row tied to contactId; phoneType is matched case-insensitively, so
     * "Mobile" and "mobile" both give TYPE_MOBILE, and any unrecognised value gives TYPE_OTHER.
     */
    public static void insertPhone(Context context, Uri contactUri, long contactId, String number, String phoneType) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        int type;
        if ("home".equalsIgnoreCase(phoneType)) {
            type = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
        } else if ("mobile".equalsIgnoreCase(phoneType)) {
            type = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        } else if ("work".equalsIgnoreCase(phoneType)) {
            type = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
        } else {
            type = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
        }
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, type);
        context.getContentResolver().insert(contactUri, values);
    }

    /**
     * Inserts one email Data row tied to contactId, mapping emailType case-insensitively to home,
     * mobile or work and anything else to TYPE_OTHER.
     */
    public static void insertEmail(Context context, Uri contactUri, long contactId, String email, String emailType) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Email.DATA, email);
        int type;
        if ("home".equalsIgnoreCase(emailType)) {
            type = ContactsContract.CommonDataKinds.Email.TYPE_HOME;
        } else if ("mobile".equalsIgnoreCase(emailType)) {
            type = ContactsContract.CommonDataKinds.Email.TYPE_MOBILE;
        } else if ("work".equalsIgnoreCase(emailType)) {
            type = ContactsContract.CommonDataKinds.Email.TYPE_WORK;
        } else {
            type = ContactsContract.CommonDataKinds.Email.TYPE_OTHER;
        }
        values.put(ContactsContract.CommonDataKinds.Email.TYPE, type);
        context.getContentResolver().insert(contactUri, values);
    }

    /**
     * All preference helpers read and write the same private preferences file, so keys share one
     * namespace across boolean, string and long values.
     */
    public static boolean getPrefBoolean(final Context context, final String prefKey, final boolean def) {
        final SharedPreferences preferences = context.getSharedPreferences("PCLAWGOPREF",
                Context.MODE_PRIVATE);
        return preferences.getBoolean(prefKey, def);
    }

    /**
     * apply() writes asynchronously; the in-memory value is visible to the get methods at once,
     * but the disk write may finish later.
     */
    public static void putPrefBoolean(final Context context, final String prefKey, final boolean value) {

        final SharedPreferences preferences = context.getSharedPreferences("PCLAWGOPREF",
                Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(prefKey, value);
        editor.apply();
    }

    /**
     * Returns "" when the key is absent, which callers such as getDateFormatPattern treat as "not
     * set".
     */
    public static String getPrefString(final Context context, final String prefKey) {
        final SharedPreferences preferences = context.getSharedPreferences("PCLAWGOPREF",
                Context.MODE_PRIVATE);
        return preferences.getString(prefKey, "");
    }

    public static void putPrefString(final Context context, final String prefKey, final String value) {
        final SharedPreferences preferences = context.getSharedPreferences("PCLAWGOPREF",
                Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(prefKey, value);
        editor.apply();
    }

    /**
     * Returns 0 when the key is absent.
     */
    public static long getPrefLong(final Context context, final String prefKey) {
        final SharedPreferences preferences = context.getSharedPreferences("PCLAWGOPREF",
                Context.MODE_PRIVATE);
        return preferences.getLong(prefKey, 0);
    }

    /**
     * The boxed Long is unboxed by putLong, so value must not be null.
     */
    public static void putPrefLong(final Context context, final String prefKey, final Long value) {
        final SharedPreferences preferences = context.getSharedPreferences("PCLAWGOPREF",
                Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(prefKey, value);
        editor.apply();
    }

    /**
     * Chooses the date pattern from the "dateFormatSettings" preference: an empty value or "Device
     * Format" (any case) gives the locale's SHORT date pattern, and any other stored value is used
     * as the pattern itself.
     */
    public static String getDateFormatPattern(Context context) {
        String pattern;
        String displayFormatPref = getPrefString(context, "dateFormatSettings");
        if (!displayFormatPref.isEmpty()) {
            // The cast to SimpleDateFormat is needed because DateFormat has no pattern accessor;
            // toLocalizedPattern returns the pattern in the locale's own pattern characters.
            pattern = "Device Format".equalsIgnoreCase(displayFormatPref) ? ((SimpleDateFormat) DateFormat
                    .getDateInstance(DateFormat.SHORT, Locale.getDefault())).toLocalizedPattern() : displayFormatPref;
        } else {
            pattern = ((SimpleDateFormat) DateFormat
                    .getDateInstance(DateFormat.SHORT, Locale.getDefault())).toLocalizedPattern();

        }
        return pattern;
    }

    /**
     * Formats hours with two decimals, e.g. 5,400,000 ms gives 1.5 hours and the text "1.50"; the
     * decimal separator follows the default locale.
     */
    public static String formatHours(long milliSeconds) {
        Float hours = AppUtils.toHours(milliSeconds);
        return String.format(Locale.getDefault(), "%2.2f", hours);
    }

    /**
     * Durations under 30 seconds are reported as 0 hours; longer ones are divided by 3,600,000 ms
     * per hour, e.g. 900,000 ms gives 0.25.
     */
    public static Float toHours(long milliSeconds) {
        Float value = 0.0f;
        if (milliSeconds < 30000L)
            return value;
        value = milliSeconds / 3600000.0f;
        return value;
    }

    /**
     * Builds a yyyy-MM-dd string by hand; Calendar.MONTH is zero-based, so March (2) is written as
     * "03".
     */
    public static String formatCalendarDate(Calendar cal) {
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        String formattedMonth = String.format("%02d", month + 1);
        String formattedDay = String.format("%02d", day);

        return year + "-" + formattedMonth + "-" + formattedDay;
    }


    // -1 returns the start of the week; any other value returns the day after the given date
    public static Date getWeekBoundary(Date date, final int weekBoundary) {
        // A null date means "now" for the start-of-week case, but for any other weekBoundary a
        // null date returns null.
        Calendar cal = Calendar.getInstance();
        Date dateToUse = date != null ? date : new Date();
        // With Sunday as first day, DAY_OF_WEEK minus SUNDAY is the number of days since Sunday,
        // e.g. Wednesday (4) minus 1 moves back 3 days.
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.setTime(dateToUse);

        Date dateToReturn = null;

        if (weekBoundary == -1) {
            // Only the date moves; the time of day from the input is kept in the result.
            cal.add(Calendar.DATE, -(cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek()));
            dateToReturn = cal.getTime();
        } else {
            if (date != null) {
                cal.setTime(date);
                // Adding to DAY_OF_YEAR rolls over into the next month or year through Calendar's
                // normal field carrying, e.g. Dec 31 becomes Jan 1.
                cal.add(Calendar.DAY_OF_YEAR, 1);
                dateToReturn = cal.getTime();
            }
        }
        return dateToReturn;
    }

    /**
     * Formats as MM-dd-yyyy, using the current date when date is null.
     */
    public static String formatDateMdy(final Date date) {
        Date dateToUse = date != null ? date : new Date();
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.setTime(dateToUse);
        String dateToFormat = AppUtils.createDateFormat("MM-dd-yyyy").format(cal.getTime());
        // For a null input this formats the current time again, which gives the same result as the
        // formatted dateToUse above.
        if (date == null) {
            dateToFormat = AppUtils.createDateFormat("MM-dd-yyyy").format(new Date().getTime());
        }
        return dateToFormat;
    }


    /**
     * Does nothing when the input method service is unavailable; the view supplies the window
     * token the keyboard is attached to.
     */
    public static void hideKeyboard(View view, Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    /**
     * Sets up a vertical linear list with dividers; each call adds another divider decoration, so
     * calling it twice on one view draws dividers twice.
     */
    public static void setupRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
    }

    //get CurrentDateString
    public static String getCurrentDateString() {
        // Returns today's date as yyyy-MM-dd, using digits of the default locale.
        Date rightNow = Calendar.getInstance().getTime();
        return AppUtils.createDateFormat("yyyy-MM-dd")
                .format(rightNow);
    }

    /**
     * Parses a 12-hour time such as "09:30 PM"; on success the calendar holds that time on the
     * parse epoch day (Jan 1, 1970, default time zone), while on a parse failure it holds the
     * current date and time, because the initial new Date() is kept.
     */
    public static Calendar parseTimeToCalendar(String time) {
        Date timeAsDate = new Date();
        try {
            timeAsDate = AppUtils.createDateFormat("hh:mm a").parse(time);
        } catch (ParseException e) {
            AppUtils.recordException(e);
        }
        Calendar cal = Calendar.getInstance();
        if (timeAsDate != null)
            cal.setTime(timeAsDate);
        return cal;
    }

    /**
     * Configured means both a non-empty stored password and a non-empty user name; null values
     * from AccountManager also count as empty.
     */
    public static boolean isAccountConfigured(Context context) {
        return !TextUtils.isEmpty(AppUtils.getAccountPassword(context)) &&
                !TextUtils.isEmpty(AppUtils.getCurrentUserName());

    }

    /**
     * Uses only the first account of the app's account type and returns "" when none exists.
     */
    public static String getAccountPassword(Context context) {
        AccountManager am = AccountManager.get(context);
        String password = "";
        Account[] accounts = am.getAccountsByType(context.getResources()
                .getString(R.string.account_type));

        if (accounts.length > 0) {
            password = am.getPassword(accounts[0]);
        }
        return password;
    }

    /**
     * Reads the user name from the account's "User_name" user data on the first account of the
     * type; "" when no account exists.
     */
    public static String getAccountUserName(Context context) {
        AccountManager am = AccountManager.get(context);
        String username = "";
        Account[] accounts = am.getAccountsByType(context.getResources()
                .getString(R.string.account_type));

        if (accounts.length > 0) {
            username = am.getUserData(accounts[0], "User_name");
        }
        return username;
    }

    /**
     * Same lookup as getAccountUserName, but uses the application instance's context, so it needs
     * no caller context.
     */
    public static String getCurrentUserName() {
        AccountManager am = AccountManager.get(PCLawGoApplication.getInstance().getApplicationContext());
        String username = "";

        Account[] accounts = am.getAccountsByType(PCLawGoApplication.getInstance().getApplicationContext()
                .getResources()
                .getString(R.string.account_type));

        if (accounts.length > 0) {
            username = am.getUserData(accounts[0], "User_name");
        }
        return username;
    }

    /**
     * Constructs the Account object once and caches it in the static field.
     */
    public static Account getOrCreateAccount(Context context, String username) {
        if (account == null) {
            AccountManager.get(context);
            account = new Account(username, context.getResources().getString(R.string.account_type));
        }
        return account;
    }
    /**
     * Removes every account of the app's type, with the callback invoked per removal by
     * AccountManager.
     */
    public static void removeAllAccounts(Context context, Activity activity, AccountManagerCallback<Bundle> callback) {
        AccountManager am = AccountManager.get(context);
        Account[] accounts = am.getAccountsByType(context.getResources()
                .getString(R.string.account_type));

        if (accounts != null && accounts.length > 0) {
            for (final Account account : accounts) {
                am.removeAccount(account, activity, callback, null);
            }
        } else if (callback != null) {
            // When there is nothing to remove, the callback still runs once with a null future, so
            // callers that wait on it can continue.
            callback.run(null);
        }
    }

    /**
     * A new instance is returned on each call, so no SimpleDateFormat is shared between threads.
     */
    public static SimpleDateFormat createDateFormat(String format) {
        return new SimpleDateFormat(format, Locale.getDefault());
    }

    /**
     * Prefers the full contact name; otherwise joins first and last name with ", ", e.g. "Ann" and
     * "Lee" give "Ann, Lee", while an empty first name gives just "Lee".
     */
    public static String getContactDisplayName(Contact contact) {
        String displayName;
        if (!TextUtils.isEmpty(contact.getContactName())) {
            displayName = contact.getContactName();
        } else {
            displayName = contact.getContactFirstName();
            if (!TextUtils.isEmpty(contact.getContactLastName())) {
                displayName += displayName.isEmpty() ? contact.getContactLastName() : ", " + contact.getContactLastName();
            }
        }
        return displayName;
    }

    /**
     * Clears only dynamic shortcuts; pinned and manifest shortcuts are left alone.
     */
    public static void removeAllShortcuts(Context context) {
        AppUtils.getShortcutManager(context).removeAllDynamicShortcuts();
    }

    /**
     * Builds one dynamic shortcut per enabled entry and replaces the whole dynamic set at once, so
     * disabled entries disappear from the launcher.
     */
    public static void publishShortcuts(final Context context, final ArrayList<ShortcutEntry> list) {
        //PUBLISH THE SHORTCUT LIST
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        for (ShortcutEntry entry : list) {
            if (entry.enabled) {
                // The label is also the shortcut id, so two enabled entries with the same label
                // share one id.
                ShortcutInfo shortcut = new ShortcutInfo.Builder(context, entry.label)
                        .setShortLabel(entry.label)
                        .setLongLabel(entry.label)
                        .setIcon(android.graphics.drawable.Icon.createWithResource(context,
                                switch (entry.label) {
                                    // The icon is picked by exact label text; any label not listed
                                    // gets the draft-entry icon.
                                    case "New Time Entry":
                                        yield R.drawable.new_time_entry_shortcut;

                                    case "Matter Summary":
                                        yield R.drawable.client_accounting_shortcut;

                                    case "Settings":
                                        yield R.drawable.setting_shortcut;

                                    default:
                                        yield R.drawable.draft_entry_shortcut;
                                }
                        ))

                        .setIntent(
                                new Intent(context, ShortCutActivity.class)
                                        .putExtra("shortcut_category", entry.label)
                                        .setAction(Intent.ACTION_VIEW))

                        .build();
                shortcuts.add(shortcut);
            }
        }
        // setDynamicShortcuts replaces all existing dynamic shortcuts with this list; an empty
        // list removes them all.
        AppUtils.getShortcutManager(context).setDynamicShortcuts(shortcuts);
    }

    /**
     * When rate limiting is active it shows a toast, but it still returns the manager, so the
     * caller's update is attempted anyway.
     */
    public static ShortcutManager getShortcutManager(final Context context) {
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager.isRateLimitingActive())
            Toast.makeText(context, "Shortcut Manager Rate-Limiting is active", Toast.LENGTH_SHORT).show();
        return shortcutManager;
    }

    /**
     * Attaches a key/value to later Crashlytics reports.
     */
    public static void setCrashlyticsKey(String key, String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    /**
     * Sends a non-fatal exception report to Crashlytics.
     */
    public static void recordException(Exception exception) {
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    /**
     * Logs an Analytics SCREEN_VIEW event carrying the screen name and class.
     */
    public static void logScreenView(Context context, String screenName, String screenClass) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    /**
     * Forwards a custom event and its parameter bundle to Analytics.
     */
    public static void logAnalyticsEvent(Context context, String event, Bundle bundle) {
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    /**
     * Despite the name, this sets an Analytics user property (event as the property name, message
     * as its value) rather than logging an event.
     */
    public static void logInternalEvent(Context context, String event, String message) {
        FirebaseAnalytics.getInstance(context).setUserProperty(event, message);
    }

    /**
     * Splits text longer than 4000 characters into 4000-character pieces: a 9000-character message
     * gives chunkCount 2 and pieces [0,4000), [4000,8000) and [8000,9000).
     */
    public static void logLongMessage(String message) {
        final int chunkSize = 4000;
        StringBuilder sb = new StringBuilder(message);
        if (sb.length() > chunkSize) {
            int chunkCount = sb.length() / chunkSize;     // integer division
            // The loop runs chunkCount + 1 times; for an exact multiple such as 8000 characters,
            // the last pass takes substring(8000), which is empty.
            for (int i = 0; i <= chunkCount; i++) {
                int max = chunkSize * (i + 1);
                if (max >= sb.length()) {
                    sb.substring(chunkSize * i);
                } else {
                    sb.substring(chunkSize * i, max);
                }
            }
        } else {
            sb.toString();
        }
    }

    /**
     * Reformats a date string from one pattern to another and returns null when the value doesn't
     * match fromPattern, after reporting the parse error to Crashlytics.
     */
    public static String formatDate(String fromPattern, String toPattern, String value) {
        String newDateValue = null;
        // Fixed English/US locales keep month and day names stable regardless of the device
        // language.
        DateFormat inputFormat = new SimpleDateFormat(fromPattern, Locale.ENGLISH);
        DateFormat outputFormat = new SimpleDateFormat(toPattern, Locale.US);

        try {
            newDateValue = outputFormat.format(inputFormat.parse(value));
        } catch (ParseException e) {
            recordException(e);
            e.printStackTrace();
        }
        return newDateValue;
    }

    /**
     * Parses text of the form "Tue Mar 05 14:30:00 +0000 2024" with US names and a numeric zone
     * offset; returns null on a parse failure after reporting it.
     */
    public static Date parseHttpDate(String value) {
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        Date date;
        try {
            date = format.parse(value);
        } catch (ParseException e) {
            recordException(e);
            e.printStackTrace();
            date = null;
        }
        return date;
    }

    /**
     * ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle email.
     */
    public static void sendEmail(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + address));
        context.startActivity(Intent.createChooser(intent, "Choose Email"));
    }

    /**
     * Maps a Kotlin class to its Java class, replacing a primitive with its box, e.g. int gives
     * Integer.class; non-primitive classes are returned unchanged.
     */
    public static final <T> Class<T> getJavaObjectType(KClass<T> kClass) {
        // The cast assumes the KClass is backed by a ClassBasedDeclarationContainer.
        Class type = ((ClassBasedDeclarationContainer) kClass).getJClass();
        if (!type.isPrimitive()) {
            return type;
        }
        switch (type.getName()) {
            case "double":
                type = Double.class;
                break;
            case "int":
                type = Integer.class;
                break;
            case "byte":
                type = Byte.class;
                break;
            case "char":
                type = Character.class;
                break;
            case "long":
                type = Long.class;
                break;
            case "void":
                type = Void.class;
                break;
            case "boolean":
                type = Boolean.class;
                break;
            case "float":
                type = Float.class;
                break;
            case "short":
                type = Short.class;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Used to tell a specific AssertionError raised from getsockname apart from other assertion
     * failures.
     */
    public static final boolean isAndroidGetsocknameError(AssertionError error) {
        Throwable cause = error.getCause();
        boolean result = false;
        // True only when error has a cause and its own message contains "getsockname failed".
        if (cause != null) {
            String message = error.getMessage();
            if (message != null ? StringsKt.contains(message, "getsockname failed", false) : false) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Also counts Unicode space separators such as no-break space, which Character.isWhitespace
     * alone rejects.
     */
    public static final boolean isWhitespace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    // the mask selects which arguments fall back to their defaults
    public static String joinToString(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix,
            int limit, CharSequence truncated, Function1 transform, int mask) {
        // Bit 1 gives separator ", ", bit 8 gives limit -1 (no limit) and bit 0x10 gives the "..."
        // marker. Elements are written through appendElement without a transform.
        try {
            if ((mask & 1) != 0) {
                separator = ", ";
            }
            String postfixText = "";
            String prefixText;
            if ((mask & 2) != 0) {
                prefixText = "";
            } else {
                prefixText = null;
            }
            if ((mask & 4) == 0) {
                postfixText = null;
            }
            if ((mask & 8) != 0) {
                limit = -1;
            }
            String truncatedText;
            if ((mask & 0x10) != 0) {
                truncatedText = "...";
            } else {
                truncatedText = null;
            }
            StringBuilder builder = new StringBuilder();
            builder.append((CharSequence) prefixText);
            int count = 0;
            for (Iterator iterator = sequence.iterator(); iterator.hasNext();) {
                Object element = iterator.next();
                // The separator goes in before the limit check, so with limit 2 and elements a, b,
                // c the text is "a, b, " followed by the truncation marker.
                if (++count > 1) {
                    builder.append(separator);
                }
                if (limit >= 0 && count > limit) {
                    break;
                }
                appendElement(builder, element, null);
            }
            // count only exceeds limit after the break above, so the marker is added only when
            // elements were actually left out.
            if (limit >= 0 && count > limit) {
                builder.append((CharSequence) truncatedText);
            }
            builder.append((CharSequence) postfixText);
            return builder.toString();
        } catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Returns an immutable one-element list.
     */
    public static final <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }

    /**
     * The returned sequence is lazy: transform runs only when it is iterated.
     */
    public static final <T, R> Sequence<R> map(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transform) {
        return SequencesKt.map(sequence, transform);
    }

    /**
     * Java's % keeps the sign of the dividend, so -7 % 3 is -1; adding the divisor gives 2.
     * divisor is expected to be positive.
     */
    public static final int positiveMod(int value, int divisor) {
        int remainder = value % divisor;
        return remainder < 0 ? remainder + divisor : remainder;
    }

    /**
     * With no transform, CharSequences are appended as-is and a null element goes through the
     * CharSequence branch, where Appendable writes "null". Characters are appended as a single
     * char; everything else goes through String.valueOf.
     */
    public static final <T> void appendElement(Appendable appendable, T element, Function1<? super T, ? extends CharSequence> transform)
            throws IOException {
        if (transform != null) {
            appendable.append(transform.invoke(element));
        } else if (element != null ? element instanceof CharSequence : true) {
            appendable.append((CharSequence) element);
        } else if (element instanceof Character) {
            appendable.append(((Character) element).charValue());
        } else {
            appendable.append(String.valueOf(element));
        }
    }

    /**
     * Compares byteCount bytes starting at each offset; a zero count returns true, and the caller
     * must keep both ranges in bounds.
     */
    public static final boolean arrayRangeEquals(byte[] first, int firstOffset, byte[] second, int secondOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (first[i + firstOffset] != second[i + secondOffset]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Thin wrapper over System.arraycopy, so overlapping ranges in the same array are copied
     * correctly.
     */
    public static final void copyBytes(byte[] src, int srcPos, byte[] dest, int destPos, int length) {
        System.arraycopy(src, srcPos, dest, destPos, length);
    }

    /**
     * The list is fixed-size and writes through to the array.
     */
    public static final <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }

    /**
     * Checks that offset and byteCount are non-negative and that [offset, offset + byteCount) fits
     * in size. For size 10, offset 8 and byteCount 3, size - offset = 2 < 3, so it throws.
     */
    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        // ORing the two values tests both signs in one step; subtracting instead of adding avoids
        // long overflow on huge counts.
        if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    public static final void closeFinally(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                // With no earlier failure, a close failure propagates. With one, the close failure
                // is added to cause as suppressed, so cause is not replaced.
                if (cause == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable closeException) {
                        ExceptionsKt.addSuppressed(cause, closeException);
                    }
                }
            }
        } catch (IOException ex) {
            // Only IOException from a close with no prior cause is wrapped here; it is rethrown
            // unchanged as an unchecked throw.
            throw sneakyThrow(ex);
        }
    }

    /**
     * Returns the only element; empty and multi-element arrays throw different exception types.
     */
    public static final char single(char[] chars) {
        int length = chars.length;
        if (length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        if (length != 1) {
            throw new IllegalArgumentException("Array has more than one element.");
        }
        return chars[0];
    }

    /**
     * Gives a size hint for presizing: the real size for collections, otherwise defaultSize.
     */
    public static final <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }

    /**
     * Counts by consuming the iterator, so a one-shot sequence can't be iterated again afterwards.
     */
    public static final <T> int count(Sequence<? extends T> sequence) {
        int count = 0;
        Iterator<? extends T> iterator = sequence.iterator();
        while (iterator.hasNext()) {
            iterator.next();
            // Past Integer.MAX_VALUE the int wraps negative, which is detected here and reported
            // instead of returning a wrong count.
            if (++count < 0) {
                throw new ArithmeticException("Count overflow has happened.");
            }
        }
        return count;
    }

    /**
     * Lists of zero or one element are already sorted and are left untouched.
     */
    public static final <T extends Comparable<? super T>> void sort(List<T> list) {
        if (list.size() > 1) {
            Collections.sort(list);
        }
    }

    // parses an IPv6 literal (optionally with an embedded IPv4 suffix) from input[pos, limit)
    public static final InetAddress decodeIpv6(String input, int pos, int limit) {
        // Fills 16 bytes left to right, where b is the next byte index and each hex group writes
        // two bytes. "::" marks where the zero run goes, and at the end the bytes written after it
        // are moved to the end of the array.
        byte[] address = new byte[16];
        // compress is the byte index just after the "::" gap (-1 when none); groupOffset is where
        // the current group's text starts.
        int compress = -1;
        int groupOffset = -1;
        int b = 0;
        while (pos < limit) {
            // A full 16 bytes with input still left means too many groups.
            if (b == 16) {
                return null;
            }
            int afterColons = pos + 2;
            // A second "::" is rejected, since only one zero run may be elided.
            if (afterColons <= limit && StringsKt.startsWith(input, "::", pos, false)) {
                if (compress != -1) {
                    return null;
                }
                // "::" stands for at least one zero group, so two bytes are reserved at once. E.g.
                // "1::2" writes 00 01, skips bytes 2–3, and compress becomes 4.
                b += 2;
                // A trailing "::" (as in "1:2::") ends parsing here with nothing after the gap.
                if (afterColons == limit) {
                    compress = b;
                    break;
                }
                compress = b;
                groupOffset = afterColons;
            } else {
                // Before the first group no colon is expected; after any group, a single ':' must
                // separate groups.
                if (b != 0) {
                    if (!StringsKt.startsWith(input, ":", pos, false)) {
                        if (StringsKt.startsWith(input, ".", pos, false)) {
                            // The two bytes just written from that group, read as hex, are
                            // overwritten: parsing restarts at groupOffset and reads decimal
                            // octets into four bytes.
                            int addressOffset = b - 2;
                            int index = addressOffset;
                            boolean valid;
                            while (true) {
                                invalid: {
                                    if (groupOffset < limit) {
                                        // There must be room for each octet within the 16 bytes.
                                        if (index == 16) {
                                            valid = false;
                                            break;
                                        }
                                        // Octets after the first must be preceded by a '.'.
                                        if (index != addressOffset) {
                                            if (input.charAt(groupOffset) != '.') {
                                                valid = false;
                                                break;
                                            }
                                            groupOffset++;
                                        }
                                        int octet = 0;
                                        int octetEnd;
                                        for (octetEnd = groupOffset; octetEnd < limit; octetEnd++) {
                                            char ch = input.charAt(octetEnd);
                                            if (ch < '0' || ch > '9') {
                                                break;
                                            }
                                            // A digit following a leading 0 is rejected, so "01"
                                            // is invalid while "0" alone is allowed.
                                            if (octet == 0 && groupOffset != octetEnd) {
                                                break invalid;
                                            }
                                            octet = octet * 10 + ch - 48;
                                            // Each octet must fit in 0–255.
                                            if (octet > 255) {
                                                break invalid;
                                            }
                                        }
                                        // An empty octet (e.g. "1..2") falls through to the
                                        // invalid path.
                                        if (octetEnd - groupOffset != 0) {
                                            address[index] = (byte) octet;
                                            index++;
                                            groupOffset = octetEnd;
                                            continue;
                                        }
                                    } else if (index == addressOffset + 4) {
                                        // The IPv4 part is valid only if the input ends after
                                        // exactly four octets.
                                        valid = true;
                                        break;
                                    }
                                }
                                // Reached through break invalid or on an empty octet; either way
                                // the address is rejected.
                                valid = false;
                                break;
                            }
                            if (!valid) {
                                return null;
                            }
                            // Four octet bytes replaced two group bytes, so b advances by two
                            // more, and the IPv4 part must end the input.
                            b += 2;
                            break;
                        }
                        return null;
                    }
                    pos++;
                }
                // Marks where the hex digits of the next group begin.
                groupOffset = pos;
            }
            pos = groupOffset;
            int value = 0;
            // Reads hex digits until a non-hex character or the limit.
            for (; pos < limit; pos++) {
                int hexDigit = Character.digit(input.charAt(pos), 16);
                if (hexDigit == -1) {
                    break;
                }
                value = (value << 4) + hexDigit;
            }
            int groupLength = pos - groupOffset;
            // A group must have 1 to 4 hex digits, so "12345" or an empty group such as ":" at the
            // end is rejected.
            if (groupLength == 0 || groupLength > 4) {
                return null;
            }
            // The 16-bit group is stored big-endian as two bytes.
            address[b++] = (byte) (value >>> 8 & 0xff);
            address[b++] = (byte) (value & 0xff);
        }
        if (b != 16) {
            // Without "::", fewer than 16 bytes means too few groups.
            if (compress == -1) {
                return null;
            }
            // Moves the bytes written after the gap to the end, then zeroes the gap. For "1::2",
            // bytes 4–5 move to 14–15 and bytes 4–13 are cleared.
            int movedLength = b - compress;
            System.arraycopy(address, compress, address, 16 - movedLength, movedLength);
            Arrays.fill(address, compress, 16 - b + compress, (byte) 0);
        }
        try {
            // A 16-byte array always yields an IPv6 InetAddress, so the UnknownHostException path
            // is not expected.
            return InetAddress.getByAddress(address);
        } catch (UnknownHostException ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Returns a new mutable list holding the array's elements.
     */
    public static final <T> List<T> toMutableList(T[] array) {
        return ArraysKt.toMutableList(array);
    }

    /**
     * With ignoreCase, both upper- and lower-case mappings are compared, because some characters
     * match under only one of them.
     */
    public static final boolean charsEqual(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        if (Character.toUpperCase(first) == Character.toUpperCase(second)) {
            return true;
        }
        return Character.toLowerCase(first) == Character.toLowerCase(second);
    }

    // the mask selects which range bounds fall back to their defaults
    public static void fill(Object[] array, Object element, int fromIndex, int toIndex, int mask) {
        // Bit 2 resets fromIndex to 0 and bit 4 resets toIndex to array.length, so mask 6 fills
        // the whole array; bit 1 is not consulted.
        if ((mask & 2) != 0) {
            fromIndex = 0;
        }
        if ((mask & 4) != 0) {
            toIndex = array.length;
        }
        Arrays.fill(array, fromIndex, toIndex, element);
    }

    /**
     * The filtered sequence is lazy; predicate runs only during iteration.
     */
    public static final <T> Sequence<T> filter(Sequence<? extends T> sequence, Function1<? super T, Boolean> predicate) {
        return SequencesKt.filter(sequence, predicate);
    }

    /**
     * Computes a HashMap capacity that holds expectedSize entries under the 0.75 load factor, e.g.
     * 12 gives 12 / 0.75 + 1 = 17.
     */
    public static final int mapCapacity(int expectedSize) {
        if (expectedSize >= 0) {
            // Sizes below 3 just get one extra slot: 0 gives 1 and 2 gives 3.
            if (expectedSize < 3) {
                expectedSize++;
            } else if (expectedSize < 1073741824) {
                expectedSize = (int) (expectedSize / 0.75F + 1.0F);
            } else {
                // At 2^30 and above, the division would overflow int, so the largest int is used.
                expectedSize = Integer.MAX_VALUE;
            }
        }
        return expectedSize;
    }

    /**
     * Generic erasure lets a checked exception be thrown without declaring it. It never returns
     * normally; the RuntimeException return type only lets callers write "throw sneakyThrow(ex)"
     * so the compiler treats the statement as terminating.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
