/*
 * Shows Latin digits as Persian digits only on screen. The constructor installs a
 * ReplacementTransformationMethod that swaps each character found in LATIN for the character at
 * the same index of PERSIAN.
 */
package com.misano.digidental.util;

import android.content.Context;
import android.text.method.ReplacementTransformationMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows Latin digits as Persian ones; getText() keeps the text as it was set.
 */
public class PersianTextView extends TextView {
    /**
     * Index k here pairs with index k in PERSIAN, so the two arrays must keep the same length and
     * digit order.
     */
    private static final char[] LATIN = "0123456789".toCharArray();
    private static final char[] PERSIAN = "۰۱۲۳۴۵۶۷۸۹".toCharArray();

    public PersianTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTransformationMethod(new ReplacementTransformationMethod() {
            @Override
            protected char[] getOriginal() {
                return LATIN;
            }

            @Override
            protected char[] getReplacement() {
                return PERSIAN;
            }
        });
    }
}
