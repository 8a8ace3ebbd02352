/*
 * Dialog button handler: for code 1026 it only cancels the dialog, for any other code it opens the
 * app's store listing through the activity.
 */
package app.data.model

import android.content.Context
import android.content.DialogInterface

class MarketRedirectListener(private val activity: ErrorDialogActivity,
                             private val code: Long,
                             context: Context?,
                             text: String?) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (code.toInt() == 1026) {
            dialog.cancel()
        } else {
            activity.openStoreListing()
        }
    }
}
