/*
 * Binds BillingData records into history rows that show narration, client, matter and duration,
 * using placeholder text for missing values. Each bind attaches a HistoryItemClickListener that
 * carries that row's record, so a tap opens the detail screen for the entry currently shown.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.StringUtils;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.model.BillingData;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>{


    public final List<BillingData> items;
    public final Context context;

    public HistoryAdapter(List<BillingData> billingDataList, Context context) {
        this.items = billingDataList;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {

        BillingData billingData = items.get(position);

        // TextUtils.isEmpty treats null and empty the same way, so both show the no-description
        // text.
        if (TextUtils.isEmpty(billingData.getExplanation())) {

            holder.narrationView.setText(context.getResources().getString(R.string.no_desc));

        } else {
            holder.narrationView.setText(billingData.getExplanation());
        }


        String clientName = "";


        if (!TextUtils.isEmpty(billingData.getClientName()))
            clientName = billingData.getClientName();

        String clientLabel = TextUtils.isEmpty(clientName) ? "(Client Name)" : clientName;

        holder.clientView.setText(clientLabel);

        String matterText = "";

        // The "ID: code" form needs both the matter ID and the code, for example "1002: SMITH".
        // Otherwise the matter description is used, and the placeholder appears only if that is
        // empty too.
        if (!TextUtils.isEmpty(billingData.getMatterID()) && !TextUtils.isEmpty(billingData.getMatterCode()))
            matterText = billingData.getMatterID() + ": " + billingData.getMatterCode();
        else
            matterText = billingData.getMatterDescription();


        String matterLabel = TextUtils.isEmpty(matterText) ? "(Matter Number: Matter Code)" : matterText;

        holder.matterView.setText(matterLabel);

        long duration = billingData.getDuration();

        // getDuration is multiplied by 1000 before formatHours; for example, 5400 becomes 5400000.
        holder.timeView.setText(AppUtils.formatHours(duration * 1000));

        // A new listener is attached on each bind, tying the click to the record at this position
        // even after the view is recycled.
        holder.itemView.setOnClickListener(new HistoryItemClickListener(this,billingData));

    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = StringUtils.inflateView(parent, R.layout.history_row, parent, false);

        return new HistoryViewHolder(v);
    }


   public class HistoryViewHolder extends RecyclerView.ViewHolder {

       public final TextView narrationView;
       public final TextView matterView;
       public final TextView clientView;
       public final TextView timeView;
       public HistoryViewHolder(View itemView) {
           super(itemView);

            matterView = itemView.findViewById(R.id.matter_name);
            clientView = itemView.findViewById(R.id.client_name);
            timeView = itemView.findViewById(R.id.time);
            narrationView = itemView.findViewById(R.id.narration);
       }


   }
}
