/*
 * Robolectric tests that publish the login's shortcuts through SettingsJobsTest.storeLogin, fire
 * each shortcut's intent as the launcher would, and check the chain of activities that follows.
 * started drains the recorded start intents into start order, and screens turns them into one
 * string such as "LandingActivity,MainActivity(1001)" so a single assert covers the whole chain.
 * The last test sends a ShortcutEntry through a parcelled Intent.
 */
package com.fenrelia.pclawgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Parcel;

import app.dao.ShortcutEntry;

import com.fenrelia.pclawgo.activities.ClientAccountLandingActivity;
import com.fenrelia.pclawgo.activities.LandingActivity;
import com.fenrelia.pclawgo.activities.MainActivity;
import com.fenrelia.pclawgo.activities.NewEntryActivity;
import com.fenrelia.pclawgo.activities.SettingsActivity;
import com.fenrelia.pclawgo.activities.ShortCutActivity;
import com.fenrelia.pclawgo.testing.FirmServerRule;
import com.fenrelia.pclawgo.testing.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Launcher shortcuts, as published at login: each opens the landing screen and then its own. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShortcutsTest {

    @Rule
    public final FirmServerRule firm = new FirmServerRule();

    @Before
    public void signIn() {
        SettingsJobsTest.storeLogin();
    }

    /** The intent of the published shortcut with this label, as the launcher fires it. */
    private static Intent shortcut(String label) {
        for (ShortcutInfo info : Screens.app().getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            // Matches on the id, which the publishing in storeLogin sets to the label.
            if (info.getId().equals(label)) {
                return info.getIntent();
            }
        }
        // Fails the test if the label was not published.
        throw new AssertionError("not published: " + label);
    }

    /** Every activity started since the last call, in the order they were started. */
    private static List<Intent> started(Activity from) {
        List<Intent> intents = new ArrayList<>();
        // Each call consumes the most recent intent until none is left, so a later call sees only
        // newer starts.
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            intents.add(next);
        }
        // Reversed because the queue yields the newest intent first.
        Collections.reverse(intents);
        return intents;
    }

    private static String screens(List<Intent> intents) {
        List<String> names = new ArrayList<>();
        for (Intent intent : intents) {
            // The short class name is relative to the package, for example
            // ".activities.LandingActivity". The replace leaves "LandingActivity", and a
            // screenNavigation extra is appended as "(1001)".
            names.add(intent.getComponent().getShortClassName().replace(".activities.", "")
                    + (intent.hasExtra("screenNavigation") ? "(" + intent.getIntExtra("screenNavigation", 0) + ")" : ""));
        }
        return String.join(",", names);
    }

    @Test
    public void newTimeEntryShortcutOpensLandingThenANewEntry() {
        Activity hop = Screens.start(shortcut("New Time Entry"));
        // The shortcut's own activity finishes at once after forwarding.
        assertTrue(hop.isFinishing());
        List<Intent> opened = started(hop);
        assertEquals("LandingActivity,MainActivity(1001)", screens(opened));

        // The recorded intents are started in order to check that each one opens its screen.
        assertTrue(Screens.start(opened.get(0)) instanceof LandingActivity);
        Activity main = Screens.start(opened.get(1));
        assertTrue(main instanceof MainActivity);
        // MainActivity started with 1001 goes on to open the new-entry screen.
        Activity entry = Screens.next(main);
        assertTrue(entry instanceof NewEntryActivity);
        // The entry date must be among the visible texts of the new-entry screen.
        assertTrue(Screens.texts(entry.getWindow().getDecorView()).contains(((NewEntryActivity) entry).entryDateField.getText().toString()));
    }

    @Test
    public void eachShortcutCategoryRoutesToItsScreen() {
        assertEquals("LandingActivity," + ClientAccountLandingActivity.class.getSimpleName(),
                screens(started(Screens.start(shortcut("Matter Summary")))));
        // Draft Entries opens MainActivity with 1003.
        assertEquals("LandingActivity,MainActivity(1003)", screens(started(Screens.start(shortcut("Draft Entries")))));
        assertEquals("LandingActivity," + SettingsActivity.class.getSimpleName(), screens(started(Screens.start(shortcut("Settings")))));

        // An unknown category still opens the landing screen; none opens nothing and stays
        Intent unknown = new Intent(Screens.app(), ShortCutActivity.class).putExtra("shortcut_category", "Contacts");
        assertEquals("LandingActivity", screens(started(Screens.start(unknown))));
        // With no category extra, nothing is started and the activity stays open.
        Activity none = Screens.start(new Intent(Screens.app(), ShortCutActivity.class));
        assertEquals("", screens(started(none)));
        assertFalse(none.isFinishing());
    }

    @Test
    public void aShortcutEntryComesBackFromAnIntent() {
        Intent sent = new Intent().putExtra("entry", new ShortcutEntry("Settings", false));
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // The parcel is rewound before reading; otherwise reading would start at the end of what
        // was written.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // The extras need the app's class loader to rebuild the ShortcutEntry.
        received.setExtrasClassLoader(ShortcutEntry.class.getClassLoader());
        ShortcutEntry entry = received.getParcelableExtra("entry");
        assertEquals("Settings", entry.label);
        assertFalse(entry.enabled);
        parcel.recycle();
    }
}
