/*
 * Routes a click on a landing row by the id in the view's tag: 1 opens MainActivity, 2 opens
 * ClientAccountLandingActivity, 3 opens ContactActivity, and any other id does nothing. A launch
 * happens only when isVersionSupported returns false for that id. This is the same test
 * LandingAdapter uses to draw the row at full opacity.
 */
package app.ui.adapter

import android.content.Intent
import android.view.View
import app.cache.util.ConnectionVersionCheck
import com.fenrelia.pclawgo.activities.ClientAccountLandingActivity
import com.fenrelia.pclawgo.activities.ContactActivity
import com.fenrelia.pclawgo.activities.MainActivity

class LandingClickListener(val adapter: LandingAdapter): View.OnClickListener {

    override fun onClick(v: View?) {
        // The tag is set in LandingAdapter.onBindViewHolder.
        var id = v?.tag as Int

        if(id == 1) {
            if (!ConnectionVersionCheck.isVersionSupported(id, adapter.context)) {
                val intent = Intent(adapter.context, MainActivity::class.java)
                adapter.context.startActivity(intent)
            }
        } else if(id == 2) {
            if (!ConnectionVersionCheck.isVersionSupported(id, adapter.context)) {
                var intent = Intent(adapter.context, ClientAccountLandingActivity::class.java)
                adapter.context.startActivity(intent)
            }
        } else if(id == 3) {
            if (!ConnectionVersionCheck.isVersionSupported(id, adapter.context)) {
                val intent = Intent(adapter.context, ContactActivity::class.java)
                adapter.context.startActivity(intent)
            }
        }
        return
    }

}
