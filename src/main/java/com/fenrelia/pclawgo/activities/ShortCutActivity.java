/*
 * Turns the shortcut_category extra into screens. Each known category first starts LandingActivity
 * and then the matching screen on top of it, while an unknown one gets the landing screen alone.
 * After that this activity finishes.
 */
package com.fenrelia.pclawgo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

public class ShortCutActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no intent or an empty category, nothing is started and finish is not called.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("shortcut_category"))) {
            String selectedMenu = getIntent().getStringExtra("shortcut_category");
            switch (selectedMenu) {
                case "Matter Summary":
                    launchLandingActivity();
                    startActivity(new Intent(this, ClientAccountLandingActivity.class));
                    break;
                case "Draft Entries":
                    launchLandingActivity();
                    Intent draftsIntent = new Intent(this, MainActivity.class);
                    // MainActivity's screenNavigation switch has no case for 1003, so its draft
                    // tab simply opens.
                    draftsIntent.putExtra("screenNavigation", 1003);
                    startActivity(draftsIntent);
                    break;
                case "Settings":
                    launchLandingActivity();
                    startActivity(new Intent(this, SettingsActivity.class));
                    break;
                case "New Time Entry":
                    launchLandingActivity();
                    Intent newEntryIntent = new Intent(this, MainActivity.class);
                    // 1001 makes MainActivity open NewEntryActivity right away, or show the draft
                    // limit dialog once 15 drafts exist.
                    newEntryIntent.putExtra("screenNavigation", 1001);
                    startActivity(newEntryIntent);
                    break;
                default:
                    launchLandingActivity();
                    break;
            }
            finish();
        }
    }

    public final void launchLandingActivity() {
        startActivity(new Intent(this, LandingActivity.class));
    }
}
