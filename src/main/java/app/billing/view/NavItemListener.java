package app.billing.view;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Keeps a reference to its owning DraftActionListener and does not act on the selection.
 */
public class NavItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final DraftActionListener owner;

    public NavItemListener(DraftActionListener draftActionListener) {
        owner = draftActionListener;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }
}
