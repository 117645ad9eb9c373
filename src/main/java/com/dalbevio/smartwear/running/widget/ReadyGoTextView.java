/*
 * A TextView that uses a typeface loaded once from the app's assets and kept in a static field
 * shared by all instances. Each constructor applies it and adds the subpixel and anti-alias paint
 * flags.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 倒计时界面的数字文字
 * 自定义的字体
 */
public class ReadyGoTextView extends AppCompatTextView {
    public ReadyGoTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public ReadyGoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public ReadyGoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    public static Typeface typeface;

    /**
     * 自定义字体
     * @param context
     */
    public final void applyFont(Context context) {
        // Any error while loading or applying the font is swallowed, and the view keeps its
        // current typeface. Since typeface stays null after a failed load, the next instance tries
        // again.
        try {
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "font/736-CAI978.ttf");
            }
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            setTypeface(typeface);
        } catch (Throwable e) {
        }
    }
}
