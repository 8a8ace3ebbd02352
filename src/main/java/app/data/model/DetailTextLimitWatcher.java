/*
 * Keeps the detail input field within activity.maxLength: each edit shows a toast once the length
 * reaches the limit, and after every change styling spans are stripped and characters past the
 * limit are cut off.
 */
package app.data.model;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.widget.Toast;

import com.fenrelia.pclawgo.activities.DetailActivity;

public class DetailTextLimitWatcher implements TextWatcher {
    public final DetailActivity activity;

    public DetailTextLimitWatcher(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(activity.inputField.getText().toString().length() >= activity.maxLength){
            Toast.makeText(activity, "Maximum limit reached.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removing every CharacterStyle span leaves plain text, such as formatting carried in by a
        // paste.
        CharacterStyle[] characterStyles = s.getSpans(0, s.length(), CharacterStyle.class);
        for (CharacterStyle characterStyle : characterStyles) {
            s.removeSpan(characterStyle);
        }
        if (s.length() >= activity.maxLength) {
            // With maxLength 10 and 14 characters pasted, delete(10, 14) keeps the first 10; at
            // exactly 10 characters the delete removes nothing.
            s.delete(activity.maxLength, s.length());
        }
    }
}
