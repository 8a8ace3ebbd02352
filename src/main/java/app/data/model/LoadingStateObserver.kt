/*
 * Redirects the landing activity to login as an expired session whenever it receives true; false
 * does nothing.
 */
package app.data.model

import androidx.lifecycle.Observer
import com.fenrelia.pclawgo.activities.LandingActivity

class LoadingStateObserver(private val activity: LandingActivity) : Observer<Boolean> {

    override fun onChanged(loading: Boolean?) {
        if (loading!!) {
            activity.redirectToLoginSessionExpired()
        }
    }
}
