/*
 * Shows lookup items of one kind per adapter in a RecyclerView. lookupType decides which model
 * class each item is cast to and which two fields fill the name and number views. One position is
 * highlighted as selected. Each row's position is stored in its tag, and a LookupItemClickListener
 * on the row moves the selection, redraws and reports the new position through
 * OnItemSelectedListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StringUtils;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.model.ExplanationData;
import com.fenrelia.pclawgo.model.MatterData;
import com.fenrelia.pclawgo.model.RateData;
import com.fenrelia.pclawgo.model.TaskCodeData;

import java.util.List;

public class LookupAdapter extends RecyclerView.Adapter<LookupAdapter.LookupViewHolder>{

    /**
     * Left untyped so one adapter serves several lookups; every element must be the class that
     * lookupType expects, or the cast in onBindViewHolder fails.
     */
    public final List<?> items;
    public final int lookupType;
    public final Context context;
    public final OnItemSelectedListener listener;
    /**
     * Index of the highlighted row; LookupItemClickListener changes it, and a value that matches
     * no row highlights nothing.
     */
    public int selectedPosition;

    public LookupAdapter(List<?> lookupItems, int lookupType, Context appContext,OnItemSelectedListener listener, int selectedPos)
    {
        this.items=lookupItems;
        this.lookupType=lookupType;
        this.context=appContext;
        this.listener=listener;
        this.selectedPosition=selectedPos;

    }


    @NonNull
    @Override
    public LookupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v= StringUtils.inflateView(parent, R.layout.lookup_row,parent,false);
        return new LookupViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull LookupViewHolder holder, final int position) {

        // Both branches set a color because recycled views keep the previous row's background.
        if(selectedPosition==position)
        {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.lookup_data_selected_bg, context.getTheme()));
        }else {

            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.lookup_data_item_bg, context.getTheme()));
        }

        // Hidden by default and shown only for matters, the one type with a third line of text.
        holder.topRowNameView.setVisibility(View.GONE);

        // 0: matters, 1: task codes, 2: explanations, 3: rates
        if(lookupType==0)
        {
            MatterData data = (MatterData) items.get(position);
            holder.nameView.setText(data.relatedContactName);
            holder.numberView.setText(data.matterCode);
            holder.topRowNameView.setText(data.matterName);
            holder.topRowNameView.setVisibility(View.VISIBLE);
        }
        else if(lookupType==1)
        {
            TaskCodeData taskCodeData = (TaskCodeData) items.get(position);
            // Task codes, explanations and rates put the code in nameView and the name in
            // numberView.
            holder.nameView.setText(taskCodeData.taskCode);
            holder.numberView.setText(taskCodeData.taskName);
        }else if(lookupType==2){

            ExplanationData explanationData = (ExplanationData) items.get(position);
            holder.nameView.setText(explanationData.explanationCode);
            holder.numberView.setText(explanationData.explanationName);
        }else if(lookupType==3){

            RateData rateData = (RateData) items.get(position);
            holder.nameView.setText(rateData.rateCode);
            holder.numberView.setText(rateData.rateName);
        }

        // The click listener learns which row was tapped from this tag.
        holder.itemView.setTag(position);

        holder.itemView.setOnClickListener(new LookupItemClickListener(this));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

   public class LookupViewHolder extends RecyclerView.ViewHolder{

        public final  TextView nameView;
        public final TextView numberView;
       public final  TextView topRowNameView;

        public LookupViewHolder(View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.lookup_name);
            numberView=itemView.findViewById(R.id.lookup_number);
            topRowNameView=itemView.findViewById(R.id.lookup_name_toprow);
        }
    }
}
