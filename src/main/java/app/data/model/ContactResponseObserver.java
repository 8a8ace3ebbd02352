/*
 * Applies a contacts response to ContactActivity. The loading flag and pull-to-refresh state are
 * reset first. A 200 response with contacts is merged into the view model and displayed. Other
 * codes show either an app-version mismatch dialog or an error for the code. Every non-null
 * response ends in a setEmptyStateVisible call, and true is passed only when contacts were shown.
 */
package app.data.model;

import android.app.Application;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import app.util.AppUtils;

import com.fenrelia.pclawgo.PCLawGoApplication;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.activities.ContactActivity;
import com.fenrelia.pclawgo.model.ContactResponse;

import java.util.ArrayList;
import java.util.List;

public class ContactResponseObserver implements Observer {

    public final ContactActivity activity;

    public ContactResponseObserver(ContactActivity contactActivity) {
        activity = contactActivity;
    }

    @Override
    public void onChanged(Object o) {
        ContactResponse response = (ContactResponse) o;
        // These three steps run before the null check, so a null response still stops the spinner
        // and re-enables swipe refresh.
        activity.viewModel.loading.setValue(Boolean.FALSE);
        activity.swipeRefresh.setEnabled(true);
        activity.swipeRefresh.setRefreshing(false);

        if (response != null) {
            if (response.getResponseCode() == 200) {
                List contactDataList = response.getSuccessResponseList();
                int totalItemCount = contactDataList.size();
                if (totalItemCount > 0) {
                    activity.viewModel.mergeContacts(contactDataList);
                    ContactActivity.showContacts(activity, (ArrayList) contactDataList, "");
                    activity.setEmptyStateVisible(true);
                } else {
                    activity.setEmptyStateVisible(false);
                }
            } else {
                int responseCode = response.getResponseCode();
                String errorMessage = response.getErrorMessage();
                // Only 404, 500 and 503 can raise the mismatch dialog, and only when the
                // isGoManagerMismatch preference is non-empty. For example, a 500 with an empty
                // preference falls through to showErrorForCode.
                if (responseCode == 404 || responseCode == 500 || responseCode == 503) {
                    Application application = PCLawGoApplication.getInstance();
                    if (!TextUtils.isEmpty(AppUtils.getPrefString(application.getApplicationContext(), "isGoManagerMismatch"))) {
                        String mismatchMessage = AppUtils.getPrefString(activity, "isGoManagerMismatch");
                        // Versioninfo is stored as a long and cast to int for the title check. A
                        // stored 1026 picks the first title; any other value picks the mobile-app
                        // title.
                        long versionInfo = AppUtils.getPrefLong(activity, "Versioninfo");

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
                        alertDialogBuilder.setTitle(((int) versionInfo == 1026) ? activity.getString(R.string.go_manager_mismatch_title) :
                                activity.getString(R.string.mobile_app_mismatch_title));
                        // The stored mismatch text is rendered as HTML. If it is empty, the
                        // default mismatch string is used instead.
                        Spanned message = Html.fromHtml(!TextUtils.isEmpty(mismatchMessage) ? mismatchMessage :
                                activity.getString(R.string.go_manager_mismatch_message), Html.FROM_HTML_MODE_LEGACY);
                        alertDialogBuilder.setMessage(message);
                        alertDialogBuilder.setPositiveButton(activity.getString(R.string.ok), new MarketRedirectListener(activity, versionInfo, activity, mismatchMessage));
                        alertDialogBuilder.show();

                    } else {
                        activity.showErrorForCode(responseCode, errorMessage);
                    }
                } else {
                    activity.showErrorForCode(responseCode, errorMessage);
                }
                // This runs after either error path, so a failed load always passes false.
                activity.setEmptyStateVisible(false);
            }
        }
    }

}
