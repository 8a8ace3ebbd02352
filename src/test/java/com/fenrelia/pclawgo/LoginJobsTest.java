/*
 * Drives the app's sign-in screens under Robolectric against the local firm server that
 * FirmServerRule provides, using the Screens helpers. openLogin waits out the splash and takes the
 * login screen it started. type and fieldError write and read the form. Each test then clicks,
 * waits, and checks what the app stored or started: its preferences, the AccountManager accounts
 * of the app's account type, the shortcut rows in the database, and the intents each screen
 * starts. Tests that need a stored account first sign in with Screens.signIn, then reopen the
 * login screen with the manual_sign_out extra.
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
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import app.data.model.LoginBiometricCallback;
import app.util.AppUtils;

import com.fenrelia.pclawgo.activities.LandingActivity;
import com.fenrelia.pclawgo.activities.LoginActivity;
import com.fenrelia.pclawgo.activities.SplashActivity;
import com.fenrelia.pclawgo.database.DataBaseHandler;
import com.fenrelia.pclawgo.testing.FirmServerRule;
import com.fenrelia.pclawgo.testing.Screens;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Login jobs: the form's checks, signing in with the firm's account, a refused password, the form's controls, biometric sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginJobsTest {

    /**
     * Every test's requests go to this rule's server; stopServer and startServer are static calls,
     * used by the retry test to cut the server off and bring it back.
     */
    @Rule
    public final FirmServerRule firm = new FirmServerRule();

    /** The account's password as the server keeps it: Base64(SHA-256(password)). */
    private static final String PASSWORD_HASH = "3do4wNg37K4vLk6aJP2mRe2FkR+gd8yxf0u3cd/W+Gk=";

    /**
     * Lets two seconds pass so the splash's delayed start fires, then casts the screen the splash
     * started; the cast throws ClassCastException if the splash opened another screen.
     */
    private static LoginActivity openLogin() {
        Activity splash = Screens.launch();
        Screens.pass(Duration.ofSeconds(2));
        return (LoginActivity) Screens.next(splash);
    }

    /**
     * Sets the text directly, so the field's text watchers run but no key events are sent; the id
     * must name a TextView, or the cast throws.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the layout shows no error, so assertNull can prove an earlier error was
     * cleared.
     */
    private static String fieldError(Activity activity, int layoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void formChecksShowTheirOwnErrorAndSendNothing() {
        // Each click fixes the previous problem, so each assert sees the next check in turn: empty
        // email, malformed email, blank password, then no network.
        LoginActivity login = openLogin();
        login.findViewById(R.id.sign_in).performClick();
        assertEquals(login.getString(R.string.email_error), fieldError(login, R.id.username));

        type(login, R.id.username_edit, "user.lawoffice.test");
        login.findViewById(R.id.sign_in).performClick();
        assertEquals(login.getString(R.string.email_error1), fieldError(login, R.id.username));

        type(login, R.id.username_edit, Screens.EMAIL);
        // Three spaces are refused as a blank password, and the email error from the previous
        // click is gone.
        type(login, R.id.password_edit, "   ");
        login.findViewById(R.id.sign_in).performClick();
        assertNull(fieldError(login, R.id.username));
        assertEquals(login.getString(R.string.blank_passowrd), fieldError(login, R.id.password));

        type(login, R.id.password_edit, Screens.PASSWORD);
        // With no active network reported, both fields pass but the connectivity check fails,
        // giving the toast instead of a request.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login.findViewById(R.id.sign_in).performClick();
        assertNull(fieldError(login, R.id.password));
        assertEquals("Internet not available", ShadowToast.getTextOfLatestToast());

        // Nothing was sent (RequestManager stamps prevTime on every send) and no progress dialog opened.
        assertEquals(0L, AppUtils.getPrefLong(login, "prevTime"));
        // No dialog at all shows that the network check runs before the progress dialog would
        // open.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void signInStoresTheAccountAndOpensLanding() throws Exception {
        Activity shown = Screens.signIn();
        assertTrue(shown instanceof LandingActivity);
        LandingActivity landing = (LandingActivity) shown;
        // The landing's user data holds the server's ServiceIdentifier and DefaultUserLawyerId,
        // the same values later read from the preferences.
        assertEquals("LAWOFFICE-0001", landing.getUserData().serviceIdentifier);
        assertEquals("1", landing.getUserData().lawyerId);

        Context app = Screens.app();
        AccountManager accounts = AccountManager.get(app);
        // Exactly one account of the app's type is stored; its password is PASSWORD_HASH rather
        // than the typed text, and the email sits under the User_name key.
        Account[] stored = accounts.getAccountsByType(app.getString(R.string.account_type));
        assertEquals(1, stored.length);
        assertEquals(PASSWORD_HASH, accounts.getPassword(stored[0]));
        assertEquals(Screens.EMAIL, accounts.getUserData(stored[0], "User_name"));

        assertEquals("LAWOFFICE-0001", AppUtils.getPrefString(app, "customer_val"));
        assertEquals("1", AppUtils.getPrefString(app, "lawyer_id"));
        assertEquals("325.00", AppUtils.getPrefString(app, "lawyer_rate"));
        assertTrue(AppUtils.getPrefBoolean(app, "login", false));
        // The Versioninfo answer was read: the app stored its version and no mismatch.
        assertEquals("3.1", AppUtils.getPrefString(app, "appVersion"));
        assertEquals("", AppUtils.getPrefString(app, "isGoManagerMismatch"));

        // Reads the shortcut rows straight from the database in id order, to show they were
        // written in the order of the short_cut_options array.
        List<String> rows = new ArrayList<>();
        try (Cursor c = DataBaseHandler.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("SELECT shortcut_label FROM shortcutentry ORDER BY shortcutid")) {
            while (c.moveToNext()) {
                rows.add(c.getString(0));
            }
        }
        List<String> expected = List.of(app.getResources().getStringArray(R.array.short_cut_options));
        assertEquals(expected, rows);
        // The published dynamic shortcuts use the option labels as ids; they are compared as sets,
        // so their order is not checked.
        Set<String> published = new HashSet<>();
        for (ShortcutInfo info : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            published.add(info.getId());
        }
        assertEquals(new HashSet<>(expected), published);
    }

    @Test
    public void wrongPasswordShowsTheRefusalAndStaysOnLogin() {
        LoginActivity login = openLogin();
        type(login, R.id.username_edit, Screens.EMAIL);
        // A password the firm server refuses.
        type(login, R.id.password_edit, "Counsel#2025");
        login.findViewById(R.id.sign_in).performClick();
        // The refusal arrives asynchronously, so the test waits until an open dialog shows the
        // login_server_error text.
        Screens.waitFor(() -> Screens.dialogTexts().contains(login.getString(R.string.login_server_error)));

        // After the refusal the screen stays open, starts nothing, sets no login flag and stores
        // no account.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AppUtils.getPrefBoolean(login, "login", false));
        assertEquals(0, AccountManager.get(login).getAccountsByType(login.getString(R.string.account_type)).length);
    }

    @Test
    public void aRetryAfterAFailedSignInOpensTheLandingOnce() {
        // Signs in once so an account is stored, then closes the landing that sign-in opened.
        Screens.signIn().finish();
        Context app = Screens.app();
        AppUtils.putPrefBoolean(app, "login", false);
        // With a stored account and a sensor, the login screen would try the biometric prompt,
        // which needs the AndroidKeyStore provider Robolectric lacks.
        Screens.withoutBiometricSensor();
        // The username comes from the stored account, so only the password is typed.
        LoginActivity login = (LoginActivity) Screens.start(new Intent(app, LoginActivity.class).putExtra("manual_sign_out", true));
        type(login, R.id.password_edit, Screens.PASSWORD);

        // The server can't be reached: the sign-in fails, and so does the version check that the
        // stored account's match started beside it.
        FirmServerRule.stopServer();
        login.findViewById(R.id.sign_in).performClick();
        // The click fires two requests while the server is down; waiting for both the version flag
        // and the closed progress dialog ensures both failures were handled before the next click.
        Screens.waitFor(() -> login.versionInfoReceived && !login.progressDialog.isShowing());

        // Again, once the account was removed from the device's settings: the version is then
        // checked after the sign-in's answer.
        FirmServerRule.startServer();
        AccountManager accounts = AccountManager.get(app);
        // Removes the one account the sign-in stored, so the version check now follows the
        // sign-in's answer.
        accounts.removeAccountExplicitly(accounts.getAccountsByType(app.getString(R.string.account_type))[0]);
        // Emptied so that reading 3.1 again proves a fresh Versioninfo answer arrived.
        AppUtils.putPrefString(app, "appVersion", "");
        login.findViewById(R.id.sign_in).performClick();
        Screens.waitFor(() -> "3.1".equals(AppUtils.getPrefString(app, "appVersion")));
        // Half a second more lets a late second start of the landing be recorded before counting.
        Screens.pass(Duration.ofMillis(500));
        int landings = 0;
        // Drains every intent the login screen started and counts those aimed at LandingActivity;
        // a retry that opened the landing twice would count 2.
        for (Intent next = shadowOf(login).getNextStartedActivity(); next != null; next = shadowOf(login).getNextStartedActivity()) {
            landings += LandingActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, landings);
    }

    @Test
    public void backOnTheSplashBeforeItsTwoSecondsOpensNothing() {
        Intent launch = Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
        // setup runs the splash through create, start and resume, which schedules its two-second
        // start of the next screen.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Back is pressed and the splash destroyed before any time passes, so the pending start
        // must be dropped.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        Screens.pass(Duration.ofSeconds(2));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void passwordToggleRememberMeAndLinksWork() {
        LoginActivity login = openLogin();
        TextView toggle = login.findViewById(R.id.passwordtoggle);
        TextView password = login.findViewById(R.id.password_edit);
        // The show/hide toggle stays hidden while the password is empty and appears once text is
        // set.
        assertFalse(toggle.isShown());
        password.setText(Screens.PASSWORD);
        assertTrue(toggle.isShown());
        // Each tap flips both the label and the input type: plain text shows the password, and
        // text with the password variation masks it.
        toggle.performClick();
        assertEquals(login.getString(R.string.hide), toggle.getText().toString());
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT, password.getInputType());
        toggle.performClick();
        assertEquals(login.getString(R.string.show), toggle.getText().toString());
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        CheckBox remember = login.findViewById(R.id.rememberme);
        // Each tap writes the remember preference. The default passed to getPrefBoolean is the
        // opposite of the expected value, so a missing key fails the assert.
        assertTrue(remember.isChecked());
        remember.performClick();
        assertFalse(AppUtils.getPrefBoolean(login, "remember", true));
        remember.performClick();
        assertTrue(AppUtils.getPrefBoolean(login, "remember", false));

        // The help link, then each clickable span of the disclaimer in text order, must start one
        // view intent; browsed takes them one at a time.
        login.findViewById(R.id.help_me).performClick();
        List<String> opened = new ArrayList<>();
        opened.add(browsed(login));
        TextView disclaimer = login.findViewById(R.id.disclaimer);
        for (ClickableSpan span : ((Spanned) disclaimer.getText()).getSpans(0, disclaimer.length(), ClickableSpan.class)) {
            span.onClick(disclaimer);
            opened.add(browsed(login));
        }
        assertEquals(List.of("https://community.vendor.example/s/article/mobile-users",
                "https://vendor.example/terms/", "https://vendor.example/privacy/"), opened);
    }

    /**
     * Pops the next started intent; if nothing was started it is null and the call throws.
     */
    private static String browsed(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /**
     * The prompt itself needs a key in the AndroidKeyStore provider, which Robolectric lacks (with a
     * stored account, remember me and a sensor, LoginActivity's showBiometricPrompt throws
     * NoSuchProviderException). So the device here reports no usable sensor, and the test hands the
     * app's callback the prompt's success, upon which it signs in with the stored account.
     */
    @Test
    public void biometricSuccessSignsInWithTheStoredAccount() {
        // The biometric path needs a stored account, so the test signs in once, closes the landing
        // and clears the login flag.
        Screens.signIn().finish();
        AppUtils.putPrefBoolean(Screens.app(), "login", false);
        Screens.withoutBiometricSensor();
        LoginActivity login = (LoginActivity) Screens.start(new Intent(Screens.app(), LoginActivity.class).putExtra("manual_sign_out", true));
        assertEquals(Screens.EMAIL, ((TextView) login.findViewById(R.id.username_edit)).getText().toString());

        // The result passed is null, so the callback's sign-in cannot rely on it; the callback
        // signs in from the stored account.
        new LoginBiometricCallback(login).onAuthenticationSucceeded(null);
        // The login screen finishes once the sign-in against the firm server has started the
        // landing.
        Screens.waitFor(login::isFinishing);
        assertTrue(Screens.next(login) instanceof LandingActivity);
        assertTrue(AppUtils.getPrefBoolean(login, "login", false));
    }
}
