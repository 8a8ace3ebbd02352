package com.fenrelia.pclawgo.activities

import androidx.lifecycle.Observer
import com.fenrelia.pclawgo.model.ErrorData

/**
 * One observer class for LandingActivity's three Boolean LiveData, told apart by index:
 * 0 auth failure of the version check, 1 expired session, 2 loading state.
 */
class IndexedObserver(private val index: Int, private val activity: LandingActivity) : Observer<Boolean> {

    override fun onChanged(value: Boolean?) {
        when (index) {
            0 -> {
                // An auth failure goes through the shared auth branch: login is cleared and the
                // login screen opens with "password_changed".
                if (value == true) {
                    val errorData = ErrorData("")
                    errorData.isAuthFailed = true
                    activity.handleErrorData(errorData)
                }
            }
            1 -> {
                // True redirects to login, as LoadingStateObserver does for the matters lookup.
                if (value == true) {
                    activity.redirectToLoginSessionExpired()
                }
            }
            2 -> {
                // True shows the loading dialog and false dismisses it.
                if (value == true) {
                    activity.showLoadingDialog()
                } else {
                    activity.dismissLoadingDialog()
                }
            }
        }
    }
}
