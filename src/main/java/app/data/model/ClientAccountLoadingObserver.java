/*
 * Watches a Boolean LiveData for ClientAccountLandingActivity. When it emits true, the view
 * model's networkError flag is set back to false and the activity sends the user to login as an
 * expired session.
 */
package app.data.model;

import androidx.lifecycle.Observer;

import app.viewmodel.ContactViewModel;

import com.fenrelia.pclawgo.activities.ClientAccountLandingActivity;

public class ClientAccountLoadingObserver implements Observer {

    public final ClientAccountLandingActivity activity;
    public final ContactViewModel viewModel;

    public ClientAccountLoadingObserver(ClientAccountLandingActivity landingActivity, ContactViewModel model) {
        this.activity = landingActivity;
        this.viewModel = model;
    }

    @Override
    public void onChanged(Object o) {
        // Only true values act; a false emission is ignored.
        if ((Boolean) o) {
            viewModel.networkError.setValue(Boolean.FALSE);
            activity.redirectToLoginSessionExpired();
        }
    }

}
