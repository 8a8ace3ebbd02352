/*
 * Holds one observable Boolean, loadSuccessful, which has no value until a caller sets it.
 */
package app.accounting

import androidx.lifecycle.MutableLiveData

class ViewState{
    var loadSuccessful = MutableLiveData<Boolean>()
}
