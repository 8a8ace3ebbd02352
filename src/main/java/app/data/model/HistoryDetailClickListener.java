/*
 * Opens the history entry's explanation in a read-only DetailActivity when it has text, passing
 * the text as "value" with code 0; an empty explanation instead disables the explanation view.
 */
package app.data.model;

import android.content.Intent;
import android.view.View;

import com.fenrelia.pclawgo.activities.DetailActivity;
import com.fenrelia.pclawgo.activities.HistoryDetailActivity;

public class HistoryDetailClickListener implements View.OnClickListener {
    public final HistoryDetailActivity activity;

    public HistoryDetailClickListener(HistoryDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The check uses the text as displayed, so whitespace alone counts as non-empty and still
        // opens the screen.
        if(!activity.explanationText.getText().toString().isEmpty()){
            Intent intent = new Intent(activity, DetailActivity.class);
            intent.putExtra("value", activity.explanationText.getText().toString());
            intent.putExtra("code", 0);
            intent.putExtra("read_only", true);
            activity.startActivity(intent);
        }
        else {
            activity.explanationText.setEnabled(false);
        }
    }
}
