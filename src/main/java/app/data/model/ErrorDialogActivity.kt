/*
 * Base activity that gives subclasses shared dialogs for errors, loading, sign-out and store
 * links. Error data enters through handleErrorData, which either sends the user to login or passes
 * the code to showErrorForCode to pick a dialog. The loading and checkbox dialogs are kept in
 * fields so later calls and ButtonClickListener can dismiss them. Every route to login resets the
 * stored prevTime preference to 0 and finishes this activity.
 */
package app.data.model

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.util.AppUtils
import com.fenrelia.pclawgo.R
import com.fenrelia.pclawgo.activities.LoginActivity
import com.fenrelia.pclawgo.model.ErrorData

open class ErrorDialogActivity : AppCompatActivity() {

    /**
     * Set by showLoadingDialog and read by dismissLoadingDialog; null until the first loading
     * dialog is shown.
     */
    var loadingDialog: AlertDialog? = null
    /**
     * Set by showCheckboxDialog; ButtonClickListener dismisses the dialog through this field, so
     * it must be set before a button is clicked.
     */
    var checkboxDialog: AlertDialog? = null

    /**
     * Does nothing when no loading dialog was created or it is already hidden.
     */
    open fun dismissLoadingDialog() {
        val ref = loadingDialog

        if (ref?.isShowing == true) {
            ref.dismiss()
        }
    }

    fun openStoreListing() {
        val appPackageName = packageName
        // The market: scheme opens the store app; if no activity handles it, the exception is
        // recorded and the same listing opens as a web page.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: ActivityNotFoundException) {
            AppUtils.recordException(anfe)
            startActivity(Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            ))
        }
    }

    /**
     * Auth failure wins over the error code: the code is ignored and the user goes to login with
     * password_changed, the login preference cleared and prevTime reset.
     */
    fun handleErrorData(parsedErrorData: ErrorData) {
        val errorCode: Int = parsedErrorData.errorCode
        if (parsedErrorData.isAuthFailed) {
            val i = Intent(this@ErrorDialogActivity, LoginActivity::class.java)
            i.putExtra("password_changed", true)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Assigning flags replaces the whole set, so the intent carries only NEW_TASK and
            // CLEAR_TASK, which start login in a fresh task.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(i)
            AppUtils.putPrefLong(this@ErrorDialogActivity, "prevTime", 0L)
            AppUtils.putPrefBoolean(this@ErrorDialogActivity, "login", false)
            finish()
        } else {
            val errorMessage = parsedErrorData.appErrorMessage
            showErrorForCode(errorCode, errorMessage)
        }
    }

    /**
     * Same exit as the auth-failure branch, but flagged session_expire and leaving the login
     * preference unchanged.
     */
    fun redirectToLoginSessionExpired() {
        val i = Intent(this@ErrorDialogActivity, LoginActivity::class.java)
        i.putExtra("session_expire", true)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(i)
        AppUtils.putPrefLong(this@ErrorDialogActivity, "prevTime", 0L)
        this@ErrorDialogActivity.finish()
    }

    /**
     * Uses the platform AlertDialog, not the AppCompat one. An empty or null title skips setTitle,
     * so showErrorForCode's empty title gives a message-only dialog.
     */
    fun showErrorDialog(title: String?, error: String?) {
        val dialog = android.app.AlertDialog.Builder(this@ErrorDialogActivity, R.style.AlertDialogCustomFingerPrint).create()
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title)
        }
        dialog.setMessage(error)
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", DismissDialogListener)
        dialog.show()
    }

    /**
     * Returns the shown dialog and also stores it in checkboxDialog. Both buttons share the
     * checkbox and prefName: index 0 is Dismiss, index 1 is More info.
     */
    fun showCheckboxDialog(message: String?, prefName: String?): AlertDialog {
        val alert = AlertDialog.Builder(this@ErrorDialogActivity)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogLayout = inflater.inflate(R.layout.alert_checkbox_dialog, null)

        alert.setView(dialogLayout)

        val dialogText = dialogLayout.findViewById<TextView>(R.id.dialog_text)
        dialogText.text = message

        val cancelAction = dialogLayout.findViewById<Button>(R.id.cancel_action)
        val showCheckBox = dialogLayout.findViewById<CheckBox>(R.id.show_chkbox)
        cancelAction.setText(R.string.dismiss)
        cancelAction.setOnClickListener(ButtonClickListener(0, this, showCheckBox, prefName))

        val okAction = dialogLayout.findViewById<Button>(R.id.ok_action)
        okAction.setText(R.string.more_info)
        okAction.setOnClickListener(ButtonClickListener(1, this, showCheckBox, prefName))

        checkboxDialog = alert.create()
        checkboxDialog!!.setCancelable(true)
        checkboxDialog!!.show()
        return checkboxDialog!!
    }

    /**
     * Example: code 500 falls to the else branch and shows errorMessage without a title; 1012
     * ignores errorMessage and shows the license text.
     */
    fun showErrorForCode(errorCode: Int, errorMessage: String?) {
        when (errorCode) {
            1008, 404 -> {
                // No dialog for these codes.
            }
            // OK runs SessionExpireListener, which sends the user to login as an expired session.
            1012 -> {
                val message = Html.fromHtml(getString(R.string.license_expired))
                AlertDialog.Builder(this@ErrorDialogActivity, R.style.AlertDialogCustomBigButtons)
                    .setTitle("")
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(resources.getString(R.string.ok), SessionExpireListener(this))
                    .show()
            }
            else -> showErrorDialog("", errorMessage)
        }
    }

    /**
     * Not cancelable, so back or an outside tap cannot close it; only dismissLoadingDialog does.
     */
    fun showLoadingDialog() {
        val alert = AlertDialog.Builder(this@ErrorDialogActivity)

        alert.setCancelable(false)

        alert.setView(R.layout.layout_loading_dialog)

        loadingDialog = alert.create()
        loadingDialog?.show()
    }

    /**
     * Cancel only closes the dialog; Sign Out clears the login preference, removes shortcuts and
     * restarts login in a new task flagged manual_sign_out.
     */
    fun confirmSignOut() {
        val message = Html.fromHtml(getString(R.string.sign_out_msg))
        AlertDialog.Builder(this@ErrorDialogActivity, R.style.AlertDialogCustom)
            .setMessage(message)
            .setCancelable(true)
            .setNegativeButton("Cancel", null)
            .setPositiveButton("Sign Out"
            ) { dialog, which ->
                AppUtils.putPrefBoolean(this@ErrorDialogActivity, "login", false)
                // App shortcuts exist from API 25, so removal is skipped on older devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
                    AppUtils.removeAllShortcuts(this@ErrorDialogActivity)
                val i = Intent(this@ErrorDialogActivity, LoginActivity::class.java)
                i.putExtra("manual_sign_out", true)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(i)
                AppUtils.putPrefLong(this@ErrorDialogActivity, "prevTime", 0L)
                this@ErrorDialogActivity.finish()
            }.show()
    }

    /**
     * index picks the action: 0 only dismisses, 1 opens the help article in a browser first. In
     * both, a ticked checkbox stores false under prefKey before the dialog closes.
     */
    class ButtonClickListener(private val index: Int,
                              private val activity: ErrorDialogActivity,
                              private val checkBox: CheckBox,
                              private val prefKey: String?) : View.OnClickListener {

        override fun onClick(v: View) {
            when (index) {
                0 -> {
                    if (checkBox.isChecked) {
                        AppUtils.putPrefBoolean(activity.applicationContext, prefKey, false)
                    }
                    // Relies on showCheckboxDialog having set checkboxDialog before these buttons
                    // exist.
                    activity.checkboxDialog!!.dismiss()
                }
                1 -> {
                    val browserIntent = Intent(Intent.ACTION_VIEW)
                    browserIntent.data = Uri.parse("https://community.vendor.example/help/s/article/Administering-Mobile-App")
                    activity.startActivity(browserIntent)
                    if (checkBox.isChecked) {
                        AppUtils.putPrefBoolean(activity.applicationContext, prefKey, false)
                    }
                    activity.checkboxDialog!!.dismiss()
                }
                else -> throw NullPointerException()
            }
        }
    }

    object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
