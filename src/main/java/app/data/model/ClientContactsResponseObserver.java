/*
 * Applies a contacts response to ClientAccountLandingActivity. The view model's loading flag is
 * cleared first. A 200 response with a non-empty list is merged into the view model and opens
 * ContactDetailActivity for the selected matter's related contact. Other codes go either to the
 * activity's error handler or to a generic dialog.
 */
package app.data.model;

import android.content.Intent;

import androidx.lifecycle.Observer;

import app.viewmodel.ContactViewModel;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.activities.ClientAccountLandingActivity;
import com.fenrelia.pclawgo.activities.ContactDetailActivity;
import com.fenrelia.pclawgo.model.ContactResponse;

import java.util.List;

public class ClientContactsResponseObserver implements Observer {

    public final ClientAccountLandingActivity activity;
    public final ContactViewModel viewModel;

    public ClientContactsResponseObserver(ClientAccountLandingActivity landingActivity, ContactViewModel model) {
        this.activity = landingActivity;
        this.viewModel = model;
    }

    @Override
    public void onChanged(Object o) {
        ContactResponse response = (ContactResponse) o;
        // Cleared before the null check, so the loading UI ends even when the response is null.
        viewModel.loading.setValue(Boolean.FALSE);
        if (response != null) {
            if (response.getResponseCode() == 200) {
                List contactDataList = response.getSuccessResponseList();
                // An empty success list does nothing: no merge and no navigation.
                if (contactDataList.size() > 0) {
                    viewModel.mergeContacts(contactDataList);
                    Intent intent = new Intent(activity, ContactDetailActivity.class);
                    intent.putExtra("contact_item", activity.selectedMatter.relatedContactId);
                    activity.startActivity(intent);
                }
            } else if (response.getErrorData().getErrorCode() != 1008 && response.getErrorData().getErrorCode() != 404) {
                activity.handleErrorData(response.getErrorData());
            } else {
                activity.showErrorDialog("", activity.getResources().getString(R.string.unable_to_reach));
            }
        }
    }

}
