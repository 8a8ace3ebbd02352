/*
 * Robolectric tests for the settings screen and the account authenticator. Each test signs in by
 * writing the login state directly into the account manager, preferences, database and shortcut
 * manager, then drives SettingsActivity with clicks. It checks what each change leaves behind:
 * stored rows, preferences, scheduled alarms, published shortcuts and started activities. Settings
 * is always reached through openSettings, so the landing screen's toolbar is exercised too, and
 * several tests reopen the screen to check that stored state is shown again. The authenticator
 * test binds the service itself and calls addAccount over its binder.
 */
package com.fenrelia.pclawgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.cache.util.ApiHelper;
import app.dao.NotificationTime;
import app.dao.ShortcutEntry;
import app.util.AppUtils;
import app.viewmodel.LocalCacheViewModel;

import com.fenrelia.pclawgo.activities.LandingActivity;
import com.fenrelia.pclawgo.activities.LoginActivity;
import com.fenrelia.pclawgo.activities.MainActivity;
import com.fenrelia.pclawgo.activities.NewEntryActivity;
import com.fenrelia.pclawgo.activities.SettingsActivity;
import com.fenrelia.pclawgo.database.DataBaseHandler;
import com.fenrelia.pclawgo.notification.AlarmReceiver;
import com.fenrelia.pclawgo.services.AccountAuthenticatorService;
import com.fenrelia.pclawgo.testing.FirmServerRule;
import com.fenrelia.pclawgo.testing.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.xmlpull.v1.XmlPullParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The settings screen's jobs (reminder times per weekday, launcher shortcuts, date format, sign
 * out), reached from the landing screen's settings icon, and the account authenticator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsJobsTest {

    /**
     * With the default constructor, each test gets a running server and connected Wi-Fi, and the
     * server is stopped after the test.
     */
    @Rule
    public final FirmServerRule firm = new FirmServerRule();

    /**
     * What LoginActivity stores after a login (saveUserData, then openLanding): the account, the
     * user's prefs, the shortcut rows and the published shortcuts, on a fresh database.
     */
    static void storeLogin() {
        // The Room singleton would otherwise keep the previous test's rows.
        DataBaseHandler.instance = null;
        Context app = Screens.app();
        AccountManager accounts = AccountManager.get(app);
        Account account = AppUtils.getOrCreateAccount(app, Screens.EMAIL);
        // The account's password is the ApiHelper.sha256Base64 hash of the test password, not the
        // plain text.
        accounts.addAccountExplicitly(account, ApiHelper.sha256Base64(Screens.PASSWORD), null);
        accounts.setUserData(account, "User_name", Screens.EMAIL);
        AppUtils.putPrefString(app, "customer_val", "LAWOFFICE-0001");
        AppUtils.putPrefString(app, "lawyer_id", "1");
        AppUtils.putPrefString(app, "lawyer_rate", "325.00");
        AppUtils.putPrefBoolean(app, "login", true);
        // Set together with the rows below; the shortcut test expects the shortcut section to be
        // visible after this login.
        AppUtils.putPrefBoolean(app, "shortcutenabled", true);
        ArrayList<ShortcutEntry> shortcuts = new ArrayList<>();
        // One row per label of R.array.short_cut_options, all enabled. The tests expect four
        // labels in the order New Time Entry, Draft Entries, Matter Summary, Settings.
        for (String label : app.getResources().getStringArray(R.array.short_cut_options)) {
            shortcuts.add(new ShortcutEntry(label, Boolean.TRUE));
        }
        // Saved through the view model so the rows land in the shortcutentry table that
        // storedShortcuts reads back.
        new LocalCacheViewModel((Application) app).saveItems(shortcuts);
        // Published as dynamic shortcuts whose ids are the labels, which publishedShortcuts and
        // ShortcutsTest.shortcut rely on.
        AppUtils.publishShortcuts(app, shortcuts);
    }

    @Before
    public void signIn() {
        // A JUnit rule wraps @Before methods, so this runs after the rule has started the server
        // and connected Wi-Fi.
        storeLogin();
    }

    /** Landing screen, then its toolbar's settings icon. */
    private static ActivityController<SettingsActivity> openSettings() {
        Activity landing = Screens.start(new Intent(Screens.app(), LandingActivity.class));
        landing.findViewById(R.id.toolbar_settings).performClick();
        // The click only records the intent; nothing is started, so the settings activity is built
        // from this intent below.
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        Screens.idle();
        return settings;
    }

    /**
     * Finds the row at index in a container, then the checkbox with this id inside it; the
     * date-format rows reuse R.id.weekSelect.
     */
    private static CheckBox box(LinearLayout rows, int index, int id) {
        return rows.getChildAt(index).findViewById(id);
    }

    /**
     * Returns a set, so the asserts ignore the publishing order.
     */
    static Set<String> publishedShortcuts() {
        Set<String> ids = new HashSet<>();
        for (ShortcutInfo info : Screens.app().getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            ids.add(info.getId());
        }
        return ids;
    }

    /** The first time after now that falls on the weekday at hh:mm. */
    static long nextAt(int weekDay, int hour, int minute) {
        // Begins today at hh:mm:00.000 and moves one day at a time until the weekday matches and
        // the time is strictly after a fresh now. If now is Monday 10:00, nextAt(MONDAY, 9, 30)
        // skips today's 09:30 and returns next Monday. At Monday 09:00 it returns today. The loop
        // adds at most seven days.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed so the value can equal an alarm that is set to the
        // minute.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        while (at.get(Calendar.DAY_OF_WEEK) != weekDay || !at.after(Calendar.getInstance())) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        return at.getTimeInMillis();
    }

    @Test
    public void remindersPerWeekdayAreStoredAndTheNextAlarmIsSet() {
        ActivityController<SettingsActivity> controller = openSettings();
        SettingsActivity settings = controller.get();
        LinearLayout days = settings.findViewById(R.id.notification_days_container);
        // One row per weekday. Row 1 is Monday, as the stored rows checked below show.
        assertEquals(7, days.getChildCount());
        // The defaults are every day ticked and reminders off.
        assertTrue(settings.allDaysCheckBox.isChecked());
        assertFalse(settings.notificationSwitch.isChecked());

        // Switch reminders on, clear every day, tick Monday and pick 09:30 AM for it, then leave
        settings.notificationSwitch.performClick();
        settings.allDaysCheckBox.performClick();
        // Unticking the all-days box also unticks each day row.
        assertFalse(box(days, 0, R.id.weekSelect).isChecked());
        box(days, 1, R.id.weekSelect).performClick();
        // Tapping a row's time label opens a TimePickerDialog.
        days.getChildAt(1).findViewById(R.id.notificationTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 9:30 is shown in 12-hour form with a zero-padded hour and an AM/PM marker.
        assertEquals("09:30 AM", ((TextView) days.getChildAt(1).findViewById(R.id.notificationTime)).getText().toString());
        // Nothing is checked until the activity pauses, so the rows and the alarm must exist once
        // the screen is left.
        controller.pause();

        List<NotificationTime> stored = settings.getNotificationTimeDao().loadAll();
        // All seven weekdays are stored. Only Monday is enabled, and the others keep the 05:00 PM
        // default.
        assertEquals(7, stored.size());
        for (NotificationTime time : stored) {
            assertEquals(time.weekDay == Calendar.MONDAY, time.enabled);
            assertEquals(time.weekDay == Calendar.MONDAY ? "09:30 AM" : "05:00 PM", time.time);
        }
        ShadowAlarmManager alarms = shadowOf(Screens.app().getSystemService(AlarmManager.class));
        // A single alarm is scheduled for the next enabled reminder, not one per ticked day.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(nextAt(Calendar.MONDAY, 9, 30), alarm.getTriggerAtMs());
        // The alarm's PendingIntent targets AlarmReceiver.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Shown again as stored
        SettingsActivity again = openSettings().get();
        LinearLayout shown = again.findViewById(R.id.notification_days_container);
        assertTrue(again.notificationSwitch.isChecked());
        assertFalse(again.allDaysCheckBox.isChecked());
        assertFalse(box(shown, 0, R.id.weekSelect).isChecked());
        assertTrue(box(shown, 1, R.id.weekSelect).isChecked());
        assertEquals("09:30 AM", ((TextView) shown.getChildAt(1).findViewById(R.id.notificationTime)).getText().toString());
    }

    @Test
    public void shortcutTogglesAreStoredAndPublishedAgain() {
        SettingsActivity settings = openSettings().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.shortcut_section).getVisibility());
        LinearLayout rows = settings.findViewById(R.id.shortcut_container);
        // Row 2 holds the third label of the array.
        assertEquals("Matter Summary", box(rows, 2, R.id.shortcut_view).getText().toString());
        assertTrue(settings.allShortcutsCheckBox.isChecked());

        // Unticking one row unticks the all-shortcuts box, and the change is stored and
        // republished without leaving the screen.
        box(rows, 2, R.id.shortcut_view).performClick();
        assertFalse(settings.allShortcutsCheckBox.isChecked());
        assertEquals(Set.of("New Time Entry", "Draft Entries", "Settings"), publishedShortcuts());
        // shortcut_enabled is stored as 1 or 0.
        assertEquals(List.of("New Time Entry=1", "Draft Entries=1", "Matter Summary=0", "Settings=1"), storedShortcuts());

        // Ticking the all-shortcuts box enables every row again, both stored and published, and
        // ticks row 2 back.
        settings.allShortcutsCheckBox.performClick();
        assertEquals(Set.of("New Time Entry", "Draft Entries", "Matter Summary", "Settings"), publishedShortcuts());
        assertEquals(List.of("New Time Entry=1", "Draft Entries=1", "Matter Summary=1", "Settings=1"), storedShortcuts());
        assertTrue(box(rows, 2, R.id.shortcut_view).isChecked());
    }

    private static List<String> storedShortcuts() {
        List<String> rows = new ArrayList<>();
        // Raw SQL on the Room database. Each row becomes "label=0" or "label=1", ordered by
        // shortcutid, which the asserts expect to follow the label array. Try-with-resources
        // closes the cursor.
        try (Cursor cursor = DataBaseHandler.getInstance(Screens.app())
                .query("SELECT shortcut_label, shortcut_enabled FROM shortcutentry ORDER BY shortcutid", null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + "=" + cursor.getInt(1));
            }
        }
        return rows;
    }

    @Test
    public void dateAndDurationFormatsAreStoredAndUsedByNewEntries() {
        SettingsActivity settings = openSettings().get();
        LinearLayout formats = settings.findViewById(R.id.date_format_container);
        // Row 0, Device Format, is the default choice.
        assertEquals("Device Format", box(formats, 0, R.id.weekSelect).getText().toString());
        assertTrue(box(formats, 0, R.id.weekSelect).isChecked());

        // Picking row 3 stores its pattern in the dateFormatSettings preference and unticks row 0,
        // so the rows act as a single choice.
        box(formats, 3, R.id.weekSelect).performClick();
        assertEquals("yyyy-MM-dd", AppUtils.getPrefString(Screens.app(), "dateFormatSettings"));
        assertFalse(box(formats, 0, R.id.weekSelect).isChecked());
        assertTrue(box(formats, 3, R.id.weekSelect).isChecked());
        // The hours-format switch starts off.
        SwitchCompat hoursFormat = settings.findViewById(R.id.hours_format_switch);
        assertFalse(hoursFormat.isChecked());
        hoursFormat.performClick();

        NewEntryActivity entry = (NewEntryActivity) Screens.start(new Intent(Screens.app(), NewEntryActivity.class));
        // A new entry shows today's date in the chosen pattern, year first.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()), entry.entryDateField.getText().toString());
        // With the hours format on, new entries show the time-format duration layout and hide the
        // plain duration layout.
        assertEquals(View.VISIBLE, entry.timeFormatDurationLayout.getVisibility());
        assertEquals(View.GONE, entry.durationLayout.getVisibility());

        LinearLayout shown = openSettings().get().findViewById(R.id.date_format_container);
        // The reopened screen shows the stored choice, not the default.
        assertFalse(box(shown, 0, R.id.weekSelect).isChecked());
        assertTrue(box(shown, 3, R.id.weekSelect).isChecked());
    }

    @Test
    public void signOutConfirmedOpensLoginSignedOut() {
        SettingsActivity settings = openSettings().get();
        settings.findViewById(R.id.signout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the sign-out.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        assertTrue(settings.isFinishing());
        // The default is true, so a missing key would fail this assert; sign-out must store false.
        assertFalse(AppUtils.getPrefBoolean(Screens.app(), "login", true));
        // Sign-out removes every published shortcut.
        assertTrue(publishedShortcuts().isEmpty());
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is told the sign-out was manual.
        assertTrue(login.getBooleanExtra("manual_sign_out", false));
        Screens.withoutBiometricSensor();
        assertTrue(Screens.start(login) instanceof LoginActivity);
    }

    @Test
    public void authenticatorServiceAnswersAddAccountWithTheMainScreen() throws Exception {
        Context app = Screens.app();
        // The manifest declares it for the account type the app stores its account under
        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName());
        // Lists this package's services that answer the authenticator action; the first one must
        // be AccountAuthenticatorService.
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA);
        assertEquals(AccountAuthenticatorService.class.getName(), found.get(0).serviceInfo.name);
        XmlResourceParser xml = found.get(0).serviceInfo.loadXmlMetaData(app.getPackageManager(), AccountManager.AUTHENTICATOR_META_DATA_NAME);
        while (xml.next() != XmlPullParser.START_TAG) {
            // to the account-authenticator element
        }
        // accountType is read as a resource id (0 if absent) and compared by its string with
        // R.string.account_type.
        int typeRes = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "accountType", 0);
        assertEquals(app.getString(R.string.account_type), app.getString(typeRes));

        AccountAuthenticatorService service = Robolectric.setupService(AccountAuthenticatorService.class);
        // onBind answers only the authenticator action; any other action gets null.
        assertNull(service.onBind(new Intent("other")));
        IBinder binder = service.onBind(bind);
        assertNotNull(binder);
        // Repeated binds return the same binder.
        assertSame(binder, service.onBind(bind));

        // As AccountManager calls it: through the binder, answering on a response object
        shadowOf((Application) app).grantPermissions("android.permission.ACCOUNT_MANAGER");
        // A one-element array lets the anonymous response write its result. The result is read
        // right after the call, so the answer must come back synchronously.
        Bundle[] answer = new Bundle[1];
        // The arguments are the account type, "full_access" as the token type, no required
        // features and empty options.
        IAccountAuthenticator.Stub.asInterface(binder).addAccount(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle result) {
                answer[0] = result;
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int code, String message) {
                // Any error fails the test with the authenticator's message.
                throw new AssertionError(message);
            }
        }, app.getString(R.string.account_type), "full_access", null, new Bundle());
        // KEY_INTENT holds the screen that AccountManager would open to add the account:
        // MainActivity with the extras below.
        Intent intent = answer[0].getParcelable(AccountManager.KEY_INTENT);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(app.getString(R.string.account_type), intent.getStringExtra("YOUR ACCOUNT TYPE"));
        assertEquals("full_access", intent.getStringExtra("full_access"));
        assertTrue(intent.getBooleanExtra("is_adding_new_account", false));
        // The response object travels inside the intent.
        assertNotNull(intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE));
    }
}
