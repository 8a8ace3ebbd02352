package app.ui.adapter;

import android.view.View;

/**
 * Attached to every ClientAccountAdapter row. Its onClick has no effect.
 */
public class ItemClickListener implements View.OnClickListener {

        public ItemClickListener(ClientAccountAdapter adapter) {
        }

        @Override
        public void onClick(View view) {
        }
    }
