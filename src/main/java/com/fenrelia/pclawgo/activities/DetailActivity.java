/*
 * A full-screen text editor for one long field of a billing entry, either the explanation or the
 * notes, opened by another screen and answered through setResult. The launching intent drives it:
 * "read_only" hides the action buttons and stops editing, "code" picks the title and, when
 * editable, the length limit, and "value" pre-fills the text. Save and the toolbar up arrow both
 * return the trimmed text under "result" through returnResult, while Cancel leaves without a
 * result. onActivityResult appends speech-recognition output that arrives under request code 100.
 */
package com.fenrelia.pclawgo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.data.model.DetailClearClickListener;
import app.data.model.DetailFirstDayClickListener;
import app.data.model.DetailTextLimitWatcher;
import app.util.AppUtils;
import app.util.StringUtils;

import com.fenrelia.pclawgo.R;

import java.util.ArrayList;

/**
 * <p> This class is used to enter/edit the billing information details of explanation and notes
 */

public class DetailActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText inputField;
    public TextView titleText;
    /**
     * Length limit for the text. It stays 3000 unless an editable launch carries code 1, which
     * lowers it to 1000. Read-only launches and codes other than 0 or 1 keep 3000.
     */
    public int maxLength = 3000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Log Screen
        AppUtils.logScreenView(this, "TIMEENTRYDETAIL", "TIME_ENTRY_DETAIL");
        setContentView(R.layout.activity_details);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        titleText = toolbar.findViewById(R.id.toolbar_title);
        getDelegate().setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        // A launch without the "read_only" extra opens in editable mode.
        final boolean readOnly = getIntent().getBooleanExtra("read_only", false);

        // Read-write entry detail
        if (!readOnly) {
            // A missing "code" extra, or a value other than 0 or 1, leaves the title from the
            // layout and the limit unchanged.
            if (getIntent().hasExtra("code")) {
                final int code = getIntent().getIntExtra("code", 0);
                if (code == 0) {
                    titleText.setText(getResources().getString(R.string.expln));
                    maxLength = 3000;
                } else if (code == 1) {
                    titleText.setText(getResources().getString(R.string.notes));
                    maxLength = 1000;
                }
            }
        }
        // Read-only entry detail
        else {
            if (getIntent().hasExtra("code")) {
                final int code = getIntent().getIntExtra("code", 0);
                if (code == 0) {
                    titleText.setText(getResources().getString(R.string.expln_ro));
                } else if (code == 1) {
                    titleText.setText(getResources().getString(R.string.notes_ro));
                }
            }
        }

        inputField = findViewById(R.id.detail_field);

        final TextView cancelText = findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(this);
        final TextView clearText = findViewById(R.id.clear_text);
        clearText.setOnClickListener(this);
        final TextView saveText = findViewById(R.id.save_text);
        saveText.setOnClickListener(this);

        final Intent intent = getIntent();
        // Pre-fills from "value"; a missing or null extra starts with empty text.
        if (intent.hasExtra("value") && intent.getStringExtra("value") != null) {
            final String value = intent.getStringExtra("value");
            inputField.setText(value);
        } else {
            inputField.setText("");
        }
        // Read-only mode keeps the text visible but not focusable, so no cursor or keyboard
        // appears, and it hides Cancel, Clear and Save. The up arrow still sends the text back
        // through returnResult.
        if (readOnly) {
            AppUtils.hideKeyboard(inputField, this);
            inputField.setFocusableInTouchMode(false);
            inputField.setFocusable(false);
            cancelText.setVisibility(View.GONE);
            clearText.setVisibility(View.GONE);
            saveText.setVisibility(View.GONE);
        } else {
            inputField.setEnabled(true);
            cancelText.setVisibility(View.VISIBLE);
            clearText.setVisibility(View.VISIBLE);
            saveText.setVisibility(View.VISIBLE);
        }
        // The watcher is added after the pre-fill, so the initial setText does not pass through
        // it. It receives this activity itself.
        inputField.addTextChangedListener(new DetailTextLimitWatcher(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Unlike Cancel, the up arrow saves, just as the Save button does.
        AppUtils.hideKeyboard(inputField, this);
        returnResult();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Log Screen
        AppUtils.logScreenView(this, "TIMEENTRYDETAIL", "TIME_ENTRY_DETAIL");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 100 with RESULT_OK are used. The first recognizer match is
        // appended after a space; for example, the text "Call client" plus "tomorrow" becomes
        // "Call client tomorrow".
        if (requestCode == 100 && resultCode == RESULT_OK
                && data != null) {

            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (result == null) return;
            if (!result.isEmpty()) {
                // Append the recognized speech to the text
                inputField.append(StringUtils.newBuilder(" ").append(result.get(0)).toString());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_text:
                // Cancel empties the field and goes back without calling setResult, so the caller
                // sees RESULT_CANCELED and gets no "result" extra.
                AppUtils.hideKeyboard(inputField, this);
                inputField.getText().clear();
                onBackPressed();
                break;
            case R.id.save_text:
                AppUtils.hideKeyboard(inputField, this);
                returnResult();
                break;
            case R.id.clear_text:
                // Asks for confirmation only when the trimmed text is non-empty; text that is only
                // whitespace gets no dialog. The dialog cannot be dismissed with back or an
                // outside tap, so one of its two buttons must be chosen. Both listeners receive
                // this activity.
                String textValue = inputField.getText().toString().trim();
                if (!textValue.equals("")) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DetailActivity.this, R.style.AlertDialogCustom);

                    alertDialogBuilder.setTitle("");
                    alertDialogBuilder.setMessage("Are you sure you want to clear all the text?");
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("Clear", new DetailClearClickListener(DetailActivity.this));
                    alertDialogBuilder.setNegativeButton("Cancel", new DetailFirstDayClickListener(DetailActivity.this));

                    alertDialogBuilder.show();
                }
                break;
        }
    }


    /**
     * Returns the entered text to the calling activity and finishes
     */
    public final void returnResult() {
        // Reuses the launching intent when there is one, so the caller gets back its own extras,
        // such as "code" and "value", next to "result". For example, a notes launch returns code 1
        // together with the trimmed text.
        final Intent returnIntent;
        if (getIntent() != null) {
            returnIntent = getIntent();
        } else {
            returnIntent = new Intent();
        }
        returnIntent.putExtra("result", inputField.getText().toString().trim());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
