/*
 * Sets up the home screen after sign-in. onCreate wires the toolbar buttons, then either shows a
 * stored one-time version mismatch alert or requests version info. It then requests the first page
 * of matters, builds the tile grid and may show a license expiry warning. Network results reach
 * the screen through LiveData observers on a ServiceViewModel and a CodesViewModel scoped to this
 * activity. Alert flags live in the PCLAWGOPREF shared preferences, and whether each expiry dialog
 * was open survives recreation through the saved-instance Bundle.
 */
package com.fenrelia.pclawgo.activities

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.LandingAdapter
import app.cache.util.ApiHelper
import app.callbacks.RequestManager
import app.data.model.ColumnSpanLookup
import app.data.model.ErrorDialogActivity
import app.data.model.LoadingStateObserver
import app.data.model.VersionInfoObserver
import app.util.AppUtils
import app.viewmodel.BaseViewModel
import app.viewmodel.CodesViewModel
import app.viewmodel.ServiceViewModel
import com.fenrelia.pclawgo.PCLawGoApplication
import com.fenrelia.pclawgo.R
import com.fenrelia.pclawgo.database.DataBaseHandler
import com.fenrelia.pclawgo.model.LandingScreenItem
import com.fenrelia.pclawgo.model.UserData
import androidx.appcompat.app.AlertDialog as AppCompatAlertDialog
import androidx.lifecycle.ViewModelProvider
import org.json.JSONException
import org.json.JSONObject

class LandingActivity : ErrorDialogActivity() {
    lateinit var recyclerView: RecyclerView
    lateinit var signOutButton: TextView
    lateinit var settingsButton: ImageView
    lateinit var versionInfoViewModel: ServiceViewModel
    lateinit var lookupViewModel: CodesViewModel
    /**
     * True between onPause and onResume; only those two callbacks change it.
     */
    var paused:Boolean = false
    /**
     * Kept so onSaveInstanceState can record whether it is showing and onCreate can dismiss it
     * after recreation; it stays null when no license warning was shown.
     */
    var licenseExpiryDialog:AppCompatAlertDialog? = null
    /**
     * Plays the same role as licenseExpiryDialog, for the grace-period warning.
     */
    var graceExpiryDialog:AppCompatAlertDialog? = null
    var userData: UserData? = null

    companion object {
        val NO_ACTION = 0
    }

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.landing_activity)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }

        // Called only for its effect; the returned instance is not kept.
        DataBaseHandler.getInstance(this)

        // A missing extra, or one of another type, leaves userData null, which skips the expiry
        // warnings below.
        userData = intent.getSerializableExtra("userData") as? UserData
        recyclerView = findViewById(R.id.recycler_view)
        signOutButton = findViewById(R.id.signout)
        signOutButton.setOnClickListener(ActionClickListener(ActionClickListener.SIGNOUT, this))
        settingsButton = findViewById(R.id.toolbar_settings)
        settingsButton.setOnClickListener(ActionClickListener(ActionClickListener.SETTINGS, this))

        // ViewModelProvider keyed on this activity returns the same ServiceViewModel across
        // configuration changes, so the observers below attach to its existing LiveData.
        versionInfoViewModel = ViewModelProvider(this).get(ServiceViewModel::class.java)


        // The mismatch flag is read with a default of false and cleared at once, so a stored alert
        // is shown at most one time. An empty stored message shows nothing.
        if (getSharedPreferences("PCLAWGOPREF", 0).getBoolean("showGoManagerMismatchAlert", false)) {
            AppUtils.putPrefBoolean(this, "showGoManagerMismatchAlert", false)
            if (!TextUtils.isEmpty(AppUtils.getPrefString(this, "isGoManagerMismatch"))) {
                AppUtils.putPrefBoolean(this, "showGoManagerMismatchAlert", false)
                val versionInfo  = AppUtils.getPrefLong(this, "Versioninfo").toInt()
                // Only the stored code 1027 gets the two-button mismatch dialog. Any other value
                // gets a plain OK message with the stored text.
                if (versionInfo == 1027) {
                    showMismatchDialog(versionInfo, AppUtils.getPrefString(this, "isGoManagerMismatch"))
                } else  {
                    showMessageDialog(getString(R.string.go_manager_mismatch_title), AppUtils.getPrefString(this, "isGoManagerMismatch"))
                }
                populateGrid()
            }
        } else {
            val appVersion = AppUtils.getPrefString(this, "appVersion")
            // Version info is requested only when the stored appVersion is not 3.1, compared
            // ignoring case. Only this branch registers the authFailed and versionInfo observers.
            if (!appVersion.equals("3.1",true)) {
                // An expired session skips the request and sets networkError instead, which the
                // observer with index 1 registered below receives.
                if (!BaseViewModel.isSessionExpired(PCLawGoApplication.getInstance().applicationContext)) {
                    // loading is set before the request, so the observer with index 2 gets the
                    // current value as soon as it is attached.
                    versionInfoViewModel.loading.value = true
                    val requester = versionInfoViewModel.requester
                    ApiHelper.sendRequestWithBody(
                            versionInfoViewModel.context, "Versioninfo",
                            requester, requester.buildRequestBody(), "", ""
                    )
                } else {
                    versionInfoViewModel.networkError.value = true
                }

                versionInfoViewModel.requester.authFailed.observe(this, IndexedObserver(0, this))

                versionInfoViewModel.requester.versionInfo.observe(this, VersionInfoObserver(this))
            }
        }

        // These two observers are attached on every path, including the mismatch path where no
        // version request is sent.
        versionInfoViewModel.networkError.observe(this, IndexedObserver(1, this))
        versionInfoViewModel.loading.observe(this, IndexedObserver(2, this))

        lookupViewModel = ViewModelProvider(this).get(CodesViewModel::class.java)

         // A local function that stores request type 1003 on the lookup requester, then posts a
         // JSON body to the matters endpoint through RequestManager.
         fun fetchMatters(context: Context,lawyerId: String?,searchTerm: String, pageSize: Int,pageNumber: Int) {
            lookupViewModel.requester.requestType = 1003
            val jsonObject = JSONObject()
            try {
                jsonObject.put("pageNumber", pageNumber)
                jsonObject.put("pageSize", pageSize)
                jsonObject.put("SearchTerm", searchTerm)
                // org.json removes a key whose value is null, so a null lawyerId leaves LawyerId
                // out of the body.
                jsonObject.put("LawyerId", lawyerId)
            } catch (e: JSONException) {
                AppUtils.recordException(e)
                e.printStackTrace()
            }

            val method = "matters"

            val body = jsonObject.toString()

            // The headers are derived from the finished body string, so the body must not change
            // after this call.
            var  headers =  ApiHelper.buildHeaders(method, "", "", context, body)

            RequestManager.getInstance().sendRequest(context, method,headers, body, lookupViewModel.requester, false)
        }
        if (BaseViewModel.isSessionExpired(lookupViewModel.context)) {
            lookupViewModel.networkError.value = true
        } else {
            val context = lookupViewModel.context
            // Requests the first page of up to 100 matters for the stored lawyer_id, with an empty
            // search term.
            fetchMatters(context, AppUtils.getPrefString(context, "lawyer_id"), "", 100, 1)
        }
        // Only networkError of lookupViewModel is observed in this activity.
        lookupViewModel.networkError.observe(this, LoadingStateObserver(this))


        populateGrid()

        // isfirstlogin defaults to true, so the first landing skips the expiry warnings and clears
        // the flag; later launches reach them.
        if (getSharedPreferences("PCLAWGOPREF", 0).getBoolean("isfirstlogin", true)) {
            AppUtils.putPrefBoolean(this,"isfirstlogin",false)
        } else {
            // License days take priority, and the grace warning is considered only when
            // daysToExpire is 0 or less. For example, daysToExpire 0 with graceDaysToExpire 5
            // formats the grace message with 5. daysToExpire 3 shows the license message with 3,
            // whatever the grace days are.
            if (userData?.showExpiryWarning == true) {
                if ((userData?.daysToExpire!! > 0)) {
                    // Each warning has its own preference key, which defaults to true and is also
                    // passed to showCheckboxDialog.
                    val show:Boolean = AppUtils.getPrefBoolean(applicationContext, "SHOW_LICENSE_WARNING", true)
                    if (show) {
                        val message = String.format(getString(R.string.license_expiry_warning), userData?.daysToExpire)
                        licenseExpiryDialog = showCheckboxDialog(message, "SHOW_LICENSE_WARNING")
                    }
                } else {
                    if ((userData?.graceDaysToExpire!! > 0)) {
                        val show = AppUtils.getPrefBoolean(applicationContext, "SHOW_LICENCE_GRACE_WARNING", true)
                        if (show) {
                            val message:String = String.format(getString(R.string.license_expiry_warning_grace_period), userData?.graceDaysToExpire)
                            graceExpiryDialog = showCheckboxDialog(message, "SHOW_LICENCE_GRACE_WARNING")
                        }
                    }
                }
            }
        }
        // This runs after the dialogs above were recreated. A missing key reads as false, so a
        // dialog that was not open before recreation is dismissed at once.
        if (savedInstanceState != null) {
            if (!savedInstanceState.getBoolean("licenseExpirationAlert_is_open")) {
                licenseExpiryDialog?.dismiss()
            }
            if (!savedInstanceState.getBoolean("licenseGracePeriodAlert_is_open")) {
                graceExpiryDialog?.dismiss()
            }
        }

    }

    /**
     * Builds a new tile list, adapter and layout manager on every call, so calling it again
     * replaces the grid.
     */
    fun populateGrid() {
        val list = ArrayList<LandingScreenItem>()
        var spans:Int = 1

        /* Adds New Entry */
        if (!TextUtils.isEmpty(AppUtils.getPrefString(this, "lawyer_id"))) {
            list.add(LandingScreenItem(1, getString(R.string.title_activity_new_entry), R.drawable.new_time_entry))
            spans = 2
        }

        /* Add Client Accounting */
        list.add(LandingScreenItem(2, getString(R.string.client_accounting), R.drawable.client_accounting))
        list.add(LandingScreenItem(3, getString(R.string.contact), R.drawable.contacts))
        recyclerView.adapter = LandingAdapter(list, this)
        // With lawyer_id set there are 3 tiles and spans is 2, so mod is 1 and slots is 2.
        // ColumnSpanLookup then gets (1, 2, 1, 2) on a 2-span grid. Without lawyer_id there are 2
        // tiles and spans stays 1, so mod is 0 and a single-column grid is used.
        val mod:Int = (list.size%spans)
        if (mod == 0) {
            recyclerView.layoutManager = GridLayoutManager(this, spans, RecyclerView.VERTICAL, false)
        } else {
            val slots:Int = (spans * mod)
            val spanSizeLookup:ColumnSpanLookup =
                    ColumnSpanLookup((list.size / spans), spans, (slots / spans), (slots / mod))
            val gridManager:GridLayoutManager = GridLayoutManager(this, slots, RecyclerView.VERTICAL, false)
                 gridManager.spanSizeLookup = spanSizeLookup;
            recyclerView.layoutManager = gridManager;
        }
    }
      /**
       * Returns true without inflating a menu resource.
       */
      override fun onCreateOptionsMenu(menu:Menu):Boolean {

        return true
    }

    override fun onOptionsItemSelected(item:MenuItem):Boolean {
        val id = item.itemId
        when (id) {
            // Logs the SETTINGS analytics event before opening SettingsActivity.
            R.id.settings -> {
                AppUtils.logAnalyticsEvent(this, "SETTINGS", null)
                startActivity(Intent(this, SettingsActivity::class.java))
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Finishes this activity directly instead of using the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        AppUtils.logScreenView(this,"LANDINGSCREEN","LANDING_ACTIVITY")
        paused = false
    }

    /**
     * A flag is written only for a dialog that is showing. onCreate reads an absent key as false
     * and dismisses that dialog.
     */
    override fun onSaveInstanceState(outState:Bundle) {
        super.onSaveInstanceState(outState)
        if (licenseExpiryDialog != null) {
            if (licenseExpiryDialog?.isShowing()!!) {
                outState.putBoolean("licenseExpirationAlert_is_open", true)
            }
        }
        if (graceExpiryDialog != null) {
            if (graceExpiryDialog?.isShowing()!!) {
                outState.putBoolean("licenseGracePeriodAlert_is_open", true)
            }
        }
    }

    /**
     * Uses the framework AlertDialog with a single OK button that dismisses it.
     */
    fun showMessageDialog(title:String, message:String?) {
        val dialog = AlertDialog.Builder(this@LandingActivity, R.style.AlertDialogCustomFingerPrint).create()
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",DismissClickListener)
        dialog.show()
    }

    fun showMismatchDialog(code:Int?, message:String?) {
        val builder = AppCompatAlertDialog.Builder(this@LandingActivity, R.style.AlertDialogCustom)
        // Only code 1026 selects the Go Manager title and makes OK just cancel. Any other code,
        // such as the 1027 passed from onCreate, shows the mobile app title, and OK opens the
        // store listing.
        val title = if ((code != null)&&(code==1026)) getString(R.string.go_manager_mismatch_title) else getString(R.string.mobile_app_mismatch_title)
        builder.setTitle(title)
        // The message is rendered as legacy-mode HTML and falls back to the default mismatch text
        // when it is null or empty.
        val messageText = Html.fromHtml(if(TextUtils.isEmpty(message)) getString(R.string.go_manager_mismatch_message) else message, Html.FROM_HTML_MODE_LEGACY)
        builder.setMessage(messageText)
        builder .setPositiveButton(getString(R.string.ok), object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                  if ((code == 1026))
                      di.cancel()
                      else
                      openStoreListing()
            }
        })
        builder.setNegativeButton("Cancel", CancelClickListener)
        builder.show()
    }

}
