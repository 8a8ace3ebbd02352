/*
 * Dialog button handler that opens login flagged session_expire, resets prevTime to 0 and finishes
 * the activity. Only CLEAR_TOP is added, so no new task is started.
 */
package app.data.model

import android.content.DialogInterface
import android.content.Intent
import app.util.AppUtils
import com.fenrelia.pclawgo.activities.LoginActivity

class SessionExpireListener(private val activity: ErrorDialogActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val i = Intent(activity, LoginActivity::class.java)
        i.putExtra("session_expire", true)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity.startActivity(i)
        AppUtils.putPrefLong(activity, "prevTime", 0L)
        activity.finish()
    }
}
