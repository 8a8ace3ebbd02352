/*
 * Starts or stops a draft's timer when tapped. The clicked view's tags give the draft position and
 * whether its timer is running. Starting shows the stop icon, then stores status "on" and the
 * interim start time. Stopping stores the end times and status "off", recomputes and caps the
 * duration, and shows it in hours. It then hands the reloaded drafts to the adapter's listener. In
 * both cases the is_clicked tag on holder.timerImage is flipped for the next tap.
 */
package app.ui.adapter;

import android.view.View;

import app.cache.util.Constants;
import app.cache.util.CommonUtils;
import app.util.AppUtils;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.database.DataBaseHandler;

import java.util.ArrayList;
import java.util.Calendar;

public class TimerToggleListener implements View.OnClickListener {

    public final DraftAdapter adapter;
    public final DraftAdapter.DraftViewHolder holder;

    public TimerToggleListener(DraftAdapter adapter, DraftAdapter.DraftViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        int entryID = adapter.drafts.get((int) v.getTag(R.string.position)).uid;
        // The is_clicked tag must hold a Boolean; a missing tag fails to unbox.
        boolean isActive = (boolean) v.getTag(R.string.is_clicked);
        // The drafts index comes from the tag on holder.itemView, while entryID used the clicked view's
        // position tag.
        int position = (int) holder.itemView.getTag();
        DataBaseHandler db = DataBaseHandler.getInstance(adapter.context);
        if (!isActive) {
            holder.timerImage.setBackground(adapter.context.getResources().getDrawable(R.drawable.stop_timer_draft, adapter.context.getTheme()));
            db.newEntryDao().updateTimerStatus(entryID, "on");
            // Times are stored as Date.toString() text in the default time zone.
            String now = Calendar.getInstance().getTime().toString();
            db.newEntryDao().updateInterimStartTime(entryID, now);
            holder.timerImage.setTag(R.string.is_clicked, true);
            adapter.drafts.get(position).timerStatus = "on";

        } else if (isActive) {
            holder.timerImage.setBackground(adapter.context.getResources().getDrawable(R.drawable.play_timer_draft, adapter.context.getTheme()));
            String now = Calendar.getInstance().getTime().toString();
            // The end time is written before the duration is computed from the stored interim start
            // and end plus the stored duration.
            db.newEntryDao().updateInterimEndTime(entryID, now);
            db.newEntryDao().updateEndTime(entryID, now);
            db.newEntryDao().updateTimerStatus(entryID, "off");
            // The entry is reread after the end time is written, so the difference uses the new
            // end time and the stored duration. The result's text must parse as a long.
            String timeDifference = CommonUtils.getTimeDifference(db.newEntryDao().findByUid(entryID).interimStartTime,
                    db.newEntryDao().findByUid(entryID).interimEndTime, db.newEntryDao().findByUid(entryID).duration).toString();
            long timeSpent = Long.parseLong(timeDifference);
            // Any duration at or above Constants.maxLoginAgeMillis is stored and shown as exactly
            // that value.
            if (timeSpent >= Constants.maxLoginAgeMillis) {
                timeDifference = String.valueOf(Constants.maxLoginAgeMillis);
                db.newEntryDao().updateDuration(entryID, timeDifference);
                holder.timeView.setText(AppUtils.formatHours(Long.parseLong(timeDifference)));
            } else {
                db.newEntryDao().updateDuration(entryID, timeDifference);
                holder.timeView.setText(AppUtils.formatHours(Long.parseLong(timeDifference)));
            }
            // The adapter's listener gets every draft of the current user, reloaded from the
            // database after the duration update.
            adapter.listener.onDraftsUpdated((ArrayList) db.newEntryDao().findByUserEmail(AppUtils.getCurrentUserName()));
            holder.timerImage.setTag(R.string.is_clicked, false);
            adapter.drafts.get(position).timerStatus = "off";
        }
    }
}
