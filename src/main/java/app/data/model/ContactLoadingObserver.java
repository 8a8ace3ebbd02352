/*
 * Handles session expiry for ContactActivity. A true value resets the view model's networkError
 * flag to false and redirects to login as an expired session. A false value does nothing.
 */
package app.data.model;

import androidx.lifecycle.Observer;

import com.fenrelia.pclawgo.activities.ContactActivity;

public class ContactLoadingObserver implements Observer {

    public final ContactActivity activity;

    public ContactLoadingObserver(ContactActivity contactActivity) {
        activity = contactActivity;
    }

    @Override
    public void onChanged(Object o) {
        if ((Boolean) o) {
            activity.viewModel.networkError.setValue(Boolean.FALSE);
            activity.redirectToLoginSessionExpired();
        }
    }

}
