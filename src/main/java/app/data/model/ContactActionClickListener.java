package app.data.model;

import android.view.View;

import com.fenrelia.pclawgo.activities.ContactActivity;

public class ContactActionClickListener implements View.OnClickListener {
    public final ContactActivity activity;

    public ContactActionClickListener(ContactActivity contactActivity) {
        activity = contactActivity;
    }

    @Override
    public void onClick(View view) {
        // The sign-out link asks for confirmation through confirmSignOut; the clicked view is not
        // passed on.
        activity.confirmSignOut();
    }
}
