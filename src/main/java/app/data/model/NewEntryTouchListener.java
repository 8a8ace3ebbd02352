package app.data.model;

import android.view.MotionEvent;
import android.view.View;

import app.util.AppUtils;
import com.fenrelia.pclawgo.activities.NewEntryActivity;

/**
 * Shows the duration picker instead of typing.
 */
public class NewEntryTouchListener implements View.OnTouchListener{
    public final NewEntryActivity activity;

    public NewEntryTouchListener(NewEntryActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A tap delivers a down and an up event; the picker opens once, on the up.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.showDurationPicker();
            AppUtils.hideKeyboard(activity.timeFormatDurationField, activity);
        }
        // Returning true consumes the touch, so the field does not handle it itself.
        return true;
    }
}
