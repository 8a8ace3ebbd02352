/*
 * Opens HistoryDetailActivity for one BillingData record when a history row is tapped, passing the
 * record as the "billing_data" extra and starting the activity from the adapter's context.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.fenrelia.pclawgo.activities.HistoryDetailActivity;
import com.fenrelia.pclawgo.model.BillingData;

public class HistoryItemClickListener implements View.OnClickListener {

    public final BillingData billingData;
    public final HistoryAdapter adapter;


    public HistoryItemClickListener(HistoryAdapter adapter, BillingData billingData) {

        this.adapter = adapter;
        this.billingData = billingData;
    }


    @Override
    public void onClick(View v) {

                Intent intent = new Intent(adapter.context, HistoryDetailActivity.class);
                // The detail screen must read the record back under this key; putExtra only
                // accepts BillingData if it is Parcelable or Serializable.
                intent.putExtra("billing_data", billingData);

                adapter.context.startActivity(intent);

    }


}
