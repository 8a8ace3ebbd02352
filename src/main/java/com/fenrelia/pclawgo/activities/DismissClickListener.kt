/*
 * Stateless dialog button handler, shared by all callers, that dismisses whichever dialog was
 * clicked.
 */
package com.fenrelia.pclawgo.activities

import android.content.DialogInterface

object DismissClickListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
