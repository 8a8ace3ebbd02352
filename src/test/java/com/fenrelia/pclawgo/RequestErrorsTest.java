/*
 * Checks three error paths. The first is how RequestManager.parseError turns a Volley error into
 * ErrorData. The second is how the login screen words each refused login in a dialog. The third is
 * how ApiHelper.sendCheckedRequest sends the user back to login once the previous request lies
 * more than eight hours back. The first two tests build errors locally with answer, which wraps a
 * status and a UTF-8 body in a NetworkResponse, and parse them through parse. The third sends
 * checked requests and reads the outcome from stored preferences and the started activity.
 */
package com.fenrelia.pclawgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.cache.util.ApiHelper;
import app.callbacks.RequestManager;
import app.callbacks.ResponseCallback;
import app.util.AppUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.fenrelia.pclawgo.activities.LoginActivity;
import com.fenrelia.pclawgo.model.ErrorData;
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
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The error paths the login and data jobs rest on: RequestManager.parseError, the login screen's wording, the session rule. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RequestErrorsTest {

    @Rule
    public final FirmServerRule firm = new FirmServerRule();

    private static VolleyError answer(int status, String body) {
        // The headers are null and the network time is 0; the tests read only the status and the
        // body.
        return new VolleyError(new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8), false, 0, null));
    }

    private static ErrorData parse(VolleyError error) {
        return RequestManager.parseError(RequestManager.getInstance(), error, Screens.app());
    }

    @Test
    public void parseErrorLetsTheStatusThenTheCodeDecide() {
        Context app = Screens.app();
        // A VolleyError without a response carries no status, so the generic message applies and
        // nothing marks an auth failure.
        ErrorData noAnswer = parse(new VolleyError());
        assertEquals(app.getString(R.string.generic_error), noAnswer.getAppErrorMessage());
        assertFalse(noAnswer.isAuthFailed());

        // A 401 marks an auth failure and swaps the body's message for the app's own string, but
        // the body's ErrorCode 1002 is kept alongside the status.
        ErrorData refused = parse(answer(401, "{\"ErrorCode\":1002,\"ErrorMessage\":\"Invalid credentials\"}"));
        assertTrue(refused.isAuthFailed());
        assertEquals(app.getString(R.string.auth_failed), refused.getAppErrorMessage());
        assertEquals(1002, refused.getErrorCode());
        assertEquals(401, refused.getHttpErrorCode());

        // At status 400 the body's message is shown as sent, and its code is kept.
        ErrorData locked = parse(answer(400, "{\"ErrorCode\":1017,\"ErrorMessage\":\"Account locked\"}"));
        assertFalse(locked.isAuthFailed());
        assertEquals("Account locked", locked.getAppErrorMessage());
        assertEquals(1017, locked.getErrorCode());

        // 403, 404 and 503 override the body's code, and no auth failure is read from them.
        ErrorData forbidden = parse(answer(403, "{\"ErrorCode\":1002,\"ErrorMessage\":\"Invalid credentials\"}"));
        assertFalse(forbidden.isAuthFailed());
        assertEquals(403, forbidden.getErrorCode());
        assertEquals(app.getString(R.string.network_error), forbidden.getAppErrorMessage());

        // A 404 gets fixed wording rather than the body's message.
        ErrorData none = parse(answer(404, "{\"ErrorCode\":1008,\"ErrorMessage\":\"No matters found\"}"));
        assertEquals(404, none.getErrorCode());
        assertEquals("No results found", none.getAppErrorMessage());

        // The body here is not JSON, yet the 503 status alone still decides the code and the
        // message.
        ErrorData down = parse(answer(503, "<html>Service Unavailable</html>"));
        assertEquals(503, down.getErrorCode());
        assertEquals(503, down.getHttpErrorCode());
        assertEquals(app.getString(R.string.network_error), down.getAppErrorMessage());

        // An error status with an empty body parses to null; the status is still kept.
        assertEquals(500, parse(answer(500, "")).getHttpErrorCode());
    }

    @Test
    public void loginScreenWordsEachRefusal() {
        // Two seconds after launch the splash hands over to LoginActivity, and the test then
        // drives that activity directly.
        Activity splash = Screens.launch();
        Screens.pass(Duration.ofSeconds(2));
        LoginActivity login = (LoginActivity) Screens.next(splash);
        // Each case pairs a body sent with status 400 with a text the dialog must contain. Codes
        // 1017 and 1025 get their own strings, while an unknown code and a non-JSON body both fall
        // back to network_error.
        String[][] cases = {
                {"{\"ErrorCode\":1017,\"ErrorMessage\":\"Locked\"}", login.getString(R.string.pwd_lock)},
                {"{\"ErrorCode\":1025,\"ErrorMessage\":\"Timestamp\"}", login.getString(R.string.timestamp_error)},
                {"{\"ErrorCode\":1099,\"ErrorMessage\":\"Other\"}", login.getString(R.string.network_error)},
                {"Bad gateway", login.getString(R.string.network_error)},
        };
        for (String[] c : cases) {
            // The progress dialog is shown first, so each case also proves that onError closes it.
            login.showProgressDialog();
            VolleyError error = answer(400, c[0]);
            login.onError(error, parse(error));
            assertFalse(login.progressDialog.isShowing());
            List<String> texts = Screens.dialogTexts();
            assertTrue(c[0] + " -> " + texts, texts.contains(c[1]));
            // Dismissing the dialog leaves the next case's dialog as the latest one read.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // A locked account without a message shows nothing.
        login.showProgressDialog();
        VolleyError bare = answer(400, "{\"ErrorCode\":1017}");
        login.onError(bare, parse(bare));
        // The latest dialog is still the progress dialog, which shows no refusal dialog was
        // opened.
        assertEquals(login.progressDialog, ShadowDialog.getLatestDialog());
        assertFalse(login.progressDialog.isShowing());
    }

    @Test
    public void aCheckedRequestMoreThanEightHoursAfterTheLastOneGoesToLogin() {
        Activity screen = Screens.launch();
        AtomicBoolean answered = new AtomicBoolean();
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(String str) {
                answered.set(true);
            }

            @Override
            public void onError(VolleyError volleyError, ErrorData errorData) {
                answered.set(true);
            }
        };
        // With login set and the previous request seven hours back, the request is inside the
        // limit. The callback runs and no screen is started.
        AppUtils.putPrefBoolean(screen, "login", true);
        AppUtils.putPrefLong(screen, "prevTime", System.currentTimeMillis() - Duration.ofHours(7).toMillis());
        ApiHelper.sendCheckedRequest(screen, "matters", callback, ApiHelper.searchJson(screen, ""), false);
        // Either callback counts, so this waits only for the request to finish, whatever the
        // answer.
        Screens.waitFor(answered::get);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(AppUtils.getPrefBoolean(screen, "login", false));

        answered.set(false);
        // Nine hours back crosses the eight-hour limit. Within a second no callback runs,
        // LoginActivity starts with session_expire, and the login flag and prevTime are cleared.
        AppUtils.putPrefLong(screen, "prevTime", System.currentTimeMillis() - Duration.ofHours(9).toMillis());
        ApiHelper.sendCheckedRequest(screen, "matters", callback, ApiHelper.searchJson(screen, ""), false);
        Screens.pass(Duration.ofSeconds(1));
        assertFalse(answered.get());
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("session_expire", false));
        assertFalse(AppUtils.getPrefBoolean(screen, "login", true));
        assertEquals(0L, AppUtils.getPrefLong(screen, "prevTime"));
    }
}
