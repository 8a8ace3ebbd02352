/*
 * Checks the licence messages of sign-in by handing LoginActivity and LandingActivity ready-made
 * answers through onSuccess, onError and handleErrorData, instead of sending requests. loginAnswer
 * builds the sign-in JSON for a given number of days to expiry and grace days. signInAnswered
 * feeds that answer to a login screen opened as after a sign-out and returns the landing it
 * starts. errorAnswer wraps a status and body in a VolleyError. The warning preferences written in
 * one sign-in, such as SHOW_LICENSE_WARNING, carry over to the next sign-ins of the same test.
 */
package com.fenrelia.pclawgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.callbacks.RequestManager;
import app.util.AppUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.fenrelia.pclawgo.activities.LandingActivity;
import com.fenrelia.pclawgo.activities.LoginActivity;
import com.fenrelia.pclawgo.testing.FirmServerRule;
import com.fenrelia.pclawgo.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Licence messages. The server replacement holds no licence data, so the tests hand the app's own
 * response handlers the answers a licensing server would give.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginLicenceTest {

    @Rule
    public final FirmServerRule firm = new FirmServerRule();

    /**
     * Only DaysToExpire and GraceDaysToExpire vary; ShowExpiryWarning is always true, and the
     * other fields match the account the sign-in tests expect.
     */
    private static String loginAnswer(int daysToExpire, int graceDaysToExpire) {
        return "{\"Email\":\"" + Screens.EMAIL + "\",\"ServiceIdentifier\":\"LAWOFFICE-0001\",\"DefaultUserLawyerId\":\"1\","
                + "\"DefaultUserLawyerRate\":\"325.00\",\"IsLoginEnabled\":\"true\",\"IsMobilityEnabled\":\"true\","
                + "\"ShowExpiryWarning\":true,\"DaysToExpire\":" + daysToExpire + ",\"GraceDaysToExpire\":" + graceDaysToExpire + "}";
    }

    /** Signs in on the login screen (as a sign-out leaves it), its login answer being the given one; the Versioninfo answer is the server's. */
    private static LandingActivity signInAnswered(String answer) {
        LoginActivity login = (LoginActivity) Screens.start(new Intent(Screens.app(), LoginActivity.class).putExtra("manual_sign_out", true));
        ((TextView) login.findViewById(R.id.username_edit)).setText(Screens.EMAIL);
        ((TextView) login.findViewById(R.id.password_edit)).setText(Screens.PASSWORD);
        // The answer goes straight to onSuccess once the fields are filled, so no login request is
        // sent; the test then waits for the screen to finish and casts what it started.
        login.onSuccess(answer);
        Screens.waitFor(login::isFinishing);
        return (LandingActivity) Screens.next(login);
    }

    /**
     * Builds the response from the status, the body as UTF-8 bytes, notModified false, network
     * time 0 and no headers, which RequestManager.parseError then reads.
     */
    private static VolleyError errorAnswer(int status, String body) {
        return new VolleyError(new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8), false, 0, null));
    }

    @Test
    public void expiryAndGraceWarningsShowFromTheSecondLoginUntilDeclined() {
        // Reports no biometric sensor, since each sign-in below reopens the login screen with an
        // account already stored.
        Screens.withoutBiometricSensor();
        LandingActivity landing = signInAnswered(loginAnswer(5, 0));
        assertNull("no warning at the first login", landing.getCheckboxDialog());
        landing.finish();

        // The same answer at the second sign-in shows the warning, with 5 filled into the
        // license_expiry_warning text.
        landing = signInAnswered(loginAnswer(5, 0));
        AlertDialog warning = landing.getCheckboxDialog();
        assertTrue(warning.isShowing());
        assertEquals(String.format(landing.getString(R.string.license_expiry_warning), 5),
                ((TextView) warning.findViewById(R.id.dialog_text)).getText().toString());
        // Ticking the checkbox and cancelling closes the dialog and stores SHOW_LICENSE_WARNING as
        // false; the default of true makes a missing key fail the assert.
        warning.findViewById(R.id.show_chkbox).performClick();
        warning.findViewById(R.id.cancel_action).performClick();
        assertFalse(warning.isShowing());
        assertFalse(AppUtils.getPrefBoolean(landing, "SHOW_LICENSE_WARNING", true));
        landing.finish();

        // With that preference stored, a third sign-in with 5 days shows no dialog.
        landing = signInAnswered(loginAnswer(5, 0));
        assertNull("declined warning stays away", landing.getCheckboxDialog());
        landing.finish();

        // Zero days with 3 grace days switches to the grace-period text, shown although the expiry
        // warning was declined.
        landing = signInAnswered(loginAnswer(0, 3));
        warning = landing.getCheckboxDialog();
        assertEquals(String.format(landing.getString(R.string.license_expiry_warning_grace_period), 3),
                ((TextView) warning.findViewById(R.id.dialog_text)).getText().toString());
        // OK closes the grace warning and starts a view intent, yet SHOW_LICENCE_GRACE_WARNING
        // stays true.
        warning.findViewById(R.id.ok_action).performClick();
        assertFalse(warning.isShowing());
        assertEquals(Intent.ACTION_VIEW, shadowOf(landing).getNextStartedActivity().getAction());
        assertTrue(AppUtils.getPrefBoolean(landing, "SHOW_LICENCE_GRACE_WARNING", true));
    }

    @Test
    public void anExpiredLicenceIsShownOnLoginAndLeadsDataScreensToLogin() {
        // A 401 whose body carries ErrorCode 1012.
        VolleyError expired = errorAnswer(401, "{\"ErrorCode\":1012,\"ErrorMessage\":\"License expired\"}");
        String licenceText = "Your license has expired.";

        Activity splash = Screens.launch();
        Screens.pass(Duration.ofSeconds(2));
        LoginActivity login = (LoginActivity) Screens.next(splash);
        // The progress dialog is opened first, as a running request would have it, before the
        // error is delivered.
        login.showProgressDialog();
        // parseError turns the VolleyError into the app's error data; onError shows it as a dialog
        // whose first text starts with the licence sentence.
        login.onError(expired, RequestManager.parseError(RequestManager.getInstance(), expired, login));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).get(0).startsWith(licenceText));
        // The positive button opens the help article; idle lets the click's work run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("https://community.vendor.example/s/article/Administering-the-app",
                shadowOf(login).getNextStartedActivity().getDataString());
        login.finish();

        LandingActivity landing = (LandingActivity) Screens.signIn();
        // On the landing, the same parsed error goes through handleErrorData.
        landing.handleErrorData(RequestManager.parseError(RequestManager.getInstance(), expired, landing));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).get(0).startsWith(licenceText));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // The positive button there finishes the landing and starts LoginActivity with
        // session_expire set; prevTime reads 0 afterwards.
        assertTrue(landing.isFinishing());
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("session_expire", false));
        assertEquals(0L, AppUtils.getPrefLong(landing, "prevTime"));
    }
}
