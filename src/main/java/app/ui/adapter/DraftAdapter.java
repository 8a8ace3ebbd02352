/*
 * Binds a list of draft TimeEntry records into RecyclerView rows that show narration, client,
 * matter, date and elapsed time. A play or stop timer icon is chosen from each entry's timer
 * status. onCreateViewHolder attaches the timer, row and checkbox listeners once per row view.
 * onBindViewHolder writes the row position into view tags on every bind, so those listeners can
 * find the entry. In bulk mode the timer icon gives way to a checkbox showing each entry's
 * itemSelected flag, and getSelectedItems collects the flagged entries from the same list.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.view.DraftActionListener;
import app.cache.util.CommonUtils;
import app.cache.util.Constants;
import app.dao.TimeEntry;
import app.util.AppUtils;
import app.util.StringUtils;

import com.fenrelia.pclawgo.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.DraftViewHolder>{

    /**
     * The caller's list, stored by reference; it is read on every bind and in getSelectedItems, so
     * changes to it appear once the adapter is notified.
     */
    public final List<TimeEntry> drafts;
    public final Context context;
    public final DraftActionListener listener;

    /**
     * Fixed at construction; makes every bind show the checkbox in place of the timer icon.
     */
    public final boolean bulkMode;

    public DraftAdapter(List<TimeEntry> timeEntries, Context appContext, DraftActionListener listener, boolean bulkMode)
    {
        this.drafts=timeEntries;
        this.context=appContext;
        this.listener=listener;
        this.bulkMode=bulkMode;
    }


    @Override
    public int getItemCount() {

        return drafts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DraftViewHolder holder, final int position) {

        TimeEntry timeEntry=drafts.get(position);

        // The background and tick mark are reset on every bind because holders are recycled and
        // may carry another row's state.
        holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.draft_item_bg, context.getTheme()));
        holder.tickMark.setVisibility(View.GONE);

        // setting narration
        if(timeEntry.explanation != null && timeEntry.explanation.isEmpty())
        {
            // Only a non-null empty explanation gets the no-description text; any other value,
            // null included, goes straight to setText in the else branch.
            holder.narrationView.setText(context.getResources().getString(R.string.no_desc));
        }else {
            holder.narrationView.setText(timeEntry.explanation);
        }


        // setting client name
        String clientName = timeEntry.clientId != null && !timeEntry.clientId.equals("") ?
                timeEntry.clientId + ": " + (!TextUtils.isEmpty(timeEntry.clientName) ? timeEntry.clientName : "")
                : timeEntry.clientName;

        // clientName is "id: name" when clientId is non-empty (for example "1002: Smith", or
        // "1002: " with no name), otherwise the bare clientName; the placeholder shows only when
        // that result is null or empty.
        String clientLabel = TextUtils.isEmpty(clientName) ? "(Client Number: Client Name)" : clientName;

        holder.clientNameView.setText(clientLabel);
        

        // setting matter name
        String matterName = timeEntry.matterId != null && !timeEntry.matterId.equals("")
                ? timeEntry.matterId + ": " + (!TextUtils.isEmpty(timeEntry.matterCode) ? timeEntry.matterCode : "")
                : timeEntry.matterCode;

        // Follows the same rule as the client label using matterId and matterCode (for example
        // "55: LIT"), falling back to the placeholder.
        String matterLabel = TextUtils.isEmpty(matterName) ? "(Matter Number: Matter Code)" : matterName;

        holder.matterNameView.setText(matterLabel);


        String dateFormatPattern = AppUtils.getDateFormatPattern(context);
        // An empty stored pattern falls back to month/day/year order.
        String displayPattern = !dateFormatPattern.isEmpty() ? dateFormatPattern : "MM/dd/yyyy";
        // entryDate is read with the pattern that Date.toString produces, then rewritten in the
        // display pattern.
        String reFormattedDay = AppUtils.formatDate("EEE MMM dd HH:mm:ss Z yyyy",
                displayPattern, timeEntry.entryDate);


        holder.dayView.setText(reFormattedDay);

        // Only "on", "off" and "new" set the icon and time; any other status leaves both as the
        // recycled view last had them.
        switch (timeEntry.timerStatus)
        {
            case "on" :
                holder.timerImage.setBackground(context.getResources().getDrawable(R.drawable.stop_timer_draft,context.getTheme()));
                // The is_clicked tag records whether the timer is running: true here, false for
                // "off" and "new".
                holder.timerImage.setTag(R.string.is_clicked, true);

                //get diff
                String diff = CommonUtils.getTimeDifference(timeEntry.interimStartTime,
                        Calendar.getInstance().getTime().toString(),timeEntry.duration).toString();

                // diff is the running duration from CommonUtils.getTimeDifference, carried as a
                // string. It is capped at Constants.maxLoginAgeMillis, so any larger value is
                // shown as that cap.
                if(Long.parseLong(diff) >= Constants.maxLoginAgeMillis)
                {
                    diff = String.valueOf(Constants.maxLoginAgeMillis);
                    holder.timeView.setText(AppUtils.formatHours(Long.parseLong(diff)));


                }else
                {
                    holder.timeView.setText(AppUtils.formatHours(Long.parseLong(diff)));

                }



                break;
            case "off" :

                holder.timerImage.setBackground(context.getResources().getDrawable(R.drawable.play_timer_draft,context.getTheme()));
                holder.timerImage.setTag(R.string.is_clicked, false);
                // For a stopped timer, the stored duration string is parsed and shown unchanged.
                holder.timeView.setText(AppUtils.formatHours(Long.parseLong(timeEntry.duration)));

                break;
            case "new":
                // Uses the same icon as "off", but set by resource id rather than as a themed
                // drawable.
                holder.timerImage.setBackgroundResource(R.drawable.play_timer_draft);
                holder.timerImage.setTag(R.string.is_clicked, false);
                holder.timeView.setText(AppUtils.formatHours(Long.parseLong(timeEntry.duration)));

                break;
        }

        // Position tags are rewritten on every bind so that recycled views point at the row they
        // now show.
        holder.timerImage.setTag(R.string.position, position);
        holder.itemView.setTag(position);

        // When bulkMode is false, nothing here touches the checkbox, so it keeps the visibility
        // set by the layout.
        if(bulkMode)
        {
            holder.timerImage.setVisibility(View.GONE);
            holder.tickMark.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setTag(position);
            // The checkbox shows the entry's itemSelected, which getSelectedItems reads.
            holder.checkBox.setChecked(timeEntry.isItemSelected());

        }

        
    }

    @NonNull
    @Override
    public DraftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = StringUtils.inflateView(parent, R.layout.draft_item_new, parent, false);

        DraftViewHolder draftViewHolder = new DraftViewHolder(v);
        // Listeners are created once per row view, not once per bind; they find the row through
        // the position tags set in onBindViewHolder.
        draftViewHolder.timerImage.setOnClickListener(new TimerToggleListener(this,draftViewHolder));
        v.setOnClickListener(new OpenEntryListener(this));
        draftViewHolder.checkBox.setOnCheckedChangeListener(new TimerCheckListener(this, draftViewHolder));

        return new DraftViewHolder(v);
    }


    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public class DraftViewHolder extends RecyclerView.ViewHolder {

        public final TextView narrationView;
        public final TextView matterNameView;
        public final TextView clientNameView;
        public final TextView timeView;
        public final TextView dayView;
        public final ImageView timerImage;
        public final ImageView tickMark;

        public final CheckBox checkBox;


        public DraftViewHolder(View itemView) {

            super(itemView);
            narrationView=itemView.findViewById(R.id.narration);
            matterNameView=itemView.findViewById(R.id.d_matter_name);
            clientNameView=itemView.findViewById(R.id.d_client_name);
            timeView=itemView.findViewById(R.id.d_time);
            dayView=itemView.findViewById(R.id.d_day);
            timerImage=itemView.findViewById(R.id.timer_img);
            tickMark=itemView.findViewById(R.id.tick_mark);


            checkBox=itemView.findViewById(R.id.bulk_check_box);
        }
    }


    /**
     * Walks drafts in order and returns a new list of the entries whose itemSelected flag is set;
     * the list is empty when none are set.
     */
    public List<TimeEntry> getSelectedItems()
    {
        List<TimeEntry> selectedEntries=new ArrayList<>();
        for(TimeEntry entry:drafts)
        {
            if(entry.isItemSelected())
            {
                selectedEntries.add(entry);
            }
        }


        return selectedEntries;
    }
}
