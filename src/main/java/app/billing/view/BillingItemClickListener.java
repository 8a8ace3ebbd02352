/*
 * Turns a right swipe on a billing history row into a new draft time entry. If the host does not
 * report the draft limit as reached, it copies the row's BillingData into a TimeEntry and saves it
 * through TimeEntryViewModel. It then observes the repository's load flag with ActionObserver, so
 * the draft tab title updates. When the limit is reached, it shows the limit dialog instead and
 * creates nothing.
 */
package app.billing.view;

import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import app.cache.util.SwipeActionListener;
import app.dao.TimeEntry;
import app.util.AppUtils;
import app.viewmodel.TimeEntryViewModel;

import com.fenrelia.pclawgo.activities.MainActivity;
import com.fenrelia.pclawgo.model.BillingData;

import java.util.Calendar;

public class BillingItemClickListener implements SwipeActionListener {
    public final HistoryFragment fragment;

    public BillingItemClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeRight(int position) {
        MainActivity host = (MainActivity) fragment.getActivity();
        if (!host.isDraftLimitReached()) {
            // The position indexes the HistoryAdapter built for the selected day, so the swiped
            // row and its data match only while that adapter is the current one.
            BillingData data = (BillingData) fragment.billingAdapter.items.get(position);

            TimeEntry entry = new TimeEntry();
            entry.clientId = data.getClientID();
            entry.clientName = data.getClientName();
            entry.matterName = data.getMatterDescription();
            entry.matterId = data.getMatterID();

            // TextUtils.isEmpty is true for both null and empty, so in either case the matter
            // description is used and matterCode is not left blank.
            if (!TextUtils.isEmpty(data.getMatterCode())) {
                entry.matterCode = data.getMatterCode();
            } else {
                entry.matterCode = data.getMatterDescription();
            }

            entry.explanation = data.getExplanation();

            // Converts the server's yyyy-MM-dd'T'HH:mm:ss timestamp into the Date.toString
            // pattern, the same text style that startTime uses below.
            entry.entryDate = AppUtils.formatDate(
                "yyyy-MM-dd'T'HH:mm:ss",
                "EEE MMM dd HH:mm:ss Z yyyy",
                data.getEntryDate());

            // Scales the duration by 1000 and stores it as text, so 90 becomes "90000"; the long
            // literal makes the multiplication run in long arithmetic.
            entry.duration = String.valueOf(data.getDuration() * 1000L);
            entry.explanationCodeId = data.getExplanationId();
            entry.explanationCodeValue = data.getExplanationCode();
            entry.rateName = data.getRate();
            entry.rateChosen = false;
            entry.taskCodeValue = data.getTaskCode();
            entry.taskCodeName = data.getTaskName();
            entry.timerStatus = "off";
            entry.startTime = Calendar.getInstance().getTime().toString();

            TimeEntryViewModel viewModel = new ViewModelProvider(fragment).get(TimeEntryViewModel.class);
            viewModel.setup();

            String userEmail = AppUtils.getCurrentUserName();
            // Lower-cases the email when a user name exists; a null user name stays null.
            entry.userEmail = userEmail != null ? userEmail.toLowerCase() : userEmail;

            viewModel.saveTimeEntry(entry);
            // The observer is registered with the fragment as its lifecycle owner, so its updates
            // follow the fragment's lifecycle.
            viewModel.getTimeEntryRepository().getLoadSuccessful()
                    .observe(fragment, new ActionObserver(fragment));

            return;
        }

        ((MainActivity) fragment.getActivity()).showDraftLimitDialog();
    }

    @Override
    public void onSwipeLeft(int position) {
        // No operation for left swipe
    }

}
