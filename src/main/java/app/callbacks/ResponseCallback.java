/*
 * Receives a request's response body; onError is optional and does nothing by default.
 */
package app.callbacks;

import com.android.volley.VolleyError;
import com.fenrelia.pclawgo.model.ErrorData;

public interface ResponseCallback {
    default void onError(VolleyError volleyError, ErrorData errorData) {
    }

    void onSuccess(String responseBody);
}
