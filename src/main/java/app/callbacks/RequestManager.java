/*
 * Sends JSON POST requests through Volley and converts failures into ErrorData for a
 * ResponseCallback. sendRequest builds a StringRequest to the configured base URL plus endpoint,
 * passes the body string to onSuccess, and passes errors through parseError to onError. Before
 * queueing, it cancels queued requests tagged with the same MessageType header, so only the newest
 * request of a kind delivers a result. With no network, nothing is sent and neither callback runs.
 */
package app.callbacks;

import android.content.Context;

import app.cache.util.ApiHelper;
import app.util.AppUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenrelia.pclawgo.PCLawGoApplication;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.model.ErrorData;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class RequestManager {
    public static RequestManager instance;

    /**
     * Order matters here. The body is parsed first, then the status from networkResponse.statusCode is stored and may
     * override the message. Only an app message still missing at the end is filled from the
     * server's own message.
     */
    public static ErrorData parseError(RequestManager requestManager, Object error, Context context) {
        ErrorData errorData;
        // The error must be a VolleyError, or this cast throws.
        VolleyError volleyError = (VolleyError) error;
        // Without networkResponse there is no body or status to read, so only the generic message is returned.
        if (volleyError.networkResponse != null) {
            try {
                // The bytes of networkResponse.data are decoded with the platform default charset before JSON
                // parsing.
                errorData = new Gson().fromJson(new String(volleyError.networkResponse.data), new ErrorDataTypeToken(requestManager).getType());
            } catch (Exception e) {
                AppUtils.recordException(e);
                errorData = new ErrorData(context.getResources().getString(R.string.network_error));
            }
            // An empty body parses to null; it is treated like a body that failed to parse.
            if (errorData == null) {
                errorData = new ErrorData(context.getResources().getString(R.string.network_error));
            }
            // The HTTP status is stored apart from the body's own error code, which the switch
            // below may overwrite.
            errorData.setHttpErrorCode(volleyError.networkResponse.statusCode);
            switch (volleyError.networkResponse.statusCode) {
                case 403:
                    errorData.setAppErrorMessage(context.getResources().getString(R.string.network_error));
                    errorData.setErrorCode(403);
                    break;
                case 404:
                    errorData.setAppErrorMessage("No results found");
                    errorData.setErrorCode(404);
                    break;
                case 503:
                    errorData.setAppErrorMessage(context.getResources().getString(R.string.network_error));
                    errorData.setErrorCode(503);
                    break;
                default:
                    int errorCode = errorData.getErrorCode();
                    // For other statuses, body error codes 0, 1002, 1005, 1006 and 1007 mark an
                    // authentication failure; for example, status 401 with body code 1005 sets
                    // authFailed and the auth_failed message, while status 404 always gives "No
                    // results found" whatever the body says.
                    if (errorCode == 0 || errorCode == 1002 || errorCode == 1005 || errorCode == 1006 || errorCode == 1007) {
                        errorData.setAuthFailed(true);
                        errorData.setAppErrorMessage(context.getResources().getString(R.string.auth_failed));
                    }
                    break;
            }
            if (errorData.getAppErrorMessage() == null) {
                errorData.setAppErrorMessage(errorData.getErrorMessage());
            }
        } else {
            errorData = new ErrorData(context.getResources().getString(R.string.generic_error));
        }
        return errorData;
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * headers must be non-null and should include "MessageType", which is used as the queue tag;
     * shouldCache is passed on to Volley's response cache.
     */
    public synchronized void sendRequest(Context context, String endpoint, final Map<String, String> headers, final String body, final ResponseCallback callback, boolean shouldCache) {
        if (ApiHelper.isNetworkAvailable(context)) {
            AppUtils.putPrefLong(context, "prevTime", System.currentTimeMillis());
            // Errors are parsed with the same context that was used to send the request, so the
            // resource strings come from it.
            Request<String> request = new StringRequest(Request.Method.POST, context.getString(R.string.baseurl) + endpoint, response -> callback.onSuccess(response), error -> callback.onError(error, parseError(this, error, context))) {
                @Override
                public Map<String, String> getHeaders() {
                    return headers;
                }

                @Override
                public byte[] getBody() {
                    try {
                        // The body string must be non-null and is sent as UTF-8, matching the
                        // declared content type.
                        return body.getBytes("utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        AppUtils.recordException(e);
                        return null;
                    }
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public String getParamsEncoding() {
                    return "utf-8";
                }
            };
            // A 40-second timeout with zero retries, so a timeout fails the request on the first
            // attempt.
            request.setRetryPolicy(new DefaultRetryPolicy(40000, 0, 1.0f));
            request.setShouldCache(shouldCache);
            PCLawGoApplication application = PCLawGoApplication.getInstance();
            // Volley does not deliver callbacks for cancelled requests, so an earlier pending
            // request with this tag goes silent and the new one replaces it.
            application.cancelAll(headers.get("MessageType"));
            application.addToRequestQueue(request, headers.get("MessageType"));
        }
    }
}
