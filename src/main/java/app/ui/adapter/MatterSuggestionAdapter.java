/*
 * Supplies matter suggestions as "code - name" text for a text field that completes as the user
 * types. Every filter run searches the full list kept in allItems, not the list on screen.
 * publishResults then rewrites the adapter's own list with the matches. getView reads rows from
 * that same list by position, so what is shown always follows the last filter result.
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
import com.fenrelia.pclawgo.model.MatterData;

import java.util.ArrayList;

public class MatterSuggestionAdapter extends ArrayAdapter<MatterData>
{
    public final int layoutResId;
    public ArrayList<MatterData> items;


    /**
     * The full list, copied once in the constructor, so that narrowing to a few matches never
     * loses the others. Deleting typed text brings them all back.
     */
    public final ArrayList<MatterData> allItems;


    public MatterSuggestionAdapter(Context context, int layoutResourceId, ArrayList<MatterData> items)
    {
        super(context, layoutResourceId, items);
        this.items = items;
        // A shallow copy: a new list holding the same MatterData objects. clear() in
        // publishResults empties items but never touches this copy.
        this.allItems = (ArrayList<MatterData>) items.clone();
        this.layoutResId = layoutResourceId;
    }


    @Override
    public Filter getFilter() {

        return filter;
    }


    public final Filter filter=new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            MatterData matter = (MatterData) resultValue;
            return matter.matterCode+" - "+matter.matterName;
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {


            // A null constraint returns every matter.
            if (constraint != null) {
                // Each run fills its own list, so a run on the filter thread never changes the
                // list that publishResults is reading.
                ArrayList<MatterData> filteredItems = new ArrayList<>();
                for (MatterData matter : allItems) {
                    // Matches anywhere in "code - name", lowercased on both sides, so "12" matches
                    // "0012 - Smith".
                    if ((matter.matterCode+" - "+matter.matterName)
                            .toLowerCase()
                            .contains(constraint.toString().toLowerCase())) {
                        filteredItems.add(matter);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
                return filterResults;
            } else {

                ArrayList<MatterData> filteredItems = new ArrayList<>();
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

            ArrayList<MatterData> filteredList = (ArrayList<MatterData>) results.values;
            // With no matches the rows already shown are kept, and the view is only told the data
            // is invalid.
            if (results.count > 0) {
                // clear() and add() change the list passed to super, which is items, so getView
                // then reads the filtered rows.
                clear();
                for (MatterData object : filteredList) {
                    MatterSuggestionAdapter.this.add(object);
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
        MatterData matter =items.get(pos);
        if (matter != null)
        {
            TextView nameLabel = v.findViewById(R.id.customerNameLabel);

            if (nameLabel != null)
            {
                nameLabel.setText(matter.matterCode+" - "+matter.matterName);
            }
        }
        return v;
    }
}
