/*
 * Shows one past billing entry read-only by reusing the new-entry layout and switching off every
 * control that edits or submits. onCreate first rewrites the labels and hides or disables the
 * save, delete, cancel, send and timer controls. It then swaps each drop-down picker for its plain
 * text container and finally fills the fields from the BillingData parcel passed as
 * "billing_data". Only the explanation stays tappable, and only when it has text. Its click goes
 * to HistoryDetailClickListener, which receives this activity and so can reach the public
 * explanationText field.
 */
package com.fenrelia.pclawgo.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.data.model.HistoryDetailClickListener;
import app.util.AppUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.model.BillingData;
import com.fenrelia.pclawgo.model.TimeEntryServiceData;

/**
 * <p> This class is used to show the billing history  details
 */
public class HistoryDetailActivity extends AppCompatActivity {

    /**
     * The only view kept in a field, and public, so code outside onCreate can read the
     * explanation.
     */
    public TextView explanationText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_entry);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        TextView save = findViewById(R.id.toolbar_save);
        TextView title = findViewById(R.id.toolbar_title);
        TextView timerRunningText = findViewById(R.id.timer_running_text);

        // The timer status text is blanked for a stored entry.
        timerRunningText.setText("");
        TextView durationText = findViewById(R.id.duration);
        // The label strings go through Html.fromHtml, so any markup in the string resources is
        // rendered instead of being shown as tags.
        durationText.setText(Html.fromHtml(getResources().getString(R.string.duration), Html.FROM_HTML_MODE_LEGACY));
        TextView timeText = findViewById(R.id.start_time);
        timeText.setText(Html.fromHtml(getResources().getString(R.string.start_time), Html.FROM_HTML_MODE_LEGACY));
        TextView matterText = findViewById(R.id.matter);
        matterText.setText(Html.fromHtml(getResources().getString(R.string.matter_ast), Html.FROM_HTML_MODE_LEGACY));
        TextView taskCodeText = findViewById(R.id.task_code);
        taskCodeText.setText(Html.fromHtml(getResources().getString(R.string.taskcode_ast), Html.FROM_HTML_MODE_LEGACY));
        save.setVisibility(View.GONE);
        title.setText(R.string.time_entry_read_only);

        TimeEntryServiceData billingData = null;

        if (getIntent().hasExtra("billing_data")) {
            // The parcel is cast to BillingData and held as TimeEntryServiceData, which this
            // assignment shows is its supertype. Without the "billing_data" extra the variable
            // stays null, and every field keeps its layout text.
            billingData = (BillingData) getIntent().getParcelableExtra("billing_data");
        }

        final TextView entryDateText = findViewById(R.id.entry_date);
        entryDateText.setEnabled(false);


        final EditText durationField = findViewById(R.id.duration_field);
        durationField.setEnabled(false);
        TextInputLayout durationLayout = findViewById(R.id.duration_field_layout);
        durationLayout.setVisibility(View.VISIBLE);
        durationLayout.setEnabled(false);
        // END_ICON_NONE removes the end icon, so the duration box offers no action.
        durationLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);

        final Switch holdFlagState = findViewById(R.id.hold_flag);
        holdFlagState.setEnabled(false);
        final TextView clientNameField = findViewById(R.id.client_name_field);
        final TextView matterField = findViewById(R.id.matter_field);
        // Passing null for all four positions removes any compound icons the layout placed around
        // these value fields.
        matterField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        final TextView taskCodeField = findViewById(R.id.task_code_field);
        taskCodeField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        final TextView explCodeField = findViewById(R.id.expl_code_field);
        explCodeField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        final TextView rateField = findViewById(R.id.rate_field);
        rateField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        explanationText = findViewById(R.id.explanation_field);

        final TextView deleteText = findViewById(R.id.delete_entry);
        deleteText.setVisibility(View.GONE);
        final TextView cancelText = findViewById(R.id.canncel);
        cancelText.setVisibility(View.GONE);
        final LinearLayout bottomLayout = findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.GONE);
        // The timer button stays in place but is drawn at half opacity and cannot be pressed.
        final ImageButton playTimer = findViewById(R.id.play_timer);
        playTimer.setImageDrawable(getResources().getDrawable(R.drawable.start_timer_new,getTheme()));
        playTimer.setAlpha((float) 0.5);
        playTimer.setEnabled(false);
        TextView sendButton = findViewById(R.id.send_tm);
        sendButton.setVisibility(View.GONE);

        final AutoCompleteTextView matterAutoCompleteTextView = findViewById(R.id.matter_drop_down_view);
        final AutoCompleteTextView taskCodeAutoCompleteTextView = findViewById(R.id.task_drop_down_view);
        final AutoCompleteTextView explanationCodeAutoCompleteTextView = findViewById(R.id.explanation_drop_down_view);
        final AutoCompleteTextView rateAutoCompleteTextView = findViewById(R.id.rate_drop_down_view);

        // Hides the four autocomplete pickers and shows their static containers in their place.
        matterAutoCompleteTextView.setVisibility(View.GONE);
        taskCodeAutoCompleteTextView.setVisibility(View.GONE);
        explanationCodeAutoCompleteTextView.setVisibility(View.GONE);
        rateAutoCompleteTextView.setVisibility(View.GONE);

        FrameLayout matterLayout = findViewById(R.id.matter_layout);
        FrameLayout taskLayout = findViewById(R.id.task_layout);
        FrameLayout explLayout = findViewById(R.id.explanation_layout);
        FrameLayout rateLayout = findViewById(R.id.rate_layout);
        matterLayout.setVisibility(View.VISIBLE);
        taskLayout.setVisibility(View.VISIBLE);
        explLayout.setVisibility(View.VISIBLE);
        rateLayout.setVisibility(View.VISIBLE);

        if (billingData != null) {
            // The entry date arrives in the "yyyy-MM-dd'T'HH:mm:ss" pattern and is shown as month
            // abbreviation, day and year ("MMM dd, yyyy").
            entryDateText.setText(AppUtils.formatDate("yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy",
                    billingData.getEntryDate()));
            // The duration is multiplied by 1000 before AppUtils.formatHours, so 5400 is passed as
            // 5400000. A duration of 0 or less leaves the field with its layout text.
            if (billingData.getDuration()>0L) {
                durationField.setText(AppUtils.formatHours(billingData.getDuration()*1000L));
            }
            clientNameField.setText(billingData.getClientName());
            holdFlagState.setChecked(billingData.getHoldStatus());
            matterField.setText(billingData.getMatterDescription());
            // The task code and task name are shown joined by a single space.
            taskCodeField.setText(billingData.getTaskCode() + " " + billingData.getTaskName());
            explCodeField.setText(billingData.getExplanationCode());
            rateField.setText(billingData.getRate());
            explanationText.setText(billingData.getExplanation());

            // An empty explanation is disabled with no listener. Otherwise it becomes clickable
            // through HistoryDetailClickListener.
            if (explanationText.getText().toString().isEmpty()) {
                explanationText.setEnabled(false);
            } else {
                explanationText.setEnabled(true);
                View.OnClickListener detailClickListener = new HistoryDetailClickListener(this);
                explanationText.setOnClickListener(detailClickListener);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
