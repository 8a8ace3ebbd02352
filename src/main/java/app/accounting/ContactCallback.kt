/*
 * Turns the outcome of a contact request into a ContactResponse and posts it on the contacts
 * LiveData. Observers get exactly one value per callback, on success or on error.
 */
package app.accounting

import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenrelia.pclawgo.model.Contact
import com.fenrelia.pclawgo.model.ContactResponse
import com.fenrelia.pclawgo.model.ErrorData

class ContactCallback: DefaultResponseCallback() {

    val contacts = MutableLiveData<ContactResponse>()

    /**
     * Subclassing TypeToken keeps List<Contact> available at runtime, so Gson builds typed Contact
     * elements despite erasure.
     */
    class ContactListType : TypeToken<List<Contact>>()

    override fun onError(error: VolleyError?, data: ErrorData?) {
        val resp = ContactResponse()
        // Without ErrorData, the posted response keeps its default fields.
        if(data != null){
            resp.responseCode = data.errorCode
            resp.errorMessage = data.appErrorMessage
            resp.errorData = data

        }
        contacts.value = resp
    }

    override fun onSuccess(responseBody: String?) {
        val gson = Gson()
        val type = ContactListType().type
        val response = gson.fromJson<List<Contact>>(responseBody, type)

        var resp = ContactResponse()
        // Success is marked 200 here because the callback receives only the body string.
        resp.responseCode = 200
        resp.successResponseList = response
        contacts.value = resp
    }
}
