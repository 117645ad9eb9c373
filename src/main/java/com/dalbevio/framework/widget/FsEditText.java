/*
 * EditText whose weight is picked by a fontStyle code: 0 normal, 1 fake bold drawn by the paint, 2
 * bold typeface. The code is read from an XML attribute at construction and can be changed later
 * with setStroke.
 */
package com.dalbevio.framework.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.Nullable;

import app.core.framework.Styleables;

@SuppressLint("AppCompatCustomView")
public class FsEditText extends EditText {

    public int fontStyle;

    public FsEditText(Context context) {
        super(context);
        initAttributes(null);
    }

    public FsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public FsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final void initAttributes(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, Styleables.FsEditText, 0, 0);
            // Only codes 1 and 2 are applied here; 0 keeps whatever the base style set.
            fontStyle = ta.getInt(0, 0);
            ta.recycle();

            if (fontStyle == 1) {
                getPaint().setFakeBoldText(true);
            } else if (fontStyle == 2) {
                setTypeface(null, Typeface.BOLD);
            }
        }
    }

    /**
     * Does nothing when the code is unchanged. Each branch sets both the typeface and fake bold,
     * so switching between 1 and 2 does not leave the earlier effect in place. Codes outside 0 to
     * 2 are stored but change nothing visible.
     */
    public void setStroke(int fontStyle) {
        int oldFontStyle = this.fontStyle;

        if (oldFontStyle != fontStyle) {
            this.fontStyle = fontStyle;

            Paint paint = getPaint();
            if (fontStyle == 0) {
                setTypeface(null, Typeface.NORMAL);
                paint.setFakeBoldText(false);
            } else if (fontStyle == 1) {
                setTypeface(null, Typeface.NORMAL);
                paint.setFakeBoldText(true);
            } else if (fontStyle == 2) {
                setTypeface(null, Typeface.BOLD);
                paint.setFakeBoldText(false);
            }

            invalidate();
        }
    }
}
