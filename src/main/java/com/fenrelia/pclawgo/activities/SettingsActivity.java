package com.fenrelia.pclawgo.activities;

import android.content.pm.ShortcutInfo;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.cache.util.CommonUtils;
import app.dao.FlaggedNote;
import app.dao.NotificationTime;
import app.dao.NotificationTimeDao;
import app.dao.ShortcutEntry;
import app.data.model.EnabledItemPredicate;
import app.data.model.SignOutListener;
import app.data.model.VisibleItemPredicate;
import app.notify.ReminderScheduler;
import app.ui.adapter.DateFormatAdapter;
import app.ui.adapter.NotificationTimeAdapter;
import app.ui.adapter.ShortcutAdapter;
import app.util.AppUtils;
import app.viewmodel.LocalCacheViewModel;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.database.DataBaseHandler;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * Settings screen: weekday reminder times, the date display format, the hh:mm duration, the
 * launcher shortcuts and sign out. Reached from the landing toolbar, the first-run notice and the
 * "Settings" shortcut.
 */
public class SettingsActivity extends AppCompatActivity implements NotificationTimeAdapter.OnDaysChangedListener,
        DateFormatAdapter.OnFormatSelectedListener, ShortcutAdapter.OnChangeListener {

    public NotificationTimeAdapter notificationTimeAdapter;
    public DateFormatAdapter dateFormatAdapter;
    public ShortcutAdapter shortcutAdapter;
    public LocalCacheViewModel localCacheViewModel;
    public SwitchCompat notificationSwitch;
    public CheckBox allDaysCheckBox;
    public CheckBox allShortcutsCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.settings));
        TextView signOut = findViewById(R.id.signout);
        signOut.setOnClickListener(v -> confirmSignOut());

        // Reminders: one row per weekday (weekDay 1 = Sunday .. 7 = Saturday). The adapter puts
        // seven enabled "05:00 PM" rows in place of a table with fewer than seven rows.
        List<NotificationTime> notificationTimes = getNotificationTimeDao().loadAll();
        notificationTimeAdapter = new NotificationTimeAdapter(this, notificationTimes, this);
        bindRows(notificationTimeAdapter, findViewById(R.id.notification_days_container));

        notificationSwitch = findViewById(R.id.notification_switch);
        notificationSwitch.setChecked(AppUtils.getPrefBoolean(this, "notificationenabled", false));
        notificationSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            AppUtils.putPrefBoolean(SettingsActivity.this, "notificationenabled", isChecked);
            saveNotificationTimes();
        });

        allDaysCheckBox = findViewById(R.id.all_days);
        allDaysCheckBox.setChecked(isAllDaysEnabled());
        allDaysCheckBox.setOnClickListener(v -> {
            // Ticks or clears every weekday at once
            boolean checked = allDaysCheckBox.isChecked();
            for (NotificationTime time : notificationTimeAdapter.getNotificationTimes()) {
                time.enabled = checked;
            }
            notificationTimeAdapter.notifyDataSetChanged();
        });

        // Date format: the stored text is the pattern; no stored text means "Device Format".
        String storedFormat = AppUtils.getPrefString(this, "dateFormatSettings");
        String[] formatLabels = getResources().getStringArray(R.array.date_format_list_display);
        ArrayList<FlaggedNote> dateFormats = new ArrayList<>();
        for (int i = 0; i < formatLabels.length; i++) {
            boolean selected = TextUtils.isEmpty(storedFormat) ? i == 0 : formatLabels[i].equals(storedFormat);
            dateFormats.add(new FlaggedNote(formatLabels[i], selected, formatLabels[i]));
        }
        dateFormatAdapter = new DateFormatAdapter(this, dateFormats, this);
        bindRows(dateFormatAdapter, findViewById(R.id.date_format_container));

        // New entries show the duration as hh:mm with its picker when this is on.
        SwitchCompat hoursFormatSwitch = findViewById(R.id.hours_format_switch);
        hoursFormatSwitch.setChecked(CommonUtils.isHoursFormatPreferred(this));
        hoursFormatSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) ->
                AppUtils.putPrefBoolean(SettingsActivity.this, "hours_format_preference", isChecked));

        // Shortcuts exist from API 25, and only after a login has published them.
        View shortcutSection = findViewById(R.id.shortcut_section);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && AppUtils.getPrefBoolean(this, "shortcutenabled", false)) {
            localCacheViewModel = new ViewModelProvider(this).get(LocalCacheViewModel.class);
            // The same option set as at login; an option is on when it is published now.
            String[] options = TextUtils.isEmpty(AppUtils.getPrefString(this, "lawyer_id"))
                    ? getResources().getStringArray(R.array.time_keeper_short_cut_options)
                    : getResources().getStringArray(R.array.short_cut_options);
            List<String> published = new ArrayList<>();
            for (ShortcutInfo info : AppUtils.getShortcutManager(this).getDynamicShortcuts()) {
                published.add(info.getId());
            }
            ArrayList<ShortcutEntry> shortcuts = new ArrayList<>();
            for (String option : options) {
                shortcuts.add(new ShortcutEntry(option, published.contains(option)));
            }
            shortcutAdapter = new ShortcutAdapter(this, shortcuts, this);
            bindRows(shortcutAdapter, findViewById(R.id.shortcut_container));

            allShortcutsCheckBox = findViewById(R.id.all_shortcuts);
            allShortcutsCheckBox.setChecked(isAllShortcutsEnabled());
            allShortcutsCheckBox.setOnClickListener(v -> {
                boolean checked = allShortcutsCheckBox.isChecked();
                for (ShortcutEntry entry : shortcutAdapter.getShortcuts()) {
                    entry.enabled = checked;
                }
                shortcutAdapter.notifyDataSetChanged();
                saveShortcuts();
            });
            shortcutSection.setVisibility(View.VISIBLE);
        } else {
            shortcutSection.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logScreenView(this, "SETTINGS", "SETTINGS_SCREEN");
    }

    /**
     * Reminder times are edited in the adapter's own rows; they are stored and the alarm is set
     * again whenever the screen is left.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveNotificationTimes();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onAllDaysChanged(boolean isAllDays) {
        allDaysCheckBox.setChecked(isAllDays);
    }

    @Override
    public void onFormatSelected(boolean isSelected) {
        for (FlaggedNote format : dateFormatAdapter.getDateFormats()) {
            if (format.flag) {
                AppUtils.putPrefString(this, "dateFormatSettings", format.label);
            }
        }
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        allShortcutsCheckBox.setChecked(isChecked);
        saveShortcuts();
    }

    public final void confirmSignOut() {
        new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setMessage(Html.fromHtml(getString(R.string.sign_out_msg), Html.FROM_HTML_MODE_LEGACY))
                .setCancelable(true)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Sign Out", new SignOutListener(this))
                .show();
    }

    public final NotificationTimeDao getNotificationTimeDao() {
        return (NotificationTimeDao) DataBaseHandler.getInstance(this).notificationTimeDao();
    }

    /**
     * True when no weekday is switched off.
     */
    public final boolean isAllDaysEnabled() {
        Ref.BooleanRef displayHidden = new Ref.BooleanRef();
        displayHidden.element = true;
        VisibleItemPredicate isOff = new VisibleItemPredicate(displayHidden);
        for (NotificationTime time : notificationTimeAdapter.getNotificationTimes()) {
            if (isOff.invoke(time)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when no shortcut is switched off.
     */
    public final boolean isAllShortcutsEnabled() {
        Ref.BooleanRef displayHidden = new Ref.BooleanRef();
        displayHidden.element = true;
        EnabledItemPredicate isOff = new EnabledItemPredicate(displayHidden);
        for (ShortcutEntry entry : shortcutAdapter.getShortcuts()) {
            if (isOff.invoke(entry)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces the seven weekday rows in one transaction, then sets the next reminder alarm (or
     * none, when reminders are off).
     */
    public final void saveNotificationTimes() {
        NotificationTimeDao dao = getNotificationTimeDao();
        List<NotificationTime> times = notificationTimeAdapter.getNotificationTimes();
        dao.database.beginTransaction();
        try {
            dao.__deletionAdapterOfNotificationTime.handleMultiple(times);
            dao.__insertionAdapterOfNotificationTime.insert(times);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
        ReminderScheduler reminderScheduler = new ReminderScheduler(this);
        reminderScheduler.cancelReminder();
        reminderScheduler.scheduleReminder();
    }

    /**
     * Stores the shortcut choices and publishes the enabled ones to the launcher.
     */
    public final void saveShortcuts() {
        ArrayList<ShortcutEntry> shortcuts = new ArrayList<>(shortcutAdapter.getShortcuts());
        localCacheViewModel.saveItems(shortcuts);
        AppUtils.publishShortcuts(this, shortcuts);
    }

    /**
     * Lays out every row of the adapter in the container, and again whenever the adapter reports
     * a change, so the rows sit in the scrolling page rather than in a list of their own.
     */
    public static void bindRows(final BaseAdapter adapter, final LinearLayout container) {
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(i, null, container));
        }
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                container.removeAllViews();
                for (int i = 0; i < adapter.getCount(); i++) {
                    container.addView(adapter.getView(i, null, container));
                }
            }
        });
    }
}
