/*
 * Shows a row of week days, each with a day label and a date number, and highlights the selected
 * date with a filled circle. getView reuses row views through a holder stored in the view's tag.
 * On each bind it attaches a click handler that moves the selection and redraws. The handler then
 * sets the fragment's current date from the item's yyyy-MM-dd string and asks the fragment to show
 * that date's entries.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.billing.view.HistoryFragment;
import app.util.AppUtils;
import app.util.StringUtils;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.model.WeekItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class WeekAdapter extends ArrayAdapter<WeekItem> {

    public final Context context;
    public final int layoutResId;
    public final ArrayList<WeekItem> weekItems;
    public final HistoryFragment dateListener;
    /**
     * Index of the highlighted day; updated by the date click handler.
     */
    public int selectedPosition;

    public static class WeekViewHolder {
        public TextView dayView;
        public TextView dateView;
    }

    public WeekAdapter(Context context, int layoutResourceId, ArrayList<WeekItem> items,
                       HistoryFragment dateListener, int selectedPosition) {

        super(context, layoutResourceId, items);
        this.context = context;
        this.layoutResId = layoutResourceId;
        this.weekItems = items;
        this.dateListener = dateListener;
        this.selectedPosition = selectedPosition;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WeekViewHolder holder;
        View v = convertView;

        if (v == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (inflater != null)
            {
                v = inflater.inflate(this.layoutResId, parent, false);
            }

            holder = new WeekViewHolder();

            if (v != null)
            {
                holder.dayView = v.findViewById(R.id.day_view);
                holder.dateView = v.findViewById(R.id.date_view);

                v.setTag(holder);
            }

        } else {
            // A recycled row carries the holder stored in its tag when it was first inflated.
            holder = (WeekViewHolder) v.getTag();
        }

        final WeekItem weekItem = weekItems.get(position);

        holder.dayView.setText(weekItem.getDay());

        // Single-digit dates are padded with a space on each side; for example, 7 becomes " 7 "
        // while 12 stays "12".
        String strDate = weekItem.getDate() < 10
                ? StringUtils.newBuilder(" ").append(weekItem.getDate()).append(" ").toString()
                : StringUtils.newBuilder("").append(weekItem.getDate()).toString();


        holder.dateView.setText(strDate);

        // The non-selected branch resets background and text color because a recycled view may
        // have been the selected one.
        if (selectedPosition == position) {

            holder.dateView.setBackground(context.getDrawable(R.drawable.solid_circle));
            holder.dateView.setTextColor(context.getResources().getColor(R.color.whitecolor, context.getTheme()));

        } else {

            holder.dateView.setBackground(null);
            holder.dateView.setTextColor(context.getResources().getColor(R.color.date_view_color, context.getTheme()));
        }

        holder.dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the bound row's index, captured by the anonymous handler.
                selectedPosition = position;
                notifyDataSetChanged();

                if (dateListener != null) {
                    try {
                        // Parsed with Locale.US. On a ParseException the exception is recorded and
                        // currentDate keeps its old value, but the entries are still requested
                        // below.
                        dateListener.currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(weekItem.getStrdate());
                    } catch (ParseException e) {
                        AppUtils.recordException(e);
                        e.printStackTrace();
                    }
                    dateListener.showEntriesForDate(weekItem.getStrdate(), selectedPosition);
                }
            }
        });

        return v;
    }
}
