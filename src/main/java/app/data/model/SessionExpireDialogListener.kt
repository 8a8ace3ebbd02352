/*
 * Dialog button handler that runs the landing activity's session-expired login redirect whichever
 * button is pressed.
 */
package app.data.model

import android.content.DialogInterface
import com.fenrelia.pclawgo.activities.LandingActivity

class SessionExpireDialogListener(private val activity: LandingActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, id: Int) {
        activity.redirectToLoginSessionExpired()
    }
}
