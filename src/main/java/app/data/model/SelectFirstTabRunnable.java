/*
 * When run, selects MainActivity's tab at index 1, which is the second tab because indexes start
 * at 0.
 */
package app.data.model;

import com.fenrelia.pclawgo.activities.MainActivity;

public class SelectFirstTabRunnable implements Runnable {
    public final MainActivity activity;

    public SelectFirstTabRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        activity.tabLayout.getTabAt(1).select();
    }
}
