package com.fenrelia.pclawgo.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.appcompat.app.AlertController;

import app.data.model.LocalNotificationCloseListener;
import app.util.AppUtils;

import com.fenrelia.pclawgo.R;

import i.b.c.d;
import i.b.c.e;

/**
 *<p> This class is used to display local notifications.
 */

public class LocalNotificationActivity extends e {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_notif_layout);

        // Reads the stored message. A missing or empty value falls back to the reminder string
        // below.
        String message = AppUtils.getPrefString(this, "notification_message");
        d.a alertDialogBuilder = new d.a(LocalNotificationActivity.this, R.style.AlertDialogCustom);
        String message_title = getString(R.string.notificationTitle);

        // set title
        alertDialogBuilder.a.d = message_title;

        message = TextUtils.isEmpty(message) ? getString(R.string.local_time_entry_reminder) : message;

        // The message is parsed as HTML, so a stored message may carry markup.
        Spanned text_message = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
        // set dialog message
        AlertController.b params = alertDialogBuilder.a;
        params.f = text_message;
        params.k = false;
        params.g = "OK";
        params.h = new LocalNotificationCloseListener(LocalNotificationActivity.this);

        // The whole screen is this dialog over the layout; the OK listener receives the activity.
        alertDialogBuilder.e();


    }
}
