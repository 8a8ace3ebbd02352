/*
 * Runs the screen that creates or edits one time entry. The form (date, start time, duration,
 * matter, task code, explanation, rate, notes, hold flag) is saved as a TimeEntry row through
 * DataBaseHandler and can be sent to the server with the Addbilling request. recordId ties the
 * screen to that row: -1 means nothing is stored yet, so saveEntry runs before sending, lookups,
 * leaving and starting the timer. While the timer is on, a TimerTicker thread recomputes the
 * elapsed time from the row once a second. Lookup results return through onActivityResult, which
 * refreshes the rate. Dialogs and field values survive recreation through onSaveInstanceState and
 * onCreate.
 */
package com.fenrelia.pclawgo.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.data.model.NewEntryTaskSearchListener;
import app.data.model.NewEntryMatterSearchListener;
import app.data.model.NewEntryExplanationSearchListener;
import app.data.model.NewEntryRateSearchListener;
import app.data.model.NewEntryFocusListener;
import app.data.model.NewEntryTaskFocusListener;
import app.data.model.NewEntryExplanationFocusListener;
import app.data.model.NewEntryTouchListener;
import app.data.model.NewEntryMatterListObserver;
import app.data.model.LogoutClickListener;
import app.data.model.NewEntryLoadingObserver;
import app.data.model.NewEntryMatterItemClickListener;
import app.data.model.NewEntryDataListObserver;
import app.data.model.NewEntryTaskCodeItemClickListener;
import app.data.model.NewEntryExplanationListObserver;
import app.data.model.NewEntryExplanationItemClickListener;
import app.data.model.NewEntryRateItemClickListener;
import app.data.model.NewEntryRateListObserver;
import app.ui.adapter.ExplanationAdapter;
import app.ui.adapter.MatterSuggestionAdapter;
import app.ui.adapter.RateAdapter;
import app.ui.adapter.TaskCodeAdapter;
import app.dao.TimeEntry;
import app.viewmodel.CodesViewModel;
import app.callbacks.ResponseCallback;
import app.util.AppUtils;
import app.cache.util.ApiHelper;
import app.cache.util.Constants;
import app.cache.util.DataCache;
import app.cache.util.CommonUtils;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.database.DataBaseHandler;
import com.fenrelia.pclawgo.model.ErrorData;
import com.fenrelia.pclawgo.model.ExplanationData;
import com.fenrelia.pclawgo.model.MatterData;
import com.fenrelia.pclawgo.model.RateData;
import com.fenrelia.pclawgo.model.TaskCodeData;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseCallback for the Addbilling send and View.OnClickListener for the toolbar and
 * button clicks wired in onCreate.
 */
public class NewEntryActivity extends AppCompatActivity implements ResponseCallback, View.OnClickListener {
    /**
     * Static, so every instance shares it. showRateProgress sets it. clearRateProgress and
     * onSaveInstanceState clear it, and onSaveInstanceState saves its value so onCreate can resend
     * the request.
     */
    public static boolean rateInProgress;
    public TextView entryDateField;
    /**
     * Start time in the Date.toString form, or the placeholder 0 when none is set. saveEntry
     * stores it, and toggleTimer replaces it with each run's start.
     */
    public String startTimeValue = "0";
    /**
     * Entry date in the Date.toString form, rewritten each time getEntryDateString runs.
     */
    public String entryDateValue = "0";
    public TextView rateField;
    /**
     * True when the rate came from a lookup pick or was stored as chosen. refreshRate then keeps it
     * instead of asking the server.
     */
    public boolean rateChosen;
    public AutoCompleteTextView rateDropDown;
    public RateAdapter rateAdapter;
    public TimePickerDialog timePickerDialog;

    /**
     * Stops the ticker thread, saves the form without a toast, then leaves through onBackPressed.
     * A stored row keeps its timer status, so a running timer resumes in onCreate when the entry
     * is opened again.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (timerThread != null) {
            timerThread.interrupt();
            timerThread = null;
        }
        saveEntry(false);
        onBackPressed();
        return true;
    }

    /**
     * Receives the GetRate reply sent by refreshRate, or by onCreate after recreation. Both
     * outcomes clear the shared in-progress flag and dismiss the rate dialog, whose onDismiss then
     * reports any errorData still set.
     */
    public class RateResponseListener implements ResponseCallback {
        public RateResponseListener() {
        }

        @Override
        public void onError(VolleyError error, ErrorData errorData) {
            // errorData is stored before the dialog is dismissed because
            // RateProgressDialog.onDismiss reads it through showErrorDialog.
            NewEntryActivity.this.errorData = errorData;
            ResponseCallback.super.onError(error, errorData);
            clearRateProgress(NewEntryActivity.this);
        }

        @Override
        public void onSuccess(String response) {
            // Cleared before the dismiss, so the onDismiss check in showErrorDialog has nothing to
            // report for a good reply.
            errorData = null;
            clearRateProgress(NewEntryActivity.this);

            Gson gson = new Gson();
            // A body carrying an ErrorCode is not parsed. rateData then keeps whatever the last
            // lookup or reply left in it, so the field below may show that earlier rate or stay
            // empty.
            if (response.contains("ErrorCode")) {
                progressBar.setVisibility(View.GONE);
            } else {
                Type rateType = new TypeToken<RateData>() {
                }.getType();
                NewEntryActivity.this.rateData = gson.fromJson(response, rateType);
            }
            // The rate field is written only when a non-empty name is available. Otherwise it
            // stays as refreshRate cleared it before the request.
            String rate = "";
            if (rateData != null) {
                rate = rateData.rateName;
            }
            if (!rate.isEmpty()) {
                rateField.setText(rate);
                rateField.setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        getApplicationContext().getDrawable(R.drawable.baseline_close_black_24), null);
            }
        }
    }

    /**
     * Progress dialog shown while a GetRate request runs. showRateProgress makes it
     * non-cancelable, and clearRateProgress or onSaveInstanceState dismiss it.
     */
    public static class RateProgressDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return ProgressDialog.show(getActivity(), "", "Getting Rate");
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            NewEntryActivity activity = (NewEntryActivity) getActivity();
            if (activity != null)
                showErrorDialog(activity);
        }

    }

    /**
     * Static so the listener can call it with an explicit activity. It resets the static flag
     * first, so onSaveInstanceState no longer records a pending rate request, then dismisses the
     * dialog only while it is still added to its fragment manager.
     */
    public static void clearRateProgress(NewEntryActivity activity) {
        rateInProgress = false;
        if (activity.rateDialog != null && activity.rateDialog.isAdded()) {
            activity.rateDialog.dismiss();
        }
    }

    /**
     * Non-cancelable dialog shown by sendTimeEntry during the Addbilling request. onSuccess and
     * onError dismiss it.
     */
    public static class SendProgressDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return ProgressDialog.show(getActivity(), "", "Sending Data to PCLaw");
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // onSuccess clears errorData before dismissing, so only the onError path leads to an
            // error message here.
            super.onDismiss(dialog);
            NewEntryActivity activity = (NewEntryActivity) getActivity();
            if (activity != null)
                showErrorDialog(activity);
        }
    }


    /**
     * The field number doubles as the request code. onActivityResult treats code 0 as the edited
     * explanation and 1 as the edited notes. Any other number starts DetailActivity with no
     * extras.
     */
    public static void openDetailActivity(NewEntryActivity newEntryActivity, int field) {
        Intent intent = new Intent(newEntryActivity, DetailActivity.class);
        if (field == 0) {
            intent.putExtra("value", newEntryActivity.explanationField.getText().toString());
            intent.putExtra("code", 0);
            intent.putExtra("read_only", false);
        } else if (field == 1) {
            intent.putExtra("value", newEntryActivity.notesField.getText().toString());
            intent.putExtra("code", 1);
            intent.putExtra("read_only", false);
        }
        newEntryActivity.startActivityForResult(intent, field);
    }

    /**
     * Needs a network. The form is saved first because most payload fields are read back from the
     * stored row, not from the views. The reply arrives at this activity's onSuccess or onError.
     */
    public final void sendTimeEntry() {
        if (ApiHelper.isNetworkAvailable(this)) {
            saveEntry(false);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Kept in sendDialog so onSuccess and onError can dismiss it.
            sendDialog = new SendProgressDialog();
            sendDialog.setCancelable(false);
            sendDialog.show(fragmentManager, "Dialog");

            JSONObject jsonObject = new JSONObject();
            // Read after saveEntry, so it holds the values just copied from the form, including a
            // recordId newly assigned by an insert.
            TimeEntry entry = dataBaseHandler.newEntryDao().findByUid(recordId);
            String lawyerId = AppUtils.getPrefString(getApplicationContext(), "lawyer_id");
            try {
                // The entry date is reformatted from the Date.toString pattern into the zone-less
                // yyyy-MM-dd'T'HH:mm:ss form used by the request.
                jsonObject.put("EntryDate", AppUtils.formatDate("EEE MMM dd HH:mm:ss Z yyyy", "yyyy-MM-dd'T'HH:mm:ss", getEntryDateString()));
                // Duration is held as a millisecond string. The decimal format reads
                // durationField. The hours format reads the hh:mm field unless the ticker, the
                // picker or setDurationFromMillis left a non-zero elapsedMillis, which is then
                // used directly.
                durationValue = CommonUtils.parseTimeToMillis(durationField.getText().toString());
                if (!CommonUtils.isHoursFormatPreferred(getApplicationContext())) {
                    durationValue = CommonUtils.parseTimeToMillis(durationField.getText().toString());

                } else {
                    if (elapsedMillis == 0) {
                        durationValue = CommonUtils.parseTimeToMillis(timeFormatDurationField.getText().toString());

                    } else {

                        durationValue = String.valueOf(elapsedMillis);
                    }
                }
                jsonObject.put("LawyerId", lawyerId);
                // The server value is whole seconds: 5400000 ms becomes 5400, and integer division
                // drops any leftover milliseconds.
                jsonObject.put("Duration", (Long.parseLong(durationValue)) / 1000);
                jsonObject.put("BillingMatterID", entry.matterId);
                jsonObject.put("Explanation", entry.explanation);
                jsonObject.put("TaskCodeId", entry.taskCodeId);
                jsonObject.put("MatterID", entry.matterId);
                jsonObject.put("ActivityId", entry.explanationCodeId);
                // Notes come from the view while the other text values come from the row; they
                // agree because saveEntry has just run.
                jsonObject.put("Notes", notesField.getText().toString());
                jsonObject.put("Rate", entry.rateName);
                jsonObject.put("HoldFlag", entry.onHold);
            } catch (JSONException e) {
                AppUtils.recordException(e);
                e.printStackTrace();
            }
            String body = jsonObject.toString();
            ApiHelper.sendCheckedRequest(this, "Addbilling", this, body, false);
        } else {
            Toast.makeText(this, "Internet not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes the stored row when one exists. An unsaved entry (-1) or an id with no row leaves
     * the database untouched.
     */
    public final void deleteSavedEntry() {
        if (recordId != -1 && dataBaseHandler.newEntryDao().findByUid(recordId) != null) {
            dataBaseHandler.newEntryDao().delete(dataBaseHandler.newEntryDao().findByUid(recordId));
        }
    }

    /**
     * Hides the running hh:mm:ss display and shows the one duration input that matches the user's
     * format preference, enabled for editing.
     */
    public final void showTimerStoppedState() {
        elapsedTimeField.setVisibility(View.GONE);
        if (CommonUtils.isHoursFormatPreferred(getApplicationContext())) {
            durationLayout.setVisibility(View.GONE);
            timeFormatDurationLayout.setVisibility(View.VISIBLE);
            timeFormatDurationField.setEnabled(true);

        } else {
            timeFormatDurationLayout.setVisibility(View.GONE);
            durationLayout.setVisibility(View.VISIBLE);
            durationField.setEnabled(true);

        }
    }

    /**
     * Disables the duration inputs and hides both their layouts, so only the ticker's elapsed
     * display is visible while the timer runs.
     */
    public final void showTimerRunningState() {
        durationField.setEnabled(false);
        if (CommonUtils.isHoursFormatPreferred(getApplicationContext())) {
            timeFormatDurationField.setEnabled(false);
        }

        timeFormatDurationLayout.setVisibility(View.GONE);
        durationLayout.setVisibility(View.GONE);
        elapsedTimeField.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the GetRate body from the current matter and task. An id is used only when its field
     * shows text and its data object is set. Otherwise it is null, and org.json's put with a null
     * value removes the key, so the body may hold only LawyerId.
     */
    public final String buildMatterJson(Context context) {
        JSONObject object = new JSONObject();
        try {
            String matterId = matterField.getText().toString().isEmpty() || matterData == null ? null : "" + matterData.matterID;
            String taskCodeId = taskCodeField.getText().toString().isEmpty() || taskCodeData == null ? null : "" + taskCodeData.taskID;
            object.put("MatterID", matterId);
            object.put("TaskID", taskCodeId);
            object.put("LawyerId", AppUtils.getPrefString(context, "lawyer_id"));
        } catch (JSONException e) {
            AppUtils.recordException(e);
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Display pattern for the entry date: the user's pattern, or MMM dd, yyyy when that is empty.
     * Every parse and format of entryDateField goes through it, so the field text and this pattern
     * must stay in step.
     */
    public final String getDateFormat() {
        String dateFormat = AppUtils.getDateFormatPattern(this);
        if (dateFormat.isEmpty()) {
            dateFormat="MMM dd, yyyy";
        }
        return dateFormat;
    }

    /**
     * Returns the duration in the form of the visible input. The decimal format gives the field's
     * text. The hours format gives the hh:mm field when elapsedMillis is 0, otherwise
     * elapsedMillis through AppUtils.formatHours. saveEntry and toggleTimer pass the result to
     * CommonUtils.parseTimeToMillis.
     */
    public final String getDurationText() {
        String durationText;
        if (!CommonUtils.isHoursFormatPreferred(getApplicationContext())) {
            durationText = durationField.getText().toString();
        } else {

            if (elapsedMillis == 0) {
                durationText = timeFormatDurationField.getText().toString();
            } else {
                durationText = AppUtils.formatHours(elapsedMillis);
            }
        }
        return durationText;
    }

    /**
     * Converts the displayed date into the Date.toString form used for storage and sending. It
     * reformats the text, parses it and prints it again, and as a side effect refreshes
     * entryDateValue.
     */
    public final String getEntryDateString() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(AppUtils.parseHttpDate(AppUtils.formatDate(getDateFormat(), "EEE MMM dd HH:mm:ss Z yyyy", entryDateField.getText().toString())));
        entryDateValue = calendar.getTime().toString();
        return calendar.getTime().toString();
    }

    /**
     * Joins the displayed date and the hh:mm a start time, parses them with the combined pattern,
     * and returns the result in the Date.toString form. Any failure is recorded, and an empty
     * string is returned.
     */
    public final String getStartTimeString() {
        String startTimeString = "";
        try {
            startTimeString = AppUtils.formatDate(getDateFormat() + " hh:mm a", "EEE MMM dd HH:mm:ss Z yyyy", entryDateField.getText().toString() + " " + startTimeField.getText().toString());
        } catch (Exception e) {
            AppUtils.recordException(e);
        }
        return startTimeString;
    }

    /**
     * With an empty cache, the view model is asked to search with an empty term instead of showing
     * an empty list. Otherwise the cached list opens at once.
     */
    public final void showExplanationDropDown() {
        if (DataCache.explanations.isEmpty()) {
            entryViewModel.searchExplanations("");
        } else {
            showDropDown(explanationDropDown);
        }
    }

    /**
     * Shared by the clear/search buttons. type is the lookup tab: 0 matter, 1 task code, 2
     * explanation code, 3 rate. A field with text is cleared and gets its search icon back. An
     * empty field opens the lookup on that tab instead.
     */
    public final void clearField(TextView field, int type) {
        if (field.getText() != null && !field.getText().toString().isEmpty()) {
            field.setText("");
            String explanation;
            // Clearing the explanation code also removes the code's name from the free text.
            // Example: name Call and text Call client leave the text ' client'.
            if (type == 2) {
                explanation = explanationField.getText().toString();
                if (!explanation.isEmpty()) {
                    explanation = explanation.replace(explanationData.explanationName, "");
                }
                explanationField.setText(explanation);
            } else if (type == 0) {
                clientNameField.setText("");
                matterData = null;
            }
            field.setCompoundDrawablesWithIntrinsicBounds(null, null, getApplicationContext().getDrawable(R.drawable.searc_icon), null);
        } else {
            openSearchLookUp(type);
        }
    }

    /**
     * Same load-or-show rule as the explanation list, applied to the matter cache.
     */
    public final void showMatterDropDown() {
        if (DataCache.matters.isEmpty()) {
            entryViewModel.searchMatters("");
        } else {
            showDropDown(matterDropDown);
        }
    }

    /**
     * Same load-or-show rule, applied to the rate cache.
     */
    public final void showRateDropDown() {
        if (DataCache.rates.isEmpty()) {
            entryViewModel.searchRates("");
        } else {
            showDropDown(rateDropDown);
        }
    }

    /**
     * Same load-or-show rule, applied to the task code cache.
     */
    public final void showTaskDropDown() {
        if (DataCache.taskCodes.isEmpty()) {
            entryViewModel.searchTaskCodes("");
        } else {
            showDropDown(taskDropDown);
        }
    }

    /**
     * Index 2 of getCompoundDrawables is the right-hand icon. A release whose raw x is at or past
     * the view's right edge minus the icon width counts as an icon tap. An icon tap opens the list
     * when the box is empty and clears it otherwise. Touches elsewhere always open the list.
     */
    public final void handleExplanationTouch(MotionEvent event) {
        final int DRAWABLE_RIGHT = 2;
        if (event.getRawX() >= (explanationDropDown.getRight() - explanationDropDown.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
            String text = explanationDropDown.getText().toString();
            if (text.isEmpty()) {
                showExplanationDropDown();
            } else {
                explanationDropDown.setText("");
            }
        } else {
            showExplanationDropDown();
        }
    }

    /**
     * Same icon hit test as the explanation box. Clearing the matter text also clears the client
     * name.
     */
    public final void handleMatterTouch(MotionEvent event) {
        final int DRAWABLE_RIGHT = 2;
        if (event.getRawX() >= (matterDropDown.getRight() - matterDropDown.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
            String text = matterDropDown.getText().toString();
            if (text.isEmpty()) {
                showMatterDropDown();
            } else {
                matterDropDown.setText("");
                clientNameField.setText("");
            }
        } else {
            showMatterDropDown();
        }
    }

    /**
     * Same icon hit test and open-or-clear rule, applied to the rate box.
     */
    public final void handleRateTouch(MotionEvent event) {
        final int DRAWABLE_RIGHT = 2;
        if (event.getRawX() >= (rateDropDown.getRight() - rateDropDown.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
            String text = rateDropDown.getText().toString();
            if (text.isEmpty()) {
                showRateDropDown();
            } else {
                rateDropDown.setText("");
            }
        } else {
            showRateDropDown();
        }
    }

    /**
     * Same icon hit test and open-or-clear rule, applied to the task code box.
     */
    public final void handleTaskTouch(MotionEvent event) {
        final int DRAWABLE_RIGHT = 2;
        if (event.getRawX() >= (taskDropDown.getRight() - taskDropDown.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
            String text = taskDropDown.getText().toString();
            if (text.isEmpty()) {
                showTaskDropDown();
            } else {
                taskDropDown.setText("");
            }
        } else {
            showTaskDropDown();
        }
    }

    /**
     * Checks the required fields, then sends either at once or after the confirm dialog. Missing
     * names are gathered in a fixed order and joined with commas. For example, an empty duration
     * and matter give Please enter Duration, Matter and then try sending again.
     */
    public final void validateAndSend() {
        StringBuffer formattedMissingFields = null;
        ArrayList<String> errorList = new ArrayList<>();
        float duration;
        try {
            // The numeric check reads the visible input: decimal text directly, or hh:mm converted
            // to milliseconds and back through AppUtils.formatHours. Text that fails to parse
            // counts as 0, and so as missing.
            if (!CommonUtils.isHoursFormatPreferred(getApplicationContext())) {
                duration = Float.parseFloat(durationField.getText().toString());
            } else {
                String hoursFormatDuration = CommonUtils.parseTimeToMillis(timeFormatDurationField.getText().toString());
                duration = Float.parseFloat(AppUtils.formatHours(Long.parseLong(hoursFormatDuration)));
            }
        } catch (NumberFormatException e) {
            AppUtils.recordException(e);
            duration = 0;
        }
        String durationText = getDurationText();
        // Duration is missing when the text is empty, a zero hh:mm value in either separator
        // style, or a number not above zero.
        if (durationText.equals("00 00") || durationText.isEmpty() || durationText.equals("00:00") || duration <= 0) {
            errorList.add("Duration");
        }
        if (entryDateField.getText().toString().isEmpty()) {
            errorList.add("Date");
        }
        if (matterField.getText().toString().isEmpty()) {
            errorList.add("Matter");
        }
        if (taskCodeField.getText().toString().isEmpty()) {
           errorList.add("Task Code");
        }

        if (errorList.size() > 0) {
            for (String missingField : errorList) {
                if (formattedMissingFields == null) {
                    formattedMissingFields = new StringBuffer();
                    formattedMissingFields.append(missingField);
                } else {
                    formattedMissingFields.append(", ").append(missingField);
                }
            }
        }
        if (formattedMissingFields != null) {
            Toast.makeText(this, "Please enter " + formattedMissingFields.toString() + " and then try sending again.", Toast.LENGTH_LONG).show();
        } else {
            // The confirm dialog's checkbox writes dont_show. Once it is set, later sends skip the
            // dialog.
            SharedPreferences prefs = getSharedPreferences("PCLAWGOPREF", Context.MODE_PRIVATE);
            boolean dontShow = prefs.getBoolean("dont_show", false);
            if (dontShow) {
                sendTimeEntry();
            } else {
                showSendConfirmDialog();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Saves first so draftEntry reflects the form, then passes the requested tab and the saved ids
     * to the lookup. Request code 2 routes the picked items back through onActivityResult.
     * draftEntry is null only when a stored id has no row, and then no extras are sent.
     */
    public final void openSearchLookUp(int tabPosition) {
        saveEntry(false);
        Intent intent = new Intent(this, SearchLookUpActivity.class);
        if (draftEntry != null) {
            intent.putExtra("tab_position", tabPosition);
            String explanationCodeId = draftEntry.explanationCodeId;
            String matterId = draftEntry.matterId;
            String rateCodeId = draftEntry.rateId;
            String taskCodeId = draftEntry.taskCodeId;
            intent.putExtra("client_id", explanationCodeId);
            intent.putExtra("matter_id", matterId);
            intent.putExtra("rate_code_id", rateCodeId);
            intent.putExtra("task_code_id", taskCodeId);
            intent.putExtra("FromTimeEntry", true);
            String matterTaskBased = draftEntry.matterTaskBased;
            // type_of_lawid is added only for a matter whose matterTaskBased flag is the string 1.
            if (matterTaskBased != null && matterTaskBased.equals("1")) {
                intent.putExtra("type_of_lawid", draftEntry.typeOfLawId);
            }
        }
        startActivityForResult(intent, 2);
    }

    /**
     * Handles a failed Addbilling request. errorData is stored before the send dialog is
     * dismissed, because that dialog's onDismiss reports it through showErrorDialog. The saved row
     * is kept.
     */
    @Override
    public void onError(VolleyError error, ErrorData errorData) {
        this.errorData = errorData;
        ResponseCallback.super.onError(error, errorData);
        if (sendDialog != null) {
            sendDialog.dismiss();
        }

    }

    /**
     * Does nothing when errorData is null. An authentication failure gets a non-cancelable alert
     * whose OK button goes through LogoutClickListener. Any other error shows only a toast.
     */
    public static void showErrorDialog(NewEntryActivity activity) {
        if (activity.errorData != null) {
            if (activity.errorData.isAuthFailed()) {
                String message = activity.getResources().getString(R.string.auth_failed_title);
                String reason = activity.errorData.getAppErrorMessage();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(message);
                builder.setMessage(reason);
                builder.setCancelable(false);
                LogoutClickListener logoutListener = new LogoutClickListener(activity);
                builder.setPositiveButton("OK", logoutListener);
                builder.show();
            } else {
                Toast.makeText(activity, "An error occurred, try sending data again", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Writes the form into the entry's row and inserts the row on the first save. Sending,
     * lookups, leaving and starting the timer all call it first, so the rest of the screen can
     * treat the stored row as current.
     */
    public final void saveEntry(boolean showToast) {
        float duration = 0;
        // Duration text that is not a plain number, such as hh:mm text, parses as 0 here. The 100
        // limit below therefore applies only to numeric text.
        try {
            String durationText = getDurationText();
            duration = Float.parseFloat(durationText);
        } catch (NumberFormatException e) {
            AppUtils.recordException(e);
            duration = 0;
        }
        boolean maxEntryLengthReached = false;
        // At 100 or more, the decimal input is replaced with the max_duration string, and the
        // toast later says the value was corrected.
        if (duration >= 100) {
            maxEntryLengthReached = true;
            durationField.setText(getResources().getString(R.string.max_duration));
        }
        // -1 means there is no row yet, so a fresh TimeEntry is filled and inserted. Otherwise the
        // stored row is reloaded, and fields not set below, such as the interim times, keep their
        // stored values.
        if (recordId == -1) {
            draftEntry = new TimeEntry();
            AppUtils.logAnalyticsEvent(this, "SAVEDRAFT", null);
        } else {
            draftEntry = dataBaseHandler.newEntryDao().findByUid(recordId);
        }
        String entryDate = getEntryDateString();
        entryDateValue = entryDate;
        if (draftEntry != null) {
            draftEntry.entryDate = entryDate;
            draftEntry.timerStatus = draftEntry.timerStatus;

            // While the timer is on, the stored duration is left alone because the ticker and
            // toggleTimer measure from it. Only a stopped timer takes its duration from the input.
            if (draftEntry.timerStatus != null && draftEntry.timerStatus.equals("on")) {
                draftEntry.duration = draftEntry.duration;
            } else {
                durationValue = CommonUtils.parseTimeToMillis(getDurationText());
                draftEntry.duration = durationValue;
            }

            // An emptied start-time box leaves startTimeValue unchanged, so the last known start,
            // or the 0 placeholder, is written.
            if (!startTimeField.getText().toString().isEmpty()) {
                startTimeValue = getStartTimeString();
            }
            draftEntry.startTime = startTimeValue;
            // interimStartTime is filled from the start time only when it has no value.
            // toggleTimer later moves it to each new run's start.
            if (draftEntry.interimStartTime == null) {
                draftEntry.interimStartTime = draftEntry.startTime;
            }
            draftEntry.matterName = matterField.getText().toString();
            draftEntry.explanation = explanationField.getText().toString();
            draftEntry.clientName = clientNameField.getText().toString();
            draftEntry.onHold = holdFlagSwitch.isChecked();
            // Explanation code fields are stored only when both explanationData and the visible
            // code exist. Otherwise they are blanked and the id set to null.
            if (explanationData == null || explanationCodeField.getText() == null || explanationCodeField.getText().toString().isEmpty()) {
                draftEntry.explanationCodeId = null;
                draftEntry.explanationCodeValue = "";
                draftEntry.explanationCodeName = "";
            } else {
                draftEntry.explanationCodeId = explanationData.explanationId;
                draftEntry.explanationCodeValue = explanationData.explanationCode;
                draftEntry.explanationCodeName = explanationData.explanationName;
            }

            // Matter and client details come from matterData only while the matter field shows
            // text. Otherwise the matter id becomes null and the codes, names and ids are blanked.
            if (matterData != null && matterField.getText() != null && !matterField.getText().toString().isEmpty()) {
                draftEntry.matterCode = matterData.matterCode;
                draftEntry.matterId = matterData.matterID;
                draftEntry.matterName = matterData.matterName;
                draftEntry.matterTaskBased = matterData.matterTaskBased;
                draftEntry.typeOfLawId = matterData.typeOfLawId;
                draftEntry.matterRate = matterData.rateAmount;
                draftEntry.clientCode = matterData.relatedContactCode;
                draftEntry.clientId = matterData.relatedContactId;
                draftEntry.clientName = matterData.relatedContactName;
            } else {
                draftEntry.matterCode = "";
                draftEntry.matterId = null;
                draftEntry.matterName = "";
                draftEntry.matterRate = "";
                draftEntry.clientCode = "";
                draftEntry.clientId = "";
                draftEntry.clientName = "";

            }
            // Task code fields follow the same rule: taken from taskCodeData only while the task
            // field shows text.
            if (taskCodeData != null && taskCodeField.getText() != null && !taskCodeField.getText().toString().isEmpty()) {
                draftEntry.taskCodeId = taskCodeData.taskID;
                draftEntry.taskCodeValue = taskCodeData.taskCode;
                draftEntry.taskCodeName = taskCodeData.taskName;
                draftEntry.taskRate = taskCodeData.taskRate;
            } else {
                draftEntry.taskCodeId = null;
                draftEntry.taskCodeValue = "";
                draftEntry.taskCodeName = "";

            }
            // rateId and rateCodeValue are only ever cleared here. A shown rate stores its name
            // plus whether it was chosen explicitly (rateChosen), which onCreate reads back into
            // rateChosen.
            if (rateField.getText() == null || rateField.getText().toString().isEmpty()) {
                draftEntry.rateId = null;
                draftEntry.rateCodeValue = null;
                draftEntry.rateName = null;
            } else {
                draftEntry.rateName = rateField.getText().toString();
                draftEntry.rateChosen = rateChosen;
            }

            draftEntry.note = notesField.getText().toString();
            TimeEntry savedEntry = draftEntry;
            DataBaseHandler db = dataBaseHandler;
            // A positive id updates the row. Any other id inserts a new row, adopts the generated
            // id as recordId, and marks its timer off, with the start icon set to match.
            if (recordId > 0) {
                // Updates the stored entry inside a database transaction
                db.newEntryDao().update(savedEntry);
            } else {
                // New rows are tagged with the current user name in lower case. A null name is
                // stored as null.
                String userEmail = AppUtils.getCurrentUserName();
                if (userEmail != null) {
                    userEmail = userEmail.toLowerCase();
                }
                savedEntry.userEmail = userEmail;
                recordId = (int) db.newEntryDao().insertAll(new TimeEntry[]{savedEntry})[0];
                timerButton.setBackground(getResources().getDrawable(R.drawable.start_timer_new, getTheme()));
                db.newEntryDao().updateTimerStatus(recordId, "off");
            }
        }
        // Only the explicit save button asks for a toast. Other callers save silently.
        if (showToast) {
            if (maxEntryLengthReached) {
                Toast.makeText(this, getResources().getString(R.string.data_saved_with_autocorrection), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.data_saved), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a millisecond count as hh:mm rounded to the nearest minute, and stores the count in
     * elapsedMillis, which getDurationText then prefers over the field text. Example: 5430000 ms
     * is 1 h, 30 min and 30 s, so it shows 01:31. A non-numeric string throws
     * NumberFormatException.
     */
    public final void setDurationFromMillis(String durationMillis) {
        elapsedMillis = Long.parseLong(durationMillis);
        long hours = TimeUnit.MILLISECONDS.toHours(elapsedMillis);
        long milliSeconds = elapsedMillis - TimeUnit.HOURS.toMillis(hours);

        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliSeconds);
        milliSeconds -= TimeUnit.MINUTES.toMillis(minutes);

        // Round to the nearest minute
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliSeconds);
        // Thirty seconds or more rounds the minutes up, and reaching 60 carries into the hour:
        // 3570000 ms is 59 min 30 s and becomes 01:00.
        if (seconds >= 30) {
            minutes++;
            if (minutes == 60) {
                hours++;
                minutes = 0;
            }
        }

        // Hours are padded to two digits but not capped, so 125 hours shows as 125:00.
        String text = String.format(Locale.getDefault(),
                "%02d:%02d",
                hours,
                minutes);
        timeFormatDurationField.setText(text);
    }


    /**
     * Keeps the right-hand icon in step with the text: a close icon while the box has text, a
     * search icon when it is empty. The handle*Touch methods use the same text test to decide
     * between clearing and opening.
     */
    public final void addClearIconWatcher(AutoCompleteTextView field) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean hasText = s.length() > 0;
                if (hasText) {
                    field.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.baseline_close_black_24), null);
                } else {
                    field.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.searc_icon), null);
                }
            }
        });
    }

    /**
     * Recomputes the rate after a lookup. The field and rateChosen are reset first. A rate name in
     * rateData is then taken as chosen; without one, the lawyer's default rate from preferences is
     * used.
     */
    public final void refreshRate() {
        String rate = rateField.getText().toString();
        rateField.setText("");
        rateChosen = false;
        final String lawyerRate = AppUtils.getPrefString(getApplicationContext(), "lawyer_rate");

        if (rateData != null && rateData.rateName != null && !rateData.rateName.isEmpty()) {
            rate = rateData.rateName;
            rateChosen = true;
        } else if (!rateChosen) {
            rate = lawyerRate;
        }

        // Ids count only when their field shows text, the same test buildMatterJson applies.
        String matterId = "";
        if (!matterField.getText().toString().isEmpty() && matterData != null) {
            matterId = matterData.matterID + "";
        }
        String taskCodeId = "";
        if (!taskCodeField.getText().toString().isEmpty() && taskCodeData != null) {
            taskCodeId = taskCodeData.taskID + "";
        }
        // && binds tighter than ||. The rate is shown locally when there is neither a matter nor a
        // task, or when it was chosen. Otherwise the server is asked for the rate of that matter
        // and task. An empty local rate leaves the field blank.
        if (matterId.isEmpty() && taskCodeId.isEmpty() || rateChosen) {
            if (!rate.isEmpty()) {
                rateField.setText(rate);
                rateField.setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        getApplicationContext().getDrawable(R.drawable.baseline_close_black_24), null);
            }
        } else {
            // Setting the dialog and static flag before the request lets onSaveInstanceState
            // record it as pending and onCreate send it again.
            showRateProgress();
            buildMatterJson(this);
            ApiHelper.sendCheckedRequest(this, "GetRate", new RateResponseListener(), buildMatterJson(getApplicationContext()), false);
        }
    }

    /**
     * Confirm dialog with a don't-show-again checkbox. It is non-cancelable, so only its two
     * buttons close it, and both reset dialogType. It is kept in sendConfirmDialog so
     * onSaveInstanceState can detect and restore it.
     */
    public final void showSendConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.alert_checkbox_dialog, null);

        builder.setView(dialogView);
        Button cancel = dialogView.findViewById(R.id.cancel_action);
        Button okay = dialogView.findViewById(R.id.ok_action);
        final CheckBox dontShowCheckBox = dialogView.findViewById(R.id.show_chkbox);
        cancel.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                dialogType = 0;
                sendConfirmDialog.dismiss();


            }

        });

        okay.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                dialogType = 0;
                // OK always writes the checkbox state to dont_show before sending.
                if (dontShowCheckBox.isChecked()) {
                    AppUtils.putPrefBoolean(NewEntryActivity.this, "dont_show", true);
                } else {
                    AppUtils.putPrefBoolean(NewEntryActivity.this, "dont_show", false);
                }
                sendTimeEntry();
                sendConfirmDialog.dismiss();

            }

        });
        sendConfirmDialog = builder.create();
        sendConfirmDialog.setCancelable(false);
        sendConfirmDialog.show();

    }

    /**
     * Addbilling succeeded. errorData is cleared before the dismiss so no error appears, the local
     * row is deleted, RESULT_OK goes back to the caller, and the screen closes.
     */
    @Override
    public void onSuccess(String response) {
        errorData = null;
        deleteSavedEntry();
        Toast.makeText(this, "Time Entry sent", Toast.LENGTH_LONG).show();
        if (sendDialog != null && sendDialog.isAdded()) {
            sendDialog.dismiss();
        }
        setResult(Activity.RESULT_OK, null);
        finish();
        AppUtils.logAnalyticsEvent(this, "ADDBILLING", null);
    }

    /**
     * Opens on the date currently shown by parsing the field back through the display pattern. The
     * picked date is rebuilt as day-month-year text and reformatted to the display pattern. month
     * is zero-based, so month index 2 is written as 3.
     */
    public final void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(AppUtils.parseHttpDate(AppUtils.formatDate(getDateFormat(), "EEE MMM dd HH:mm:ss Z yyyy", entryDateField.getText().toString())));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(this,  R.style.TimePickerTheme,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                dialogType = 0;
                String date = day + "-" + (month + 1) + "-" + year;
                date = AppUtils.formatDate("dd-MM-yyyy", getDateFormat(), date);
                entryDateField.setText(date);
            }
        }, year, month, dayOfMonth);
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogType = 0;
            }
        });
        datePickerDialog.show();
    }

    /**
     * Non-cancelable confirm. OK logs the delete, removes the row and goes back. Cancel only
     * resets dialogType. The dialog is kept in deleteDialog so its state can be saved.
     */
    public final void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        String message = getResources().getString(R.string.delete_confirmation);
        builder.setMessage(message);
        builder.setCancelable(false);
        DialogInterface.OnClickListener deleteListener =
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialogType = 0;
                        AppUtils.logAnalyticsEvent(NewEntryActivity.this, "DELETEDRAFT", null);
                        deleteSavedEntry();
                        onBackPressed();
                    }
                };
        builder.setPositiveButton("OK", deleteListener);
        DialogInterface.OnClickListener cancelListener =
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialogType = 0;
                    }
                };
        builder.setNegativeButton("Cancel", cancelListener);
        deleteDialog = builder.show();

    }

    /**
     * Showing the popup needs the view's window, so the call is skipped while the view is not
     * attached.
     */
    public final void showDropDown(AutoCompleteTextView autoCompleteTextView) {
        if (autoCompleteTextView.isAttachedToWindow()) {
            autoCompleteTextView.showDropDown();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A running timer is stopped first, so the stored and displayed duration are final
            // before validation.
            case R.id.send_tm:
                if (timerRunning) {
                    toggleTimer();
                }
                // A brand-new entry with explanation text is saved before validating. In either
                // branch, sendTimeEntry saves again before building the request.
                if (recordId == -1 && !explanationField.getText().toString().isEmpty()) {
                    saveEntry(false);
                    validateAndSend();

                } else {
                    validateAndSend();
                }
                break;
            case R.id.toolbar_save:
                // The manual save re-enables the timer button and shows a saved toast.
                timerButton.setEnabled(true);
                saveEntry(true);
                break;
            case R.id.matter_button:
                clearField(matterField, 0);
                break;
            case R.id.play_timer:
                toggleTimer();
                break;
            case R.id.task_code_button:
                clearField(taskCodeField, 1);
                break;
            case R.id.rate_button:
                // Clearing the rate also drops the chosen mark, so the next refreshRate can fetch
                // a rate from the server again.
                rateChosen = false;
                clearField(rateField, 3);
                break;
            case R.id.expl_code_button:
                clearField(explanationCodeField, 2);
                break;
            case R.id.canncel:
                onBackPressed();
                break;
            case R.id.delete_entry:
                // Only a stored entry can be deleted. An unsaved one is discarded by leaving the
                // screen.
                if (recordId != -1) {
                    showDeleteDialog();
                } else {
                    Toast.makeText(this, "Tap Cancel to remove unsaved entry", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.calender:
                AppUtils.hideKeyboard(view, this);
                showDatePicker();
                break;
            case R.id.clock_start:
                AppUtils.hideKeyboard(view, this);
                // && binds tighter than ||: the start time can be changed for an unsaved entry, or
                // for a stored one whose row exists and whose timer is not on.
                if (recordId == -1 || dataBaseHandler.newEntryDao().findByUid(recordId) != null && !dataBaseHandler.newEntryDao().findByUid(recordId).timerStatus.equals("on")) {
                    showTimePicker();
                }
                break;
        }
    }

    /**
     * Builds the form, then fills it in layers: the current date and time, the stored row for a
     * known recordId, and finally the saved instance state. Because of this order, unsaved edits
     * from before recreation win over the stored row.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_entry);
        progressBar = findViewById(R.id.progressBar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }

        // An intent extra takes priority over saved state for the record id. With neither, it
        // stays -1.
        if (getIntent().hasExtra("RecordID")) {
            recordId = getIntent().getIntExtra("RecordID", -1);
        } else if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("RecordID")) {
                recordId = savedInstanceState.getInt("RecordID");
            }
        }
        dataBaseHandler = DataBaseHandler.getInstance(this);
        // The ticker Runnable is created once and reused by every new timer thread.
        timerTask = new TimerTicker();
        FieldClickListener fieldListeners = new FieldClickListener();
        ((TextView) findViewById(R.id.duration)).setText(
                Html.fromHtml(getResources().getString(R.string.duration), 0));
        ((TextView) findViewById(R.id.start_time)).setText(
                Html.fromHtml(getResources().getString(R.string.start_time), 0));
        ((TextView) findViewById(R.id.matter)).setText(
                Html.fromHtml(getResources().getString(R.string.matter_ast), 0));
        ((TextView) findViewById(R.id.task_code)).setText(
                Html.fromHtml(getResources().getString(R.string.taskcode_ast), 0));
        timerRunningText = findViewById(R.id.timer_running_text);
        holdFlagSwitch = findViewById(R.id.hold_flag);
        entryDateField = findViewById(R.id.entry_date);
        entryDateField.setOnClickListener(fieldListeners);
        startTimeField = findViewById(R.id.start_time_field);
        durationField = findViewById(R.id.duration_field);
        durationLayout = findViewById(R.id.duration_field_layout);
        timeFormatDurationField = findViewById(R.id.time_format_duration_field);
        timeFormatDurationLayout = findViewById(R.id.time_format_duration_layout);
        // In the hours format the hh:mm field shows no soft keyboard on focus, and touches on it
        // go to NewEntryTouchListener.
        timeFormatDurationField.setOnTouchListener(new NewEntryTouchListener(this));
        timeFormatDurationField.setShowSoftInputOnFocus(false);
        elapsedTimeField = findViewById(R.id.hh_mm_ss_field);
        if (!CommonUtils.isHoursFormatPreferred(getApplicationContext())) {
            timeFormatDurationLayout.setVisibility(View.GONE);
            durationLayout.setVisibility(View.VISIBLE);

            // Decimal input is limited by DurationInputFilter and to five characters, which is
            // enough for 99.99.
            durationField.setFilters(new InputFilter[]{new DurationInputFilter(), new InputFilter.LengthFilter(5)});
        } else {
            durationLayout.setVisibility(View.GONE);

            timeFormatDurationLayout.setVisibility(View.VISIBLE);
        }
        matterField = findViewById(R.id.matter_field);
        matterField.setOnClickListener(fieldListeners);
        findViewById(R.id.matter_button).setOnClickListener(this);
        clientNameField = findViewById(R.id.client_name_field);
        taskCodeField = findViewById(R.id.task_code_field);
        taskCodeField.setOnClickListener(fieldListeners);
        findViewById(R.id.task_code_button).setOnClickListener(this);

        explanationCodeField = findViewById(R.id.expl_code_field);
        explanationCodeField.setOnClickListener(fieldListeners);
        findViewById(R.id.expl_code_button).setOnClickListener(this);

        rateField = findViewById(R.id.rate_field);
        rateField.setOnClickListener(fieldListeners);
        findViewById(R.id.rate_button).setOnClickListener(this);

        explanationField = findViewById(R.id.explanation_field);
        explanationField.setOnClickListener(fieldListeners);
        notesField = findViewById(R.id.notes_field);
        notesField.setOnClickListener(fieldListeners);
        // Small screens show notes on one ellipsized line. Large screens allow up to three lines.
        if (!CommonUtils.isLargeScreen(this)) {
            notesField.setSingleLine();
            notesField.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            notesField.setSingleLine(false);
            notesField.setMaxLines(3);
            notesField.setEllipsize(TextUtils.TruncateAt.END);
        }

        findViewById(R.id.toolbar_save).setOnClickListener(this);
        findViewById(R.id.delete_entry).setOnClickListener(this);
        findViewById(R.id.canncel).setOnClickListener(this);
        timerButton = findViewById(R.id.play_timer);
        timerButton.setOnClickListener(this);
        findViewById(R.id.send_tm).setOnClickListener(this);
        findViewById(R.id.clock_start).setOnClickListener(this);

        matterDropDown = findViewById(R.id.matter_drop_down_view);
        taskDropDown = findViewById(R.id.task_drop_down_view);
        explanationDropDown = findViewById(R.id.explanation_drop_down_view);
        rateDropDown = findViewById(R.id.rate_drop_down_view);
        ImageView calender = findViewById(R.id.calender);
        calender.setOnClickListener(this);
        calender.setColorFilter(getColor(R.color.image_tint_color));
        // Default the entry date and start time to now
        entryDateValue = Calendar.getInstance().getTime().toString();
        // The date field uses the display pattern and the start field uses the 12-hour hh:mm a
        // form. Both come from the same Date.toString value.
        entryDateField.setText(AppUtils.formatDate("EEE MMM dd HH:mm:ss Z yyyy", getDateFormat(), entryDateValue));
        startTimeField.setText(AppUtils.formatDate("EEE MMM dd HH:mm:ss Z yyyy", "hh:mm a", entryDateValue));

        // A stored entry overwrites those defaults. 0 is the stored placeholder for both no
        // duration and no start time.
        if (recordId != -1) {
            TimeEntry storedEntry = dataBaseHandler.newEntryDao().findByUid(recordId);
            entryDateField.setText(AppUtils.formatDate("EEE MMM dd HH:mm:ss Z yyyy", getDateFormat(), storedEntry.entryDate));
            holdFlagSwitch.setChecked(storedEntry.onHold);

            if (storedEntry.duration.equals("0")) {
                durationField.setText("");
            } else {
                // A stored duration is in milliseconds. It is shown as rounded hh:mm, or converted
                // with AppUtils.formatHours for the decimal input.
                if (CommonUtils.isHoursFormatPreferred(getApplicationContext())) {
                    setDurationFromMillis(storedEntry.duration);
                } else {
                    durationField.setText(AppUtils.formatHours(Long.parseLong(storedEntry.duration)));
                }
            }
            if (storedEntry.startTime.equals("0")) {
                startTimeField.setText("");
            } else {
                startTimeField.setText(AppUtils.formatDate("EEE MMM dd HH:mm:ss Z yyyy", "hh:mm a", storedEntry.startTime));
            }
            // matterData is rebuilt from the row, so saveEntry, refreshRate and buildMatterJson
            // see the matter as picked.
            if (storedEntry.matterId != null) {
                matterField.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, getApplicationContext().getDrawable(R.drawable.baseline_close_black_24), null);
                matterField.setText(storedEntry.matterName);
                MatterData matterData = new MatterData();
                matterData.matterID = storedEntry.matterId;
                matterData.matterCode = storedEntry.matterCode;
                matterData.matterName = storedEntry.matterName;
                matterData.typeOfLawId = storedEntry.typeOfLawId;
                matterData.matterTaskBased = storedEntry.matterTaskBased;
                matterData.rateAmount = storedEntry.matterRate;
                matterData.relatedContactCode = storedEntry.clientCode;
                matterData.relatedContactId = storedEntry.clientId;
                matterData.relatedContactName = storedEntry.clientName;
                this.matterData = matterData;
                clientNameField.setText(storedEntry.clientName);
            }
            // explanationData is rebuilt whenever a code id is stored, but the code box is filled
            // only when the code value is not empty.
            if (storedEntry.explanationCodeId != null) {
                ExplanationData explData = new ExplanationData(storedEntry.explanationCodeId, storedEntry.explanationCodeValue, storedEntry.explanationCodeName);
                explanationData = explData;
                if (!TextUtils.isEmpty(explData.explanationCode)) {
                    explanationCodeField.setText(storedEntry.explanationCodeValue);
                    explanationCodeField.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, getApplicationContext().getDrawable(R.drawable.baseline_close_black_24), null);

                }
            }
            explanationField.setText(storedEntry.explanation);
            // Task text is the code and name joined by two spaces and trimmed, so an empty name
            // leaves just the code.
            if (storedEntry.taskCodeValue != null) {
                taskCodeData = new TaskCodeData(storedEntry.taskCodeId, storedEntry.taskCodeValue, storedEntry.taskCodeName, storedEntry.taskRate);
                String taskCodeName = storedEntry.taskCodeValue + "  " + storedEntry.taskCodeName;
                taskCodeField.setText(taskCodeName.trim());
                taskCodeField.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, getApplicationContext().getDrawable(R.drawable.baseline_close_black_24), null);
            }
            // rateChosen is read back from the row, so refreshRate keeps a rate that was chosen
            // explicitly.
            if (storedEntry.rateName != null) {
                rateChosen = storedEntry.rateChosen;
                rateField.setText(storedEntry.rateName);
                rateField.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, getApplicationContext().getDrawable(R.drawable.baseline_close_black_24), null);
            }
            notesField.setText(storedEntry.note);

            timerButton.setEnabled(true);
            // Timer status sets the button, the visible duration view and, for on, a new ticker
            // thread. That thread continues counting from the row's interim start time.
            switch (storedEntry.timerStatus) {
                case "new":
                    timerButton.setBackgroundResource(R.drawable.start_timer_new);
                    showTimerStoppedState();
                    timerRunningText.setText(getResources().getString(
                            R.string.timer_is_not_running));
                    break;
                case "on":
                    timerRunning = true;
                    showTimerRunningState();
                    timerThread = new Thread(timerTask);
                    timerThread.start();
                    timerButton.setBackgroundResource(R.drawable.stop_timer_new);
                    timerRunningText.setText(getResources().getString(
                            R.string.timer_is_running));
                    break;
                case "off":
                    timerRunning = false;
                    showTimerStoppedState();
                    timerButton.setBackgroundResource(R.drawable.start_timer_new);
                    timerRunningText.setText(getResources().getString(
                            R.string.timer_is_not_running));
                    break;
            }
        } else {
            timerButton.setBackgroundResource(R.drawable.start_timer_new);
            showTimerStoppedState();
        }
        // ViewModelProvider hands back the same CodesViewModel when this activity is recreated.
        entryViewModel = new ViewModelProvider(this).get(CodesViewModel.class);

        // Saved instance state is applied last, so it overrides the values loaded from the row.
        if (savedInstanceState != null) {
            // DATE_DATA was written by getEntryDateString in the Date.toString form and is
            // converted back to the display pattern.
            String dateData = savedInstanceState.getString("DATE_DATA");
            entryDateField.setText(AppUtils.formatDate("EEE MMM dd HH:mm:ss Z yyyy", getDateFormat(), dateData));
            Object savedMatter = savedInstanceState.getSerializable("MATTER_DATA");
            if (savedMatter != null) {
                matterData = (MatterData) savedMatter;
                matterField.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, getApplicationContext().getDrawable(R.drawable.baseline_close_black_24), null);
                matterField.setText(matterData.matterName);
                clientNameField.setText(matterData.relatedContactName);
            }

            // A saved explanation sets the free text to its name and fills the code when there is
            // one. The separately saved free text then replaces that name.
            ExplanationData explData = (ExplanationData) savedInstanceState.getSerializable("EXPLANATION_DATA");
            if (explData != null) {
                explanationData = explData;
                explanationField.setText((explanationData.explanationName));
                if (!TextUtils.isEmpty(explanationData.explanationCode)) {
                    explanationCodeField.setText((explanationData.explanationCode));
                    explanationCodeField.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, getApplicationContext().getDrawable(R.drawable.baseline_close_black_24), null);

                }
            }
            String explText = savedInstanceState.getString("EXPLANATION_TEXT_DATA");
            if (explText != null) {
                explanationField.setText((explText));
            }

            TaskCodeData taskData = (TaskCodeData) savedInstanceState.getSerializable("TASK_DATA");
            if (taskData != null) {
                taskCodeData = taskData;
                String taskCodeName = taskCodeData.taskCode + "  " + taskCodeData.taskName;
                taskCodeField.setText((taskCodeName));
                taskCodeField.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, getApplicationContext().getDrawable(R.drawable.baseline_close_black_24), null);
            }
            // The icon follows whether the saved rate text is empty, and rateChosen is restored
            // together with it.
            String rateData = savedInstanceState.getString("RATE_DATA");
            if (rateData != null) {
                rateField.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, getApplicationContext().getDrawable(rateData.isEmpty() ? R.drawable.searc_icon : R.drawable.baseline_close_black_24), null);
                rateField.setText((rateData));
                rateChosen = savedInstanceState.getBoolean("RATE_CHOSEN");
            }
            String noteData = savedInstanceState.getString("NOTE_DATA");
            notesField.setText((noteData));
        }

        // Each drop-down adapter wraps the matching DataCache list, the same list the
        // show*DropDown methods check for emptiness. The view model's loaded events are observed
        // with this activity as lifecycle owner.
        matterAdapter = new MatterSuggestionAdapter(this, R.layout.autocomplete_list_item, DataCache.matters);


        matterDropDown.setThreshold(0);
        matterDropDown.setAdapter(matterAdapter);
        matterDropDown.requestFocus();

        taskDropDown.requestFocus();
        explanationDropDown.requestFocus();
        rateDropDown.requestFocus();
        entryViewModel.requester.matterLoaded.observe(this, new NewEntryMatterListObserver(this));
        entryViewModel.loading.observe(this, new NewEntryLoadingObserver(this));
        NewEntryMatterItemClickListener listener = new NewEntryMatterItemClickListener(this);
        matterDropDown.setOnItemClickListener(listener);

        taskAdapter = new TaskCodeAdapter(this, R.layout.autocomplete_list_item, DataCache.taskCodes);
        taskDropDown.setThreshold(0);
        taskDropDown.setAdapter(taskAdapter);
        entryViewModel.requester.taskCodesLoaded.observe(this, new NewEntryDataListObserver(this));

        NewEntryTaskCodeItemClickListener taskListener = new NewEntryTaskCodeItemClickListener(this);
        taskDropDown.setOnItemClickListener(taskListener);


        explanationAdapter = new ExplanationAdapter(this, R.layout.autocomplete_list_item, DataCache.explanations);
        explanationDropDown.setThreshold(0);
        explanationDropDown.setAdapter(explanationAdapter);
        entryViewModel.requester.explanationsLoaded.observe(this, new NewEntryExplanationListObserver(this));
        NewEntryExplanationItemClickListener explListener = new NewEntryExplanationItemClickListener(this);
        explanationDropDown.setOnItemClickListener(explListener);

        NewEntryRateItemClickListener rateListener = new NewEntryRateItemClickListener(this);
        rateDropDown.setOnItemClickListener(rateListener);
        rateAdapter = new RateAdapter(this, R.layout.autocomplete_list_item, DataCache.rates);
        rateDropDown.setThreshold(0);
        rateDropDown.setAdapter(rateAdapter);
        entryViewModel.requester.ratesLoaded.observe(this, new NewEntryRateListObserver(this));


        matterDropDown.setOnFocusChangeListener(new NewEntryFocusListener(this));
        taskDropDown.setOnFocusChangeListener(new NewEntryTaskFocusListener(this));
        explanationDropDown.setOnFocusChangeListener(new NewEntryExplanationFocusListener(this));
        addClearIconWatcher(matterDropDown);
        addClearIconWatcher(taskDropDown);
        addClearIconWatcher(explanationDropDown);
        addClearIconWatcher(rateDropDown);
        // One touch listener and one click listener serve all four drop-downs and dispatch by view
        // id.
        DropDownTouchListener touchListener = new DropDownTouchListener();
        taskDropDown.setOnTouchListener(touchListener);
        matterDropDown.setOnTouchListener(touchListener);
        explanationDropDown.setOnTouchListener(touchListener);
        rateDropDown.setOnTouchListener(touchListener);
        taskDropDown.setOnEditorActionListener(new NewEntryTaskSearchListener(this));
        matterDropDown.setOnEditorActionListener(new NewEntryMatterSearchListener(this));
        explanationDropDown.setOnEditorActionListener(new NewEntryExplanationSearchListener(this));
        rateDropDown.setOnEditorActionListener(new NewEntryRateSearchListener(this));
        DropDownClickListener dropDownClickListener = new DropDownClickListener();
        matterDropDown.setOnClickListener(dropDownClickListener);
        taskDropDown.setOnClickListener(dropDownClickListener);
        explanationDropDown.setOnClickListener(dropDownClickListener);
        rateDropDown.setOnClickListener(dropDownClickListener);

        // Each case first rebuilds the dialog through its show method, which sets the field that
        // then receives the saved dialog state.
        if (savedInstanceState != null) {
            dialogType = savedInstanceState.getInt(DIALOG_TYPE, 0);
            switch (dialogType) {
                case DATE:
                    showDatePicker();
                    datePickerDialog.onRestoreInstanceState(savedInstanceState.getBundle("dialog_state"));
                    break;
                case TIME:
                    showTimePicker();
                    timePickerDialog.onRestoreInstanceState(savedInstanceState.getBundle("dialog_state"));
                    break;
                case DELETE:
                    showDeleteDialog();
                    deleteDialog.onRestoreInstanceState(savedInstanceState.getBundle("dialog_state"));
                    break;
                case SEND:
                    showSendConfirmDialog();
                    sendConfirmDialog.onRestoreInstanceState(savedInstanceState.getBundle("dialog_state"));
                    break;
                case PICKER:
                    showDurationPicker();
                    durationPickerDialog.onRestoreInstanceState(savedInstanceState.getBundle("dialog_state"));
                    break;
            }
            // A rate request cut short by recreation is sent again under a new dialog, because
            // onSaveInstanceState dismissed the old dialog and cleared the flag.
            boolean isInProgress = savedInstanceState.getBoolean("rate_is_in_progress");
            if (isInProgress) {
                showRateProgress();
                ApiHelper.sendCheckedRequest(this, "GetRate", new RateResponseListener(), buildMatterJson(getApplicationContext()), false);
            }
        }
    }

    /**
     * A click on a drop-down box opens its list, loading the list first when the cache is empty.
     */
    public class DropDownClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.matter_drop_down_view:
                    showMatterDropDown();
                    break;
                case R.id.task_drop_down_view:
                    showTaskDropDown();
                    break;
                case R.id.explanation_drop_down_view:
                    showExplanationDropDown();
                    break;
                case R.id.rate_drop_down_view:
                    showRateDropDown();
                    break;
            }

        }
    }

    /**
     * Acts only on ACTION_UP, and returning true consumes that release, so the view's default
     * handling of it does not run. Other actions return false and reach the view as usual.
     */
    public class DropDownTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                switch (view.getId()) {
                    case R.id.matter_drop_down_view:
                        handleMatterTouch(motionEvent);
                        break;
                    case R.id.task_drop_down_view:
                        handleTaskTouch(motionEvent);
                        break;
                    case R.id.explanation_drop_down_view:
                        handleExplanationTouch(motionEvent);
                        break;
                    case R.id.rate_drop_down_view:
                        handleRateTouch(motionEvent);
                        break;
                }
                return true;
            }

            return false;
        }
    }

    /**
     * Read-only fields open the lookup on their tab (0 matter, 1 task code, 2 explanation code, 3
     * rate) or open the detail editor for notes and explanation.
     */
    public class FieldClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.matter_field:
                    openSearchLookUp(0);
                    break;
                case R.id.task_code_field:
                    openSearchLookUp(1);
                    break;
                case R.id.expl_code_field:
                    openSearchLookUp(2);
                    break;
                case R.id.rate_field:
                    openSearchLookUp(3);
                    break;
                case R.id.notes_field:
                    NewEntryActivity.openDetailActivity(NewEntryActivity.this, 1);
                    break;
                case R.id.explanation_field:
                    NewEntryActivity.openDetailActivity(NewEntryActivity.this, 0);
                    break;
                case R.id.entry_date:
                    // The date follows the same rule as the clock button: editable when the entry
                    // is unsaved, or stored with its timer not on.
                    if (recordId == -1 || dataBaseHandler.newEntryDao().findByUid(recordId) != null && !dataBaseHandler.newEntryDao().findByUid(recordId).timerStatus.equals("on")) {
                        showDatePicker();
                    }
                    break;
                case R.id.start_time_field:
                    // The start time follows the same editable rule as the date.
                    if (recordId == -1 || dataBaseHandler.newEntryDao().findByUid(recordId) != null && !dataBaseHandler.newEntryDao().findByUid(recordId).timerStatus.equals("on")) {
                        showTimePicker();
                    }
                    break;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logScreenView(this, "ADDNEWTIMEENTRY", "NEW_ENTRY_ACTIVITY");
    }

    /**
     * The ticker ends with the screen, however it is left. The row keeps its timer status, so
     * onCreate starts the ticker again when an entry whose timer is on is opened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerThread != null) {
            timerThread.interrupt();
            timerThread = null;
        }
    }

    /**
     * These codes are saved under DIALOG_TYPE. The switch in onCreate matches them with the
     * same names when it reopens the saved dialog.
     */
    private static final String DIALOG_TYPE = "dialog_type";
    private static final int NONE = 0;
    private static final int DATE = 1;
    private static final int TIME = 2;
    private static final int DELETE = 3;
    private static final int SEND = 4;
    private static final int PICKER = 5;

    /**
     * Whether this instance has a ticker running. onCreate sets it from the stored timer status,
     * and toggleTimer flips it.
     */
    public boolean timerRunning = false;
    /**
     * Last computed duration as a millisecond string.
     */
    public String durationValue = "0";
    public Runnable timerTask;
    /**
     * Id of the stored row, or -1 until the first save inserts one.
     */
    public int recordId = -1;
    public CodesViewModel entryViewModel;
    public ExplanationAdapter explanationAdapter;
    public TaskCodeAdapter taskAdapter;
    public ProgressBar progressBar;
    public ImageButton timerButton;
    public MatterSuggestionAdapter matterAdapter;
    public EditText startTimeField;
    public EditText durationField;
    public EditText timeFormatDurationField;
    public TextInputLayout durationLayout;
    public TextInputLayout timeFormatDurationLayout;
    public AutoCompleteTextView matterDropDown;
    public AutoCompleteTextView taskDropDown;
    public AutoCompleteTextView explanationDropDown;
    public Switch holdFlagSwitch;
    public TextView matterField;
    public TextView clientNameField;
    public TextView explanationCodeField;
    public TextView explanationField;
    public TextView taskCodeField;
    public TextView notesField;
    public TextView elapsedTimeField;
    public TextView timerRunningText;
    public ExplanationData explanationData;
    public MatterData matterData;
    public TaskCodeData taskCodeData;
    /**
     * Rate from the last lookup result or GetRate reply. refreshRate treats a non-empty name here
     * as chosen.
     */
    public RateData rateData;
    /**
     * Error from the last failed request, or null. The progress dialogs report it when they are
     * dismissed.
     */
    public ErrorData errorData;
    public ProgressDialog progressDialog;
    public Thread timerThread = null;
    public DataBaseHandler dataBaseHandler;
    /**
     * Row object last filled by saveEntry. openSearchLookUp reads its ids.
     */
    public TimeEntry draftEntry;
    /**
     * Which dialog to reopen after recreation. onSaveInstanceState sets it, and the dialogs' own
     * buttons and cancel listeners reset it to 0.
     */
    public int dialogType = NONE;
    public SendProgressDialog sendDialog;
    public RateProgressDialog rateDialog;
    public AlertDialog sendConfirmDialog = null;
    public DatePickerDialog datePickerDialog = null;
    public AlertDialog deleteDialog = null;
    public AlertDialog durationPickerDialog;

    /**
     * Records at most one open dialog, checked in this order: date, time, delete, send, duration
     * picker. It also saves the form values that onCreate restores.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            dialogType = DATE;
            outState.putBundle("dialog_state", datePickerDialog.onSaveInstanceState());
        } else if (timePickerDialog != null && timePickerDialog.isShowing()) {
            dialogType = TIME;
            outState.putBundle("dialog_state", timePickerDialog.onSaveInstanceState());
        } else if (deleteDialog != null && deleteDialog.isShowing()) {
            outState.putBundle("dialog_state", deleteDialog.onSaveInstanceState());
            dialogType = DELETE;
        } else if (sendConfirmDialog != null && sendConfirmDialog.isShowing()) {
            outState.putBundle("dialog_state", sendConfirmDialog.onSaveInstanceState());
            dialogType = SEND;
        } else if (durationPickerDialog != null && durationPickerDialog.isShowing()) {
            outState.putBundle("dialog_state", durationPickerDialog.onSaveInstanceState());
            dialogType = PICKER;
        }
        outState.putInt(DIALOG_TYPE, dialogType);
        outState.putInt("RecordID", recordId);
        // The date is saved in the Date.toString form, so restoring it does not depend on the
        // display pattern.
        outState.putString("DATE_DATA", getEntryDateString());
        outState.putSerializable("MATTER_DATA", matterData);
        outState.putSerializable("EXPLANATION_DATA", explanationData);
        outState.putString("EXPLANATION_TEXT_DATA", explanationField.getText().toString());
        outState.putSerializable("TASK_DATA", taskCodeData);
        outState.putString("RATE_DATA", rateField.getText().toString());
        outState.putBoolean("RATE_CHOSEN", rateChosen);
        outState.putString("NOTE_DATA", notesField.getText().toString());
        outState.putBoolean("rate_is_in_progress", rateInProgress);
        // The pending rate dialog is dismissed with state loss allowed and the flag cleared.
        // onCreate then resends the request from the saved flag.
        if (rateInProgress) {
            rateInProgress = false;
            if (rateDialog != null && rateDialog.isAdded()) {
                rateDialog.dismissAllowingStateLoss();
            }
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Opens on the start time currently shown, or on now when the box is empty, in 12-hour mode.
     */
    public final void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        if (!startTimeField.getText().toString().isEmpty()) {
            calendar.setTime(AppUtils.parseHttpDate(getStartTimeString()));
        }
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        timePickerDialog = new TimePickerDialog(this,  R.style.TimePickerTheme,new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                dialogType = 0;
                String pickedTime = "";
                String amPm = "";
                String hh = "";
                String mm = "";

                Calendar datetime = Calendar.getInstance();
                datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                datetime.set(Calendar.MINUTE, minute);

                // AM or PM comes from a calendar set to the picked hour.
                if (datetime.get(Calendar.AM_PM) == Calendar.AM)
                    amPm = "AM";
                else if (datetime.get(Calendar.AM_PM) == Calendar.PM)
                    amPm = "PM";

                // Convert to a zero-padded 12-hour value
                if (hourOfDay > 12) {
                    hh = String.valueOf(hourOfDay - 12);
                    if (hourOfDay - 12 < 10) {
                        hh = "0" + (hourOfDay - 12);
                    }
                } else {
                    // Hours up to 12 keep their value except midnight, which shows as 12. For
                    // example, 0:07 gives 12:07 AM, 12:30 gives 12:30 PM and 13:05 gives 01:05 PM.
                    hh = String.valueOf(hourOfDay);

                    if (hourOfDay == 0) {
                        hh = "12";
                    } else if (hh.length() == 1) {
                        hh = ("0" + hh);
                    }
                }

                mm = String.valueOf(minute);
                if (mm.length() == 1) {
                    mm = ("0" + mm);
                }

                pickedTime = hh + ":" + mm + " " + amPm;
                startTimeField.setText(pickedTime);
                // The new start is written to the row at once, combined with the displayed date.
                dataBaseHandler.newEntryDao().updateStartTime(recordId, getStartTimeString());


            }
        }, currentHour, currentMinute, false);
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogType = 0;
            }
        });
        timePickerDialog.show();
    }


    /**
     * Shows the non-cancelable rate dialog and sets the static flag, which clearRateProgress
     * resets and onSaveInstanceState saves.
     */
    public final void showRateProgress() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        rateDialog = new RateProgressDialog();
        rateDialog.setCancelable(false);
        rateDialog.show(fragmentManager, "Dialog");
        rateInProgress = true;

    }


    /**
     * Request codes 0 and 1 come from DetailActivity for the explanation and notes, and 2 comes
     * from the lookup. Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result");
                String sentText = data.getStringExtra("value");
                // When the edited explanation no longer contains the text under value, or is
                // empty, the explanation code is cleared and its icon set back to search.
                if (sentText != null) {
                    if (!result.contains(sentText)) {
                        explanationCodeField.setText("");
                        explanationCodeField.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getApplicationContext().getDrawable(R.drawable.searc_icon), null);
                    }
                }
                if (TextUtils.isEmpty(result)) {
                    explanationCodeField.setText("");
                    explanationCodeField.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getApplicationContext().getDrawable(R.drawable.searc_icon), null);
                }
                explanationField.setText(result);
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result");
                notesField.setText(result);
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // The lookup returns four slots in a fixed order: matter, explanation, task code,
                // rate. Any slot may be null. The rate slot is always copied, so a null there
                // clears rateData.
                Parcelable[] dataSet = data.getParcelableArrayExtra("result");
                MatterData matterData = (MatterData) dataSet[0];
                ExplanationData explanationData = (ExplanationData) dataSet[1];
                TaskCodeData taskCodeData = (TaskCodeData) dataSet[2];
                this.rateData = (RateData) dataSet[3];
                if (matterData != null) {
                    this.matterData = matterData;
                    // A matter without a name is shown and kept under its code.
                    if (matterData.matterName == null || matterData.matterName.isEmpty()) {
                        String code = matterData.matterCode;
                        matterData.matterName = code;
                        matterField.setText(code);
                    } else {
                        matterField.setText(this.matterData.matterName);

                    }
                    matterField.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, getApplicationContext().getDrawable(R.drawable.baseline_close_black_24), null);
                    clientNameField.setText(matterData.relatedContactName);
                }
                if (explanationData != null) {
                    // A newly picked explanation replaces the old explanation name at the front of
                    // the free text. Example: old name Call, text Call client and new name Meeting
                    // give Meeting client.
                    String previousText = "";
                    if (this.explanationData != null) {
                        previousText = this.explanationData.explanationName;
                    }
                    String text = explanationField.getText().toString();
                    this.explanationData = explanationData;
                    if (!text.isEmpty()) {
                        text = text.replace(previousText, "");
                    }
                    text = this.explanationData.explanationName + text;
                    explanationField.setText(text);
                    explanationCodeField.setText(this.explanationData.explanationCode);
                    explanationCodeField.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, getApplicationContext().getDrawable(R.drawable.baseline_close_black_24), null);
                }
                if (taskCodeData != null) {
                    this.taskCodeData = taskCodeData;
                    String taskCode = this.taskCodeData.taskCode + " " + this.taskCodeData.taskName;
                    taskCodeField.setText(taskCode);

                    taskCodeField.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, getApplicationContext().getDrawable(R.drawable.baseline_close_black_24), null);
                }

                // Every OK from the lookup recomputes the rate, which may send a GetRate request.
                refreshRate();
            }
        }
    }

    /**
     * Starts or stops the timer and keeps its state in the row. The stored duration is the total
     * before the current run, and interimStartTime marks where the run began. An unsaved entry is
     * saved first so recordId is valid.
     */
    public final void toggleTimer() {
        if (recordId == -1) {
            saveEntry(false);
        }

        if (!timerRunning) {
            timerRunning = true;
            timerButton.setBackground(getResources().getDrawable(R.drawable.stop_timer_new, getTheme()));
            timerRunningText.setText(R.string.timer_is_running);
            showTimerRunningState();
            dataBaseHandler.newEntryDao().updateTimerStatus(recordId, "on");
            // In the hours format elapsedMillis is zeroed, so getDurationText reads the hh:mm
            // field as the base duration.
            if (CommonUtils.isHoursFormatPreferred(this)) {
                elapsedMillis = 0;
            }
            durationValue = CommonUtils.parseTimeToMillis(getDurationText());
            dataBaseHandler.newEntryDao().updateDuration(recordId, durationValue);
            // An unset (0) stored start takes startTimeValue as it was before this run. The
            // interim start always moves to now.
            if (dataBaseHandler.newEntryDao().findByUid(recordId).startTime.equals("0")) {
                dataBaseHandler.newEntryDao().updateStartTime(recordId, startTimeValue);
            }
            startTimeValue = Calendar.getInstance().getTime().toString();
            // The displayed start is read from the row, so it shows the stored start rather than
            // this run's start.
            startTimeField.setText(AppUtils.formatDate("EEE MMM dd HH:mm:ss Z yyyy", "hh:mm a", dataBaseHandler.newEntryDao().findByUid(recordId).startTime).toUpperCase());
            dataBaseHandler.newEntryDao().updateInterimStartTime(recordId, startTimeValue);
            timerThread = new Thread(timerTask);
            timerThread.start();
            Bundle bundle = new Bundle();
            bundle.putString("TIMERACTION", "START");
            AppUtils.logAnalyticsEvent(NewEntryActivity.this, "TIMER", bundle);
        } else {
            timerButton.setBackground(getResources().getDrawable(R.drawable.start_timer_new, getTheme()));
            timerRunningText.setText(R.string.timer_is_not_running);
            showTimerStoppedState();

            String endTime = Calendar.getInstance().getTime().toString();

            dataBaseHandler.newEntryDao().updateEndTime(recordId, endTime);
            dataBaseHandler.newEntryDao().updateInterimEndTime(recordId, endTime);
            dataBaseHandler.newEntryDao().updateTimerStatus(recordId, "off");
            String interimStart = dataBaseHandler.newEntryDao().findByUid(recordId).interimStartTime;
            String interimEnd = dataBaseHandler.newEntryDao().findByUid(recordId).interimEndTime;
            String duration = dataBaseHandler.newEntryDao().findByUid(recordId).duration;
            // The total is the run from interim start to interim end plus the stored duration. A
            // total at or above Constants.maxLoginAgeMillis is stored and shown as that limit
            // instead.
            durationValue = CommonUtils.getTimeDifference(interimStart, interimEnd, duration).toString();
            if ((Long.parseLong(durationValue) >= Constants.maxLoginAgeMillis)) {
                String maxDuration = String.valueOf(Constants.maxLoginAgeMillis);
                dataBaseHandler.newEntryDao().updateDuration(recordId, maxDuration);
                if (!CommonUtils.isHoursFormatPreferred(getApplicationContext())) {
                    durationField.setText(AppUtils.formatHours(Constants.maxLoginAgeMillis));
                } else {
                    setDurationFromMillis(String.valueOf(Constants.maxLoginAgeMillis));
                }


            } else {
                dataBaseHandler.newEntryDao().updateDuration(recordId, durationValue);
                if (!CommonUtils.isHoursFormatPreferred(getApplicationContext())) {
                    durationField.setText(AppUtils.formatHours(Long.parseLong(durationValue)));
                } else {
                    setDurationFromMillis(durationValue);
                }
            }
            // The ticker is stopped only after the final total has been written and shown.
            timerThread.interrupt();
            timerThread = null;
            timerRunning = false;
            Bundle bundle = new Bundle();
            bundle.putString("TIMERACTION", "STOP");
            AppUtils.logAnalyticsEvent(NewEntryActivity.this, "TIMER", bundle);
        }
    }

    /**
     * Written by the ticker thread and read by the UI runnable it posts.
     */
    public long timerMillis;
    /**
     * Milliseconds behind the hours-format duration. A value of 0 makes getDurationText read the
     * hh:mm field.
     */
    public long elapsedMillis;

    // Refreshes the running timer display once per second until interrupted
    public class TimerTicker implements Runnable {
        @Override
        public void run() {
            // Each tick rereads the row, so it picks up a moved interim start or a changed stored
            // duration.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    String endTime = Calendar.getInstance().getTime().toString();
                    String startTime = dataBaseHandler.newEntryDao().findByUid(recordId).interimStartTime;
                    String oldDuration = dataBaseHandler.newEntryDao().findByUid(recordId).duration;
                    // The running total is capped at the same limit toggleTimer applies when
                    // stopping.
                    timerMillis = CommonUtils.getTimeDifference(startTime, endTime, oldDuration);
                    if (timerMillis >= Constants.maxLoginAgeMillis) {
                        timerMillis = Constants.maxLoginAgeMillis;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String duration;
                            long hours;
                            long minutes;
                            // Example: 3725000 ms splits into 1 h, 2 min and 5 s and shows
                            // 01:02:05.
                            long elapsedMillis = timerMillis;
                            // Published to elapsedMillis so getDurationText uses the live total.
                            NewEntryActivity.this.elapsedMillis = elapsedMillis;
                            hours = TimeUnit.MILLISECONDS.toHours(elapsedMillis);
                            long milliSeconds = elapsedMillis - TimeUnit.HOURS.toMillis(hours);

                            minutes = TimeUnit.MILLISECONDS.toMinutes(milliSeconds);
                            milliSeconds -= TimeUnit.MINUTES.toMillis(minutes);
                            long seconds = TimeUnit.MILLISECONDS.toSeconds(milliSeconds);

                            duration = String.format(Locale.getDefault(),
                                    "%02d:%02d:%02d",
                                    hours,
                                    minutes,
                                    seconds);
                            elapsedTimeField.setText(duration);
                        }

                    });
                    Thread.sleep(1000);

                } catch (InterruptedException e) {
                    // Catching InterruptedException clears the thread's interrupt status. Setting
                    // it again is what makes the while condition false, so the loop ends after
                    // toggleTimer, onSupportNavigateUp or onDestroy interrupts the thread.
                    Thread.currentThread().interrupt();
                    AppUtils.recordException(e);
                } catch (Exception e) {
                    AppUtils.recordException(e);
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Hours-format duration editor with hour wheels from 0 to 99 and minute wheels from 0 to 59,
     * preset from the hh:mm field when it contains a colon.
     */
    public final void showDurationPicker() {
        if (durationPickerDialog != null && durationPickerDialog.isShowing()) {
            durationPickerDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        LayoutInflater inflater = getLayoutInflater();
        View title = inflater.inflate(R.layout.duration_picker_title, null);
        builder.setCustomTitle(title);
        View dialogView = inflater.inflate(R.layout.duration_picker, null);
        builder.setView(dialogView);
        int minute = 0;
        int hour = 0;
        NumberPicker hourPicker = dialogView.findViewById(R.id.hourpicker);
        if (!timeFormatDurationField.getText().toString().isEmpty() && timeFormatDurationField.getText().toString().contains(":")) {
            String time = timeFormatDurationField.getText().toString();
            String[] parts = time.split(":");
            // Each side of the colon must be an integer. Any other text throws
            // NumberFormatException.
            hour = Integer.parseInt(parts[0]);
            minute = Integer.parseInt(parts[1]);

        }
        hourPicker.setMinValue(00);
        hourPicker.setMaxValue(99);
        hourPicker.setValue(hour);
        hourPicker.setFormatter(new NumberPicker.Formatter() {

            @Override
            public String format(int value) {
                return String.format(Locale.getDefault(), "%02d", value);
            }
        });
        final NumberPicker minutePicker = dialogView.findViewById(R.id.minutepicker);
        minutePicker.setMinValue(00);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(minute);
        minutePicker.setFormatter(new NumberPicker.Formatter() {

            @Override
            public String format(int value) {
                return String.format(Locale.getDefault(), "%02d", value);
            }
        });
        AppUtils.hideKeyboard(minutePicker, NewEntryActivity.this);
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialogType = 0;
                hourPicker.clearFocus();
                minutePicker.clearFocus();
                String time = String.format(Locale.getDefault(), "%02d", hourPicker.getValue()) + ":" + String.format(Locale.getDefault(), "%02d", minutePicker.getValue());
                timeFormatDurationField.setText(time);
                AppUtils.hideKeyboard(minutePicker, NewEntryActivity.this);
                // OK writes hh:mm, sets elapsedMillis from it and stores the duration in the row
                // at once. Example: wheels at 2 and 15 give 02:15, stored as the value
                // CommonUtils.parseTimeToMillis returns for it.
                elapsedMillis = Long.parseLong(CommonUtils.parseTimeToMillis(timeFormatDurationField.getText().toString()));
                dataBaseHandler.newEntryDao().updateDuration(recordId, CommonUtils.parseTimeToMillis(timeFormatDurationField.getText().toString()));

                durationPickerDialog.dismiss();

            }
        };
        builder.setPositiveButton("OK", okListener);

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialogType = 0;
                AppUtils.hideKeyboard(minutePicker, NewEntryActivity.this);
                durationPickerDialog.dismiss();
            }
        };
        builder.setNegativeButton("CANCEL", cancelListener);
        durationPickerDialog = builder.create();
        durationPickerDialog.show();
    }

    // Accepts decimal durations up to 99.99 with at most two decimal places
    public class DurationInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Builds the text as it would read after the edit, then decides. null accepts the
            // edit, and an empty string rejects an insertion.
            String result = dest.toString().substring(0, dstart) + source.toString().substring(start, end)
                    + dest.toString().substring(dend);
            try {
                if (Float.parseFloat(result) <= 99.99) {
                    // Within range, more than two characters without a dot is refused, as with
                    // 012. The pattern then allows up to two leading digits, one more character
                    // and up to two decimals, so 12.5 passes and 1.234 is refused.
                    if (result.length() > 2 && !result.contains(".")) {
                        return "";
                    }
                    if (!Pattern.compile("\\d{0,2}.[0-9]{0,2}").matcher(result).matches()) {
                        return "";
                    }
                    return null;
                }
                // Above 99.99 a deletion is undone by returning the removed text: deleting the dot
                // in 9.99 would leave 999, so it is refused. An insertion that goes above 99.99 is
                // refused.
                if (TextUtils.isEmpty(source)) {
                    return dest.subSequence(dstart, dend);
                }
                return "";
            } catch (NumberFormatException e) {
                AppUtils.recordException(e);
                // Text that is not a number is refused, except a lone dot. An edit that leaves the
                // box empty also fails to parse, but its empty replacement is what a deletion
                // inserts anyway, so clearing the box still works.
                if (".".equals(result)) {
                    return null;
                }
                return "";
            }
        }
    }
}
