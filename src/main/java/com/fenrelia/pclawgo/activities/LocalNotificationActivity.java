/*
 * Shows a local notification message as a dialog over this activity's layout. The text comes from
 * the saved preference "notification_message" and falls back to the built-in reminder string when
 * that is null or empty. It is rendered as HTML. Back presses and outside taps cannot dismiss the
 * dialog, so the OK button's LocalNotificationCloseListener, which is handed this activity, is the
 * only way to close it.
 */
package com.fenrelia.pclawgo.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.data.model.LocalNotificationCloseListener;
import app.util.AppUtils;

import com.fenrelia.pclawgo.R;

/**
 *<p> This class is used to display local notifications.
 */

public class LocalNotificationActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_notif_layout);

        String message = AppUtils.getPrefString(this, "notification_message");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LocalNotificationActivity.this, R.style.AlertDialogCustom);
        String messageTitle = getString(R.string.notificationTitle);

        // set title
        alertDialogBuilder.setTitle(messageTitle);

        message = TextUtils.isEmpty(message) ? getString(R.string.local_time_entry_reminder) : message;

        // Rendering as HTML lets the stored or fallback message carry markup instead of showing
        // tags as plain text.
        Spanned htmlMessage = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
        // set dialog message
        alertDialogBuilder.setMessage(htmlMessage);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK", new LocalNotificationCloseListener(LocalNotificationActivity.this));

        alertDialogBuilder.show();


    }
}
