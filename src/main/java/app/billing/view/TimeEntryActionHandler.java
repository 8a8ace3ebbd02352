/*
 * Handles the two swipe directions on its owner's draft list. A left swipe opens a confirmation
 * dialog: its cancel view closes it, and its ok view goes to ExplanationDeleteListener with the
 * swiped position. A right swipe copies the swiped draft into a new TimeEntry for the current user
 * and saves it through TimeEntryViewModel. The owner refreshes once the repository's load flag
 * turns true. When the draft limit is reached, the limit dialog appears instead.
 */
package app.billing.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import app.cache.util.SwipeActionListener;
import app.dao.TimeEntry;
import app.util.AppUtils;
import app.viewmodel.TimeEntryViewModel;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.activities.MainActivity;

public class TimeEntryActionHandler implements SwipeActionListener {
    public final DraftActionListener owner;

    public TimeEntryActionHandler(DraftActionListener draftActionListener) {
        owner = draftActionListener;
    }

    @Override
    public void onSwipeLeft(int position) {
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(owner.getActivity());
        LayoutInflater layoutInflater =
                (LayoutInflater) owner.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertDialogView = layoutInflater.inflate(R.layout.alert_dialog, null);
        // setCancelable(false) stops Back and outside taps from closing the dialog, so only its
        // two action views can close it.
        final AlertDialog alertDialog = alertDialogBuilder.setView(alertDialogView).setCancelable(false).create();
        View cancelView = alertDialogView.findViewById(R.id.cancel_action);
        cancelView.setOnClickListener(new CancelClickListener(owner, alertDialog));
        View okView = alertDialogView.findViewById(R.id.ok_action);

        okView.setOnClickListener(new ExplanationDeleteListener(owner, alertDialog, position));
        alertDialog.show();


    }

    @Override
    public void onSwipeRight(int position) {
        // Duplicate the swiped entry as a new draft
        if (!((MainActivity) owner.getActivity()).isDraftLimitReached()) {
            // Fields are copied one by one into a fresh TimeEntry, and any TimeEntry field not
            // listed here keeps its default in the copy.
            TimeEntry oldModel = owner.draftAdapter.drafts.get(position);
            TimeEntry draft = new TimeEntry();
            draft.clientId = oldModel.clientId;
            draft.clientCode = oldModel.clientCode;
            draft.clientName = oldModel.clientName;
            draft.matterName = oldModel.matterName;
            draft.matterId = oldModel.matterId;
            draft.matterCode = oldModel.matterCode;
            draft.explanation = oldModel.explanation;
            draft.startTime = oldModel.startTime;
            draft.entryDate = oldModel.entryDate;
            draft.duration = oldModel.duration;
            draft.endTime = oldModel.endTime;
            draft.explanationCodeValue = oldModel.explanationCodeValue;
            draft.explanationCodeId = oldModel.explanationCodeId;
            draft.explanationCodeName = oldModel.explanationCodeName;
            draft.interimEndTime = oldModel.interimEndTime;
            draft.interimStartTime = oldModel.interimStartTime;
            draft.setItemSelected(oldModel.isItemSelected());
            draft.matterTaskBased = oldModel.matterTaskBased;
            draft.note = oldModel.note;
            draft.rateCodeValue = oldModel.rateCodeValue;
            draft.rateId = oldModel.rateId;
            draft.rateName = oldModel.rateName;
            draft.typeOfLawId = oldModel.typeOfLawId;
            draft.timerStatus = oldModel.timerStatus;
            draft.taskCodeName = oldModel.taskCodeName;
            draft.taskCodeValue = oldModel.taskCodeValue;
            draft.taskCodeId = oldModel.taskCodeId;
            // The view model is scoped to the owner, so repeated swipes get the same instance, and
            // setup runs again before each save.
            TimeEntryViewModel vm = new ViewModelProvider(owner).get(TimeEntryViewModel.class);
            vm.setup();
            String currentUser = AppUtils.getCurrentUserName();
            // The email is stored in lower case, and a null user name stays null.
            draft.userEmail = currentUser == null ? currentUser : currentUser.toLowerCase();
            vm.saveTimeEntry(draft);
            // The observer is bound to the owner's lifecycle, so it stops receiving values once
            // the owner is destroyed.
            vm.getTimeEntryRepository().getLoadSuccessful().observe(owner, new ResultObserver(owner));
        } else {
            ((MainActivity) owner.getActivity()).showDraftLimitDialog();
        }


    }
}
