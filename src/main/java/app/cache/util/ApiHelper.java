/*
 * Signs and sends API requests through the RequestManager singleton. Each send method settles on
 * one body string, has buildHeaders derive signature headers from that same body, then passes
 * headers and body on together. buildHeaders hashes a supplied password or falls back to the
 * stored account values, then signs the message type, a fresh message ID, a seconds timestamp,
 * email, password hash and body hash. sendCheckedRequest checks the stored session time first and
 * opens login instead of sending once it is too old.
 */
package app.cache.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import app.callbacks.RequestManager;
import app.callbacks.ResponseCallback;
import app.util.AppUtils;

import com.fenrelia.pclawgo.activities.LoginActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiHelper
{
    /**
     * Returns the SHA-256 digest of the UTF-8 bytes as unwrapped Base64, 44 characters for the
     * 32-byte digest; any failure, a null input included, is recorded and rethrown unchecked.
     */
    public static String sha256Base64(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(input.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        } catch (Exception e) {
            AppUtils.recordException(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends the default first-page body with no session check and caching off; an empty email or
     * password makes buildHeaders use the stored account value.
     */
    public static void sendRequest(Context context, final String messageType, final ResponseCallback callback, final String password, final String email) {
        String pageJson = ApiHelper.defaultPageJson();

        Map<String, String> headers = ApiHelper.buildHeaders(messageType, email, password, context, pageJson);
        RequestManager.getInstance().sendRequest(context, messageType, headers, pageJson, callback, false);
    }


    /**
     * Unlike the other send methods, this one refuses to send once the session has aged out, and
     * only this one passes enableCaching through.
     */
    public static void sendCheckedRequest(Context context, final String messageType, final ResponseCallback callback, final String pageJson, final boolean enableCaching) {


        boolean sessionExpired = false;

        long expireTime = 0;
        // A stored time of zero or less skips the age check; the expired branch below writes 0, so
        // the check is not repeated.
        if ((expireTime = AppUtils.getPrefLong(context, "prevTime") )> 0)
        {
            // abs makes a clock that moved backward count as elapsed too; stored 10:00 and now
            // 18:30 give 8.5 hours, over the eight-hour limit.
            long timePassed = Math.abs(expireTime - System.currentTimeMillis());

            if (timePassed > Constants.sessionTimeoutMillis)
            {
                AppUtils.putPrefBoolean(context, "login", false);
                sessionExpired = true;
            }
        }

        if (sessionExpired)
        {
            // On expiry nothing is sent and the callback is never called; the login screen opens
            // with session_expire set instead.
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("session_expire", true);
            context.startActivity(intent);
            AppUtils.putPrefLong(context, "prevTime", 0L);
            // A fragment callback also has its host activity finished; getActivity() returns null
            // for a detached fragment, hence the check.
            if (callback instanceof Fragment)
            {
                Activity a = ((Fragment)callback).getActivity();
                if (a != null)
                    a.finish();
            }
        }
        else
        {
            String email="";
            String password="";


            Map<String, String> headers = ApiHelper.buildHeaders(messageType, email, password, context, pageJson);
            RequestManager.getInstance().sendRequest(context, messageType, headers, pageJson, callback, enableCaching);
        }
    }




    // This one is used for requests which needs different body json passed
    public static void sendRequestWithBody(Context context, final String messageType, final ResponseCallback callback, final String bodyJson, final String email, final String password) {
        // The caller's body is both hashed into BodyHash and sent, so the two match.
        Map<String, String> headers = ApiHelper.buildHeaders(messageType, email, password, context, bodyJson);
        RequestManager.getInstance().sendRequest(context, messageType, headers, bodyJson, callback, false);
    }

    public static void sendSimpleRequest(Context context, final String messageType, final ResponseCallback callback, final String requestBody) {
        Map<String, String> headers = ApiHelper.buildHeaders(messageType, "", "", context, requestBody);
        RequestManager.getInstance().sendRequest(context, messageType, headers, requestBody, callback, false);
    }

    public static String defaultPageJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("pageNumber", 1);
            json.put("pageSize", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String searchJson(Context context, String search) {
        JSONObject json = new JSONObject();
        try {
            json.put("pageNumber", 1);
            json.put("pageSize", 100);
            json.put("SearchTerm", search);
            json.put("LawyerId", AppUtils.getPrefString(context, "lawyer_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static Map<String, String> buildHeaders(String messageType, String email, String password, Context context, String bodyJson)
    {
        Map<String, String> headers = null;
        try
        {
            String pwdHash, accountEmail;

            // A supplied password is hashed here, while the stored one is used as returned; a null
            // email or password throws and ends with null headers.
            if (password.isEmpty()) {
                pwdHash = AppUtils.getAccountPassword(context);
            }
            else
            {
                pwdHash = ApiHelper.sha256Base64(password);
            }

            if (email.isEmpty()) {
                accountEmail = AppUtils.getAccountUserName(context);
            }
            else
            {
                accountEmail = email;
            }

            // Whole Unix seconds, truncated: 12345678 ms becomes "12345".
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
            String messageId = "YOUR_APP_ID" + "|" + UUID.randomUUID().toString();

            // MessageHash covers these six pieces in this exact order, including the password
            // hash, which is not itself sent; reordering or changing any piece gives a different
            // hash.
            String notHashed = messageType + messageId + timestamp + accountEmail + pwdHash + sha256Base64(bodyJson);

            String encodedEmail = Base64.encodeToString(accountEmail.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP).trim();

            headers = new HashMap<>();
            headers.put("MessageType", messageType);
            headers.put("MessageID", messageId);
            headers.put("Timestamp", timestamp);
            headers.put("Email", encodedEmail);
            headers.put("MessageHash", sha256Base64(notHashed));
            headers.put("BodyHash", sha256Base64(bodyJson));
            headers.put("CustomerID", AppUtils.getPrefString(context, "customer_val"));
        } catch (Exception e) {
            AppUtils.recordException(e);
            e.printStackTrace();
        }

        return headers;
    }

	/**
	 * True only when a context is given and the active network has a cellular or Wi-Fi transport;
	 * no active network, or another transport alone, gives false.
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		boolean result = false;


		if (context != null)
		{
			ConnectivityManager cm =
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			Network network = cm.getActiveNetwork();

			if (network != null)
			{

				NetworkCapabilities cap = cm.getNetworkCapabilities(network);
				if (cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
					result = true;
			}
		}


		return result;
	}
}
