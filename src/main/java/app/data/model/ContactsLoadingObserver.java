/*
 * Maps a Boolean loading flag onto ClientAccountLandingActivity's progress UI. True calls
 * showLoading with a fixed contacts message and false dismisses the dialog, so every emission
 * either opens or closes it.
 */
package app.data.model;

import androidx.lifecycle.Observer;

import com.fenrelia.pclawgo.activities.ClientAccountLandingActivity;

public class ContactsLoadingObserver implements Observer {
    public final ClientAccountLandingActivity activity;

    public ContactsLoadingObserver(ClientAccountLandingActivity landingActivity) {
        this.activity = landingActivity;
    }

    @Override
    public void onChanged(Object o) {
        boolean isLoading = (Boolean) o;
        if (isLoading) {
            activity.showLoading("Loading contacts..");
        } else {
            activity.dismissLoadingDialog();
        }
    }

}
