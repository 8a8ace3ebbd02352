package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrelia.pclawgo.activities.ClientAccountingDetailActivity;

/**
 * Attached to every ClientAccountAdapter row. A click opens the detail screen for the row's
 * widget label, with the adapter's matter and client.
 */
public class ItemClickListener implements View.OnClickListener {

        public final ClientAccountAdapter adapter;

        public ItemClickListener(ClientAccountAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            int position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
            Intent intent = new Intent(adapter.context, ClientAccountingDetailActivity.class);
            intent.putExtra("matterID", adapter.matterID);
            intent.putExtra("widgetLabel", adapter.widgets.get(position).getWidgetLabel());
            intent.putExtra("clientName", adapter.clientName);
            intent.putExtra("matterName", adapter.matterName);
            adapter.context.startActivity(intent);
        }
    }
