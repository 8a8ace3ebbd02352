/*
 * Supplies RateData to an ArrayAdapter-backed dropdown and filters it by case-insensitive
 * substring on "code - name". A clone made at construction is the fixed search source. The list
 * given to the superclass is what clear and add rewrite and what getView reads. Filtering builds a
 * new result list on each run, and only a non-empty result replaces the shown entries.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.model.RateData;

import java.util.ArrayList;

public class RateAdapter extends ArrayAdapter<RateData>
{
    public final int layoutResId;
    /**
     * Shared with the superclass, so it changes whenever publishResults clears and refills the
     * adapter.
     */
    public ArrayList<RateData> items;


    /**
     * Unfiltered snapshot; filtering always starts from it, so widening the query after narrowing
     * it brings items back.
     */
    public ArrayList<RateData> allItems;


    public RateAdapter(Context context, int layoutResourceId, ArrayList<RateData> items)
    {
        super(context, layoutResourceId, items);
        this.items = items;
        this.allItems = (ArrayList<RateData>) items.clone();
        this.layoutResId = layoutResourceId;
    }


    @Override
    public Filter getFilter() {

        return filter;
    }


    public final Filter filter=new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            RateData rate = (RateData) resultValue;
            // The reported form of a chosen rate, matching the row text.
            return rate.rateCode+" - "+rate.rateName;
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {


            if (constraint != null) {
                // Each run fills its own list, so a run on the filter thread never changes the
                // list that publishResults is reading.
                ArrayList<RateData> filteredItems = new ArrayList<>();
                for (RateData rate : allItems) {
                    // Both sides are lower-cased; for example, "std" matches rateCode "STD"
                    // through "std - standard".
                    if ((rate.rateCode+" - "+rate.rateName)
                            .toLowerCase()
                            .contains(constraint.toString().toLowerCase())) {
                        filteredItems.add(rate);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
                return filterResults;
            } else {

                ArrayList<RateData> filteredItems = new ArrayList<>();
                // A null constraint yields every snapshot item.
                filteredItems.addAll(allItems);

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
                return filterResults;
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {

            ArrayList<RateData> filteredList = (ArrayList<RateData>) results.values;
            // Zero matches keep whatever was last shown, and notifyDataSetInvalidated is called in
            // place of clearing.
            if (results.count > 0) {
                clear();
                for (RateData object : filteredList) {
                    RateAdapter.this.add(object);
                }
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }
    };

    public View getView(int pos, View convertView, ViewGroup parent)
    {
        View v = convertView;

        if (v == null)
        {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(this.layoutResId, null);
        }
        // Indexes items, which holds the filtered entries after publishResults.
        RateData rate =items.get(pos);
        if (rate != null)
        {
            TextView nameLabel = v.findViewById(R.id.customerNameLabel);

            if (nameLabel != null)
            {
                nameLabel.setText(rate.rateCode+" - "+rate.rateName);
            }
        }
        return v;
    }
}
