/*
 * Shows the cached contacts as a list grouped under first-letter headers. The search box filters
 * the cache locally as the user types and asks the server when a query is submitted. onCreate
 * builds the views, sets up ContactViewModel, empties DataCache.contacts and starts a first
 * search. Responses, loading and network errors reach the screen through observers registered on
 * the view model. showContacts rebuilds the displayed rows and adapter from either the filtered
 * list or the whole cache.
 */
package com.fenrelia.pclawgo.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cache.util.DataCache
import app.data.model.ContactActionClickListener
import app.data.model.ContactLoadingObserver
import app.data.model.ContactProgressObserver
import app.data.model.ContactRefreshListener
import app.data.model.ContactResponseObserver
import app.data.model.ErrorDialogActivity
import app.ui.adapter.ContactAdapter
import app.util.AppUtils
import app.viewmodel.ContactViewModel
import com.fenrelia.pclawgo.R
import com.fenrelia.pclawgo.model.Contact
import java.util.Locale

open class ContactActivity : ErrorDialogActivity() {
    /**
     * A plain public field that stays null until onCreate assigns it.
     */
    @JvmField var viewModel: ContactViewModel? = null
    private var contactAdapter: ContactAdapter? = null
    /**
     * Rows the adapter shows, headers included. showContacts clears and refills it on every call.
     */
    private val contactList = ArrayList<Contact>()
    private var recyclerView: RecyclerView? = null
    private var emptyView: TextView? = null
    @JvmField var searchView: SearchView? = null
    @JvmField var swipeRefresh: SwipeRefreshLayout? = null

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * True shows the list and hides the empty view, and false does the reverse. showContacts
     * passes whether any rows were built.
     */
    fun setEmptyStateVisible(state: Boolean) {
        if (state) {
            recyclerView!!.visibility = View.VISIBLE
            emptyView!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyView!!.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contact_activity)
        recyclerView = findViewById(R.id.recyclerView)
        emptyView = findViewById(R.id.empty_view)
        recyclerView!!.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView!!.addItemDecoration(DividerItemDecoration(recyclerView!!.context, layoutManager.orientation))
        recyclerView!!.layoutManager = layoutManager
        searchView = findViewById(R.id.search_view)
        searchView!!.imeOptions = EditorInfo.IME_ACTION_SEARCH
        swipeRefresh = findViewById(R.id.swipeToRefresh)
        val signOut = findViewById<TextView>(R.id.signout)

        val actionClickListener = ContactActionClickListener(this)
        signOut.setOnClickListener(actionClickListener)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        if(supportActionBar !=  null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Filters locally, with no request. A contact matches when the text appears, ignoring
            // case, in its name or any of its three phone numbers. Example: typing 55 keeps every
            // contact with 55 in a phone number. Cleared text shows the whole cache.
            override fun onQueryTextChange(newText: String): Boolean {
                if (newText.isNotEmpty()) {
                    val newContactList = ArrayList<Contact>()
                    for (contact in DataCache.contacts) {
                        if (contact.contactName.lowercase(Locale.getDefault()).contains(newText.lowercase(Locale.getDefault())) ||
                                contact.contactBusPhone.lowercase(Locale.getDefault()).contains(newText.lowercase(Locale.getDefault())) ||
                                contact.contactCellPhone.lowercase(Locale.getDefault()).contains(newText.lowercase(Locale.getDefault())) ||
                                contact.contactHomePhone.lowercase(Locale.getDefault()).contains(newText.lowercase(Locale.getDefault()))) {
                                newContactList.add(contact)
                            }
                    }
                    showContacts(this@ContactActivity, newContactList, newText)
                } else {
                    showContacts(this@ContactActivity, DataCache.contacts, newText)
                }
                return false
            }

            override fun onQueryTextSubmit(newText: String): Boolean {
                // Asks the server with the typed text and no contact ID. The result comes back
                // through the contacts LiveData observed below.
                viewModel!!.searchContacts(newText, "")
                return false
            }
        })
        viewModel = ViewModelProvider(this).get(ContactViewModel::class.java)

        // Must come before the search and the observers: it sets context and creates
        // contactRepository.
        viewModel!!.setup()
        // Emptied before the first search so the list starts with nothing left over in the shared
        // cache.
        DataCache.contacts.clear()
        // Requests the first page with no search term and no contact ID.
        viewModel!!.searchContacts("", "")
        viewModel!!.networkError.observe(this, ContactLoadingObserver(this))
        viewModel!!.loading.observe(this, ContactProgressObserver(this))
        viewModel!!.contactRepository.contacts.observe(this, ContactResponseObserver(this))
        swipeRefresh!!.setOnRefreshListener(ContactRefreshListener(this))
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden whenever the screen leaves the foreground.
        AppUtils.hideKeyboard(searchView!!, this)
    }

    override fun onResume() {
        super.onResume()
        AppUtils.logScreenView(this, "CONTACTS", "CONTACT_ACTIVITY")
    }

    companion object {

        // Sorts the contacts and inserts a header item before each new first letter
        @JvmStatic
        fun showContacts(contactActivity: ContactActivity, contacts: ArrayList<Contact>, newText: String) {
            // A new header starts whenever a name's uppercased first character differs from the
            // previous one, and a contact with an empty display name falls under a single-space
            // header. Example: if sorting yields Adam, anna, Bob and then a nameless contact, the
            // rows are A, Adam, anna, B, Bob, space header, contact.
            val contactList = contactActivity.contactList
            AppUtils.sort(contacts)
            // Neither a one-character header nor a space equals this starting value, so the first
            // contact always gets a header.
            var lastHeader = ""
            contactList.clear()
            for (contact in contacts) {
                val key = AppUtils.getContactDisplayName(contact)
                if (key.isNotEmpty()) {
                    val firstChar = key.substring(0, 1).uppercase(Locale.getDefault())
                    if (!TextUtils.equals(lastHeader, firstChar)) {
                        contactList.add(Contact(firstChar, true))
                        lastHeader = firstChar
                    }
                } else {
                    if (!TextUtils.equals(lastHeader, " ")) {
                        contactList.add(Contact(" ", true))
                        lastHeader = " "
                    }
                }
                contactList.add(contact)
            }
            contactActivity.contactAdapter = ContactAdapter(contactActivity.contactList, contactActivity, newText)
            contactActivity.recyclerView!!.adapter = contactActivity.contactAdapter
            // With no contacts, no rows are built, so the empty view is shown instead of the list.
            contactActivity.setEmptyStateVisible(contactActivity.contactList.isNotEmpty())
        }
    }


}
