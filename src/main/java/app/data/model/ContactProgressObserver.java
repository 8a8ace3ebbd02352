/*
 * Drives ContactActivity's loading dialog from a Boolean LiveData. True shows the dialog and false
 * dismisses it, so the dialog follows whatever the observed loading flag holds.
 */
package app.data.model;

import androidx.lifecycle.Observer;

import com.fenrelia.pclawgo.activities.ContactActivity;

public class ContactProgressObserver implements Observer {

    public final ContactActivity activity;

    public ContactProgressObserver(ContactActivity contactActivity) {
        activity = contactActivity;
    }

    @Override
    public void onChanged(Object o) {
        boolean isLoading = (Boolean) o;
        if (isLoading) {
            activity.showLoadingDialog();
        } else {
            activity.dismissLoadingDialog();
        }
    }

}
