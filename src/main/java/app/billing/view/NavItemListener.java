package app.billing.view;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Keeps a reference to its owning DraftActionListener and declares no methods of its own.
 */
public class NavItemListener implements BottomNavigationView.b {
    public final DraftActionListener owner;

    public NavItemListener(DraftActionListener draftActionListener) {
        owner = draftActionListener;
    }
}
