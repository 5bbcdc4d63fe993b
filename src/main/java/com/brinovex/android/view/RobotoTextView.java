/*
 * Sets the typeface from the asset "fonts/Roboto-Regular.ttf" in each of its three constructors.
 * Views inflated from XML and views built in code therefore all get the font.
 */
package com.brinovex.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoTextView extends TextView {

    public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public RobotoTextView(Context context) {
        super(context);
        applyFont();
    }

    private void applyFont() {
        // A new Typeface is loaded from assets for every instance; nothing is cached.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        this.setTypeface(typeface);
    }
}
