/*
 * Handles a version-info result on the landing screen: it clears the loading flag, then fills the
 * grid and may show an error dialog. Matching app and service versions give only the grid. A
 * mismatch with errorData, or missing versions with an errorCode, also shows a dialog unless the
 * activity is paused: code 1027 gets the mismatch dialog, any other code a titled message dialog.
 */
package app.data.model

import androidx.lifecycle.Observer
import com.fenrelia.pclawgo.R
import com.fenrelia.pclawgo.activities.LandingActivity
import com.fenrelia.pclawgo.model.VersionInfo

class VersionInfoObserver(private val activity: LandingActivity) : Observer<VersionInfo> {

    override fun onChanged(versionInfo: VersionInfo?) {
        // Loading is turned off first, even for a null result.
        with(activity.versionInfoViewModel) { loading.value = false }

        versionInfo?.run {
            if (goAppVesion != null && goServiceVersion != null) {
                if (goAppVesion == goServiceVersion) {
                    activity.populateGrid()
                } else if (errorData != null) {
                    activity.populateGrid()

                    val errorMessage = errorData.errorMessage
                    val errorCode = errorData.errorCode
                    // While paused no dialog is shown, but the grid is still filled.
                    if (!activity.paused) {
                        if (errorCode == 1027) {
                            activity.showMismatchDialog(errorCode, errorMessage)
                        } else {
                            val title = activity.getString(R.string.go_manager_mismatch_title)
                            activity.showMessageDialog(title, errorMessage)
                        }
                    }
                }
            } else if (errorCode != null) {
                activity.populateGrid()

                val errorMessage = errorMessage
                val errorCode = errorCode
                if (!activity.paused) {
                    if (errorCode == 1027) {
                        activity.showMismatchDialog(errorCode, errorMessage)
                    } else {
                        val title = activity.getString(R.string.go_manager_mismatch_title)
                        activity.showMessageDialog(title, errorMessage)
                    }
                }
            }
        }
    }
}
