/*
 * Stateless dialog button handler, shared by all callers, that cancels whichever dialog was
 * clicked.
 */
package com.fenrelia.pclawgo.activities

import android.content.DialogInterface

object CancelClickListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
