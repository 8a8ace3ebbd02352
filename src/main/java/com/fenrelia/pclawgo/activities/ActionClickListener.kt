/*
 * Routes a view click to the hosting LandingActivity. The action code fixed at construction picks
 * either the sign-out confirmation or the launch of SettingsActivity.
 */
package com.fenrelia.pclawgo.activities

import android.content.Intent
import android.view.View

class ActionClickListener(val action:Int, val activity:Any) : View.OnClickListener {
    companion object {
        val SIGNOUT: Int = 0
        val SETTINGS: Int = 1
    }

    override fun onClick(v: View?) {
        // activity is cast to LandingActivity on every click, so any other host type throws
        // ClassCastException; an unknown action code throws NullPointerException.
        when(action) {
            SIGNOUT -> {
                val landingActivity = (activity as LandingActivity)
                landingActivity.confirmSignOut()
            }
            SETTINGS -> {
                val landingActivity = (activity as LandingActivity)
                landingActivity.startActivity(Intent(landingActivity, SettingsActivity::class.java))
            }
            else -> throw NullPointerException()
        }
    }
}
