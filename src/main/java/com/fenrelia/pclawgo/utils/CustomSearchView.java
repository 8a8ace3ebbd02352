/*
 * Extends SearchView so that the keyboard's search action submits the current query to the
 * registered listener and then clears focus; this hook is installed each time
 * setOnQueryTextListener is called.
 */
package com.fenrelia.pclawgo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.fenrelia.pclawgo.R;

public class CustomSearchView extends SearchView {
    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnQueryTextListener(OnQueryTextListener listener) {
        super.setOnQueryTextListener(listener);
        SearchAutoComplete autoComplete = findViewById(R.id.search_src_text);
        // This replaces any editor-action listener already set on the inner search text field.
        autoComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH && listener != null) {
                    listener.onQueryTextSubmit(getQuery().toString());
                    clearFocus();
                }
                // Returns true for every action, even with no listener or a non-search action, so
                // the field's default handling never runs.
                return true;
            }
        });
    }
}
