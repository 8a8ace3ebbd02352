/*
 * Back action for SearchLookUpActivity. It hides the keyboard from the search view, hands the
 * current selection back with returnResult, and only then finishes, so the result is set before
 * the activity closes.
 */
package app.data.model;

import android.view.View;

import app.util.AppUtils;

import com.fenrelia.pclawgo.activities.SearchLookUpActivity;

public class SearchBackClickListener implements View.OnClickListener {

    public final SearchLookUpActivity activity;

    public SearchBackClickListener(SearchLookUpActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(activity.searchView, activity);
        activity.returnResult();
        activity.finish();
    }
}
