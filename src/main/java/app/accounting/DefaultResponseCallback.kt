/*
 * Implements ResponseCallback with empty handlers, so subclasses override only the outcomes they
 * need and the others are ignored.
 */
package app.accounting

import app.callbacks.ResponseCallback
import com.android.volley.VolleyError
import com.fenrelia.pclawgo.model.ErrorData

open class DefaultResponseCallback : ResponseCallback {
    override fun onSuccess(responseBody: String?) {
    }

    override fun onError(error: VolleyError?, data: ErrorData?) {
    }
}
