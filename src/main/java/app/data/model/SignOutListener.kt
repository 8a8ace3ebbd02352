/*
 * Sign-out handler for settings: clears the login preference, removes shortcuts where supported,
 * opens login flagged manual_sign_out and resets prevTime before finishing.
 */
package app.data.model

import android.content.DialogInterface
import android.content.Intent
import app.util.AppUtils
import com.fenrelia.pclawgo.activities.LoginActivity
import com.fenrelia.pclawgo.activities.SettingsActivity

class SignOutListener(private val activity: SettingsActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        AppUtils.putPrefBoolean(activity, "login", false)
        // App shortcuts exist from API 25, so removal is skipped on older devices.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
            AppUtils.removeAllShortcuts(activity)
        }
        val i = Intent(activity, LoginActivity::class.java)
        i.putExtra("manual_sign_out", true)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // CLEAR_TASK with NEW_TASK starts login in a fresh task with nothing behind it.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(i)
        AppUtils.putPrefLong(activity, "prevTime", 0L)
        activity.finish()
    }
}
