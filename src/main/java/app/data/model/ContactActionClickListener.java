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
        // All click handling lives in ContactActivity.onActionClick; the clicked view is not
        // passed on.
        activity.onActionClick();
    }
}
