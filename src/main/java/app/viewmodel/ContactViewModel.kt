/*
 * Backs the contacts screen. setup sets context and creates the ContactCallback that
 * searchContacts hands to ApiHelper with each request. mergeContacts folds a batch into the shared
 * DataCache list. setup must run first, because contactRepository is lateinit and reading it
 * earlier throws.
 */
package app.viewmodel

import android.app.Application
import com.fenrelia.pclawgo.PCLawGoApplication
import com.fenrelia.pclawgo.model.Contact
import app.accounting.ContactCallback
import app.cache.util.ApiHelper
import app.cache.util.DataCache
import org.json.JSONException
import org.json.JSONObject

class ContactViewModel(application: Application) : BaseViewModel(application) {
    lateinit var contactRepository: ContactCallback

    override fun setup() {
        context = PCLawGoApplication.getInstance().applicationContext
        contactRepository = ContactCallback()
    }

    // Adds the contacts to the cache and keeps one entry per contact ID
    fun mergeContacts(contacts: List<Contact>){
        // Cached entries come first in the combined list, so when IDs clash the entry already
        // cached is kept, and IDs compare ignoring case. Example: cache [A1] and batch [a1, B2]
        // give [A1, a1, B2], which becomes [A1, B2].
        val uniqueContacts = ArrayList<Contact>()
        DataCache.contacts.addAll(contacts)
        for (contact: Contact in DataCache.contacts) {
            var isDuplicate = false
            for (kept: Contact in uniqueContacts) {
                if (contact.contactID.equals(kept.contactID, true)) {
                    isDuplicate = true
                }
            }
            if (!isDuplicate) {
                uniqueContacts.add(contact)
            }
        }
        // Refilled in place, so code holding DataCache.contacts sees the deduplicated list.
        DataCache.contacts.clear()
        DataCache.contacts.addAll(uniqueContacts)
    }

    fun searchContacts(searchTerm: String, contactID: String) {
        // An expired session only raises networkError. Otherwise loading is raised and the first
        // page of up to 100 results is requested. A JSONException is printed, and the body is
        // still sent with whatever fields were already put.
        if (!isSessionExpired(context)) {
            loading.value = true
            val repository = contactRepository
            val applicationContext = PCLawGoApplication.getInstance().applicationContext
            val body = JSONObject()
            try {
                body.put("pageNumber", 1)
                body.put("pageSize", 100)
                body.put("searchTerm", searchTerm)
                body.put("ContactID", contactID)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            ApiHelper.sendSimpleRequest(applicationContext, "Contacts", repository, body.toString())
        } else {
            networkError.value = true
        }
    }
}
