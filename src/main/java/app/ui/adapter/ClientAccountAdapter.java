/*
 * Shows a client account's label and value widgets in grid or list layout, chosen once at
 * construction. Every created row gets an ItemClickListener that reads this adapter's widgets,
 * context, matter and client fields when it is clicked, to open the detail screen for that widget.
 * Binding only sets the two texts.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.StringUtils;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.model.ClientAccountListItem;

import java.util.List;

public class ClientAccountAdapter extends RecyclerView.Adapter {

    /**
     * Read in every onCreateViewHolder call, so all rows share one layout.
     */
    public final boolean isGridView;
    /**
     * The caller's list is kept by reference, not copied, so the caller's changes show after a
     * notify call.
     */
    public final List<ClientAccountListItem> widgets;
    public final Context context;
    public final String matterID;
    public final String matterName;
    public final String clientName;

    public class ClientAccountViewHolder extends RecyclerView.ViewHolder {

        public final TextView labelView;
        public final TextView valueView;

        public ClientAccountViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.widget_label);
            valueView = itemView.findViewById(R.id.widget_value);
        }
    }

    public ClientAccountAdapter(List<ClientAccountListItem> widgetList, Context context, boolean isGridView, String matterID, String matterName, String clientName) {
        widgets = widgetList;
        // The matter and client go with a row click to the detail screen.
        this.context = context;
        this.matterID = matterID;
        this.matterName = matterName;
        this.clientName = clientName;
        this.isGridView = isGridView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View child;
        if (isGridView) {
            child = StringUtils.inflateView(parent, R.layout.client_account_landing_item, parent, false);
        } else {
            child =  StringUtils.inflateView(parent, R.layout.client_account_landing_list_item, parent, false);
        }

        // Attached once per created view, not on every bind. The listener looks up the position
        // when it is clicked, so a recycled row still opens its current widget.
        child.setOnClickListener(new ItemClickListener(this));
        return new ClientAccountViewHolder(child);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ClientAccountViewHolder viewHolder = (ClientAccountViewHolder) holder;
        // The position must be within widgets, because get throws otherwise.
        ClientAccountListItem widgetData = widgets.get(position);
        viewHolder.labelView.setText(widgetData.getWidgetLabel());
        viewHolder.valueView.setText(widgetData.getWidgetValue());
    }

    @Override
    public int getItemCount() {
        // widgets must not be null. An empty list shows no rows.
        return widgets.size();
    }
}
