/*
 * Asks the owner to run ACTION_REFRESH each time the observed value is Boolean true. False values
 * change nothing.
 */
package app.billing.view;

import androidx.lifecycle.Observer;

public class ResultObserver implements Observer {
    public final DraftActionListener owner;

    public ResultObserver(DraftActionListener draftActionListener) {
        owner = draftActionListener;
    }

    @Override
    public void onChanged(Object o) {
        if ((Boolean) o) {
            owner.performAction(DraftActionListener.ACTION_REFRESH);
        }
    }
}
