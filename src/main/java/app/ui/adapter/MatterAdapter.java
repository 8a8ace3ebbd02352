/*
 * Adapter for a list of matters, each shown as "code - name" in customerNameLabel. Its Filter
 * matches that same text, case-insensitively, against a snapshot taken at construction. It then
 * publishes by clearing and refilling the live list, which is the one given to ArrayAdapter. A
 * chosen result converts back to the "code - name" text.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import app.data.model.ListenerMarker;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.model.MatterData;

import java.util.ArrayList;

public class MatterAdapter extends ArrayAdapter<MatterData> {

    /**
     * The same list passed to super, so the clear and add calls in publishResults change it, and
     * getView reads the filtered rows from it.
     */
    public final ArrayList<MatterData> matterList;
    /**
     * A shallow copy taken once, so every filter starts from the full original set. Later changes
     * to the caller's list don't reach it.
     */
    public final ArrayList<MatterData> allMatters;
    public final Filter filter = new Filter() {

        @Override
        public String convertResultToString(Object resultValue) {
            MatterData data = (MatterData) resultValue;
            return data.matterCode + " - " + data.matterName;
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results;
            if (constraint != null) {
                // Each run fills its own list, so a run on the filter thread never changes the
                // list that publishResults is reading.
                ArrayList<MatterData> filteredMatters = new ArrayList<>();
                for (MatterData data : allMatters) {
                    // Both sides are lower-cased. The constraint "smi" matches code "100" with
                    // name "Smith", because "100 - smith" contains it.
                    if ((data.matterCode + " - " + data.matterName).toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filteredMatters.add(data);
                    }
                }
                results = new FilterResults();
                results.values = filteredMatters;
                results.count = filteredMatters.size();
                return results;
            } else {
                // no filter added
                ArrayList<MatterData> filteredMatters = new ArrayList<>();
                // A null constraint returns every matter in the snapshot.
                filteredMatters.addAll(allMatters);
                results = new FilterResults();
                results.values = filteredMatters;
                results.count = filteredMatters.size();
                return results;
            }
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<MatterData> filteredList = (ArrayList<MatterData>) results.values;
            // With zero matches, the list keeps its previous contents and only
            // notifyDataSetInvalidated is called.
            if (results.count > 0) {
                clear();
                for (MatterData matter : filteredList) {
                    add(matter);
                }
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };
    public final int layoutResId;

    public MatterAdapter(Context context, int layoutResourceId, ArrayList<MatterData> matters, ListenerMarker listener) {
        super(context, layoutResourceId, matters);
        matterList = matters;
        allMatters = (ArrayList<MatterData>) matters.clone();
        layoutResId = layoutResourceId;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A recycled convertView is reused, and a new view is inflated only when there is none.
        if (v == null) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(layoutResId, null);

        }

        MatterData data = matterList.get(position);

        // A null element leaves the view as it was, including any text from a recycled row.
        if (data != null) {

            TextView nameLabel = v.findViewById(R.id.customerNameLabel);

            if (nameLabel != null) {
                nameLabel.setText(data.matterCode + " - "
                        + data.matterName);
            }

        }

        return v;
    }
}
