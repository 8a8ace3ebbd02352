/*
 * Keeps the EditText background's color filter unchanged across TextInputLayout's drawable-state
 * and error updates. Each override reads the filter, lets the superclass run, then puts the saved
 * filter back.
 */
package com.fenrelia.pclawgo.utils;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

public class CustomTextInputLayout extends TextInputLayout {
    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ColorFilter getBackgroundDefaultColorFilter() {
        ColorFilter colorFilter = null;
        // Null means one of two cases. With no EditText or no background, the later restore does
        // nothing. With a background that has no filter, restoring null removes any tint the
        // superclass added.
        if (getEditText() != null && getEditText().getBackground() != null) {
            colorFilter = getEditText().getBackground().getColorFilter();
        }
        return colorFilter;
    }

    public final void setEditTextColorFilter(ColorFilter colorFilter) {
        if (getEditText() != null && getEditText().getBackground() != null) {
            getEditText().getBackground().setColorFilter(colorFilter);
        }
    }

    @Override
    public void drawableStateChanged() {
        // The filter is read before super runs because that call may change it.
        ColorFilter defaultColorFilter = getBackgroundDefaultColorFilter();
        super.drawableStateChanged();
        setEditTextColorFilter(defaultColorFilter);
    }

    @Override
    public void setError(@Nullable CharSequence error) {
        ColorFilter defaultColorFilter = getBackgroundDefaultColorFilter();
        super.setError(error);
        setEditTextColorFilter(defaultColorFilter);
    }
}
