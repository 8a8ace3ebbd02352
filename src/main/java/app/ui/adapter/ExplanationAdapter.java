/*
 * Feeds ExplanationData into an ArrayAdapter-backed dropdown. Its Filter narrows the shown entries
 * by a case-insensitive substring match on "code - name". The constructor keeps a cloned snapshot
 * as the unfiltered source, while the list handed to the superclass is the one that clear and add
 * change and that getView reads. performFiltering builds a fresh result from the snapshot, and
 * publishResults replaces the displayed list only when that result is non-empty.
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
import com.fenrelia.pclawgo.model.ExplanationData;

import java.util.ArrayList;

public class ExplanationAdapter extends ArrayAdapter<ExplanationData>
{
    public final int layoutResId;
    /**
     * The same list object the superclass stores, so filtering rewrites it in place.
     */
    public ArrayList<ExplanationData> items;


    /**
     * Shallow copy taken at construction; every filter run searches it, so later changes to items
     * don't change what can be matched.
     */
    public ArrayList<ExplanationData> allItems;


    public ExplanationAdapter(Context context, int layoutResourceId, ArrayList<ExplanationData> items)
    {
        super(context, layoutResourceId, items);
        this.items = items;
        this.allItems = (ArrayList<ExplanationData>) items.clone();
        this.layoutResId = layoutResourceId;
    }


    @Override
    public Filter getFilter() {

        return filter;
    }


    public final Filter filter=new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            ExplanationData explanationData = (ExplanationData) resultValue;
            return explanationData.explanationCode+" - "+explanationData.explanationName;
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {


            if (constraint != null) {
                // Each run fills its own list, so a run on the filter thread never changes the
                // list that publishResults is reading.
                ArrayList<ExplanationData> filteredItems = new ArrayList<>();
                for (ExplanationData explanation : allItems) {
                    // Matches anywhere in the joined text; for example, "trav" matches code "T1"
                    // with name "Travel" through "t1 - travel".
                    if ((explanation.explanationCode+" - "+explanation.explanationName)
                            .toLowerCase()
                            .contains(constraint.toString().toLowerCase())) {
                        filteredItems.add(explanation);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
                return filterResults;
            } else {

                // A null constraint returns a copy of every snapshot item, restoring the full
                // list.
                ArrayList<ExplanationData> filteredItems = new ArrayList<>();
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

            ArrayList<ExplanationData> filteredList = (ArrayList<ExplanationData>) results.values;
            // An empty result leaves the current entries in place and only invalidates the view.
            if (results.count > 0) {
                clear();
                for (ExplanationData object : filteredList) {
                    ExplanationAdapter.this.add(object);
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
        // Reads items, which publishResults has rewritten, so pos indexes the filtered entries.
        ExplanationData explanation =items.get(pos);
        if (explanation != null)
        {
            TextView nameLabel = v.findViewById(R.id.customerNameLabel);

            if (nameLabel != null)
            {
                nameLabel.setText(explanation.explanationCode+" - "+explanation.explanationName);
            }
        }
        return v;
    }

}
