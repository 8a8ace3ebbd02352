/*
 * Covers LandingActivity and the start-up path under Robolectric: which tiles appear and what they
 * open, the version-check dialogs, sign out, and the checks that send a stored sign-in back to
 * LoginActivity. Most tests sign in through Screens.signIn against the rule's server. serve
 * replaces that server with one on the same port built from altered FirmData, and stopChanged
 * stops it after each test. launchSignedIn instead writes a stored sign-in into AccountManager and
 * the prefs and then launches from the splash screen, so the start-up checks run against that
 * stored state. opened reads the next started intent as a class name or a data URI.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.util.DataCache;
import app.util.AppUtils;

import com.fenrelia.pclawgo.activities.ClientAccountLandingActivity;
import com.fenrelia.pclawgo.activities.ContactActivity;
import com.fenrelia.pclawgo.activities.LandingActivity;
import com.fenrelia.pclawgo.activities.LoginActivity;
import com.fenrelia.pclawgo.activities.MainActivity;
import com.fenrelia.pclawgo.activities.SettingsActivity;
import com.fenrelia.pclawgo.database.DataBaseHandler;
import com.fenrelia.pclawgo.server.FirmData;
import com.fenrelia.pclawgo.server.FirmServer;
import com.fenrelia.pclawgo.testing.FirmServerRule;
import com.fenrelia.pclawgo.testing.Screens;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Landing jobs: the tiles, the version check and its alerts, sign out, session expiry, a changed password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LandingJobsTest {

    @Rule
    public final FirmServerRule firm = new FirmServerRule();

    /** The account's password as LoginActivity stores it: Base64(SHA-256(password)). */
    private static final String PASSWORD_HASH = "3do4wNg37K4vLk6aJP2mRe2FkR+gd8yxf0u3cd/W+Gk=";

    /**
     * Set only by serve; it stays null in tests that keep the rule's server, which is why
     * stopChanged checks it.
     */
    private FirmServer changed;

    /** Serves the firm's data, changed as the test needs, on the app's port instead of the rule's server. */
    private void serve(Consumer<FirmData> change) throws IOException {
        // The rule's server is stopped first so the port is free for the altered one.
        FirmServerRule.stopServer();
        FirmData data = FirmData.loadDefault();
        change.accept(data);
        // Started on the rule's port, so the app's requests reach the altered data with no other
        // change.
        changed = FirmServer.start(FirmServerRule.PORT, data);
    }

    @After
    public void stopChanged() {
        if (changed != null) {
            changed.stop();
        }
    }

    /** A sign-in kept from an earlier run, stored as LoginActivity.saveUserData stores it; then the app is launched. */
    private static Activity launchSignedIn(String passwordHash, long prevTime) {
        Context app = Screens.app();
        AccountManager accounts = AccountManager.get(app);
        Account account = new Account(Screens.EMAIL, app.getString(R.string.account_type));
        // The same hash is given both when the account is added and again through setPassword.
        accounts.addAccountExplicitly(account, passwordHash, null);
        accounts.setPassword(account, passwordHash);
        accounts.setUserData(account, "User_name", Screens.EMAIL);
        AppUtils.putPrefString(app, "customer_val", "LAWOFFICE-0001");
        AppUtils.putPrefString(app, "lawyer_id", "1");
        AppUtils.putPrefBoolean(app, "login", true);
        // prevTime is the stored start of the session that the start-up check measures against;
        // passing the current time keeps the session fresh.
        AppUtils.putPrefLong(app, "prevTime", prevTime);
        Activity splash = Screens.launch();
        // Moves the clock past the splash screen so it starts the next screen, which Screens.next
        // then returns.
        Screens.pass(Duration.ofSeconds(2));
        return Screens.next(splash);
    }

    private static String opened(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Explicit intents give their class name; an intent with no component, such as the store
        // link, gives its data URI; null means nothing was started.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void tilesOpenTheirScreensAndMattersArePreloaded() {
        LandingActivity landing = (LandingActivity) Screens.signIn();
        // Sign-in fills the matter cache in the background, so the test waits until it holds
        // entries.
        Screens.waitFor(() -> !DataCache.matters.isEmpty());

        RecyclerView grid = landing.findViewById(R.id.recycler_view);
        assertEquals(List.of(landing.getString(R.string.title_activity_new_entry), landing.getString(R.string.client_accounting),
                landing.getString(R.string.contact)), Screens.texts(grid));
        List<String> screens = new ArrayList<>();
        // Each call to opened consumes the intent the tile just started, so the next tile's intent
        // is the next one read.
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).performClick();
            screens.add(opened(landing));
        }
        landing.findViewById(R.id.toolbar_settings).performClick();
        screens.add(opened(landing));
        assertEquals(List.of(MainActivity.class.getName(), ClientAccountLandingActivity.class.getName(),
                ContactActivity.class.getName(), SettingsActivity.class.getName()), screens);
    }

    @Test
    public void withoutALawyerIdThereIsNoNewEntryTileNorShortcut() throws Exception {
        // An empty lawyer id on the first account is what removes the time-entry tile.
        serve(data -> data.accounts.get(0).lawyerId = "");
        LandingActivity landing = (LandingActivity) Screens.signIn();
        assertEquals(List.of(landing.getString(R.string.client_accounting), landing.getString(R.string.contact)),
                Screens.texts(landing.findViewById(R.id.recycler_view)));
        List<String> rows = new ArrayList<>();
        // Reads the shortcut table straight through Room's open helper, ordered by id, so the
        // comparison below is independent of insertion order.
        try (Cursor c = DataBaseHandler.getInstance(landing).getOpenHelper().getReadableDatabase()
                .query("SELECT shortcut_label FROM shortcutentry ORDER BY shortcutid")) {
            while (c.moveToNext()) {
                rows.add(c.getString(0));
            }
        }
        // The stored labels must equal the time_keeper_short_cut_options array in the same order.
        assertEquals(List.of(landing.getResources().getStringArray(R.array.time_keeper_short_cut_options)), rows);
    }

    @Test
    public void anOlderAppIsAskedToUpdateAfterSignIn() throws Exception {
        // With goServiceVersion at 3.2 the app reports itself as the older side and asks to be
        // updated.
        serve(data -> data.goServiceVersion = 3.2);
        LandingActivity landing = (LandingActivity) Screens.signIn();
        List<String> texts = Screens.dialogTexts();
        assertEquals(landing.getString(R.string.mobile_app_mismatch_title), texts.get(0));
        assertTrue(texts.get(1), texts.get(1).contains("please update the app"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // The update button opens the store listing for this package by its URI.
        assertEquals("market://details?id=" + landing.getPackageName(), opened(landing));
    }

    @Test
    public void anOlderConnectionManagerIsReportedAndDisablesClientAccounting() throws Exception {
        // With 3.0 the connection manager is reported as older than the app instead.
        serve(data -> data.goServiceVersion = 3.0);
        // The session time is fresh, so only the version check, not expiry, acts on this launch.
        LandingActivity landing = (LandingActivity) launchSignedIn(PASSWORD_HASH, System.currentTimeMillis());
        Screens.waitFor(() -> Screens.dialogTexts().contains(landing.getString(R.string.go_manager_mismatch_title)));
        List<String> texts = Screens.dialogTexts();
        assertEquals(landing.getString(R.string.go_manager_mismatch_title), texts.get(0));
        assertTrue(texts.get(1), texts.get(1).contains("older than this app"));
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView grid = landing.findViewById(R.id.recycler_view);
        Screens.idle();
        // Tile 1, client accounting, opens nothing and is shown at half opacity.
        grid.getChildAt(1).performClick();
        assertNull(opened(landing));
        assertEquals(0.5f, grid.getChildAt(1).getAlpha(), 0f);
        grid.getChildAt(2).performClick();
        assertEquals(ContactActivity.class.getName(), opened(landing));
    }

    @Test
    public void signOutClearsTheLoginAndShortcutsAndShowsLogin() {
        LandingActivity landing = (LandingActivity) Screens.signIn();
        landing.findViewById(R.id.signout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("Are you sure you want to sign out?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        assertFalse(AppUtils.getPrefBoolean(landing, "login", true));
        // Signing out removes the app's dynamic shortcuts.
        assertTrue(landing.getSystemService(ShortcutManager.class).getDynamicShortcuts().isEmpty());
        assertTrue(landing.isFinishing());
        Intent next = shadowOf(landing).peekNextStartedActivity();
        assertTrue(next.getBooleanExtra("manual_sign_out", false));
        // Called before the login screen is created, so it is built without a biometric sensor
        // available.
        Screens.withoutBiometricSensor();
        Activity login = Screens.next(landing);
        assertTrue(login instanceof LoginActivity);
        // The login screen comes back filled in with the signed-out user's email.
        assertTrue(Screens.texts(login.getWindow().getDecorView()).contains(Screens.EMAIL));
    }

    @Test
    public void anExpiredSessionOrAChangedPasswordLeadsToLogin() {
        // Nine hours before now is treated as an expired session, so the landing screen finishes
        // at once, with no server round trip.
        long nineHoursAgo = System.currentTimeMillis() - Duration.ofHours(9).toMillis();
        Activity landing = launchSignedIn(PASSWORD_HASH, nineHoursAgo);
        assertTrue(landing.isFinishing());
        assertFalse(AppUtils.getPrefBoolean(landing, "login", true));
        Intent next = shadowOf(landing).peekNextStartedActivity();
        assertTrue(next.getBooleanExtra("session_expire", false));
        Activity login = Screens.next(landing);
        assertTrue(login instanceof LoginActivity);
        assertTrue(Screens.dialogTexts().contains("Session is expired. Please login again"));
        login.finish();

        // The password was changed elsewhere: the stored one no longer signs the requests.
        Activity stale = launchSignedIn("c3RhbGUgcGFzc3dvcmQgaGFzaA==", System.currentTimeMillis());
        // Unlike the expiry case, this check needs a server reply, so the test waits for the
        // screen to finish.
        Screens.waitFor(stale::isFinishing);
        assertFalse(AppUtils.getPrefBoolean(stale, "login", true));
        next = shadowOf(stale).peekNextStartedActivity();
        assertTrue(next.getBooleanExtra("password_changed", false));
        assertTrue(Screens.next(stale) instanceof LoginActivity);
        // The password-changed path shows a longer message than the expiry path above.
        assertTrue(Screens.dialogTexts().contains("Session is expired. Please login again to continue using the app."));
    }
}
