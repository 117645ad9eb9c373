/*
 * Extends the AppCompat text view with a font and weight taken from XML attributes or setStroke.
 * It also adds methods that turn appended text, the first match of a substring, or the whole text
 * into a ClickableSpan that draws in a given color and calls an OnClickListener. Each span method
 * copies the current text into a SpannableStringBuilder, sets the result back and installs
 * LinkMovementMethod, which is what routes touches to the spans. applyTypeface reads both fontType
 * and stroke, so both must be set before it runs.
 */
package com.dalbevio.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.core.framework.Styleables;
import app.shared.framework.widget.AppendSpanLongClick;
import app.shared.framework.widget.SubstringSpanLongClick;

import java.io.Serializable;

public class FsTextView extends AppCompatTextView {
    /**
     * Used in readAttributes as both the default style attribute and the default style resource,
     * where 0 means no default style, and also as the fallback stroke value.
     */
    public static final int DEFAULT_STYLE = 0;

    /**
     * A value of 1 makes applyTypeface load the bundled asset font; any other value leaves the
     * typeface null, which is the platform default.
     */
    public int fontType;
    /**
     * Weight mode read by applyTypeface: 0 is normal, 1 is fake bold, and 2 is the bold style plus
     * fake bold; other values leave the current typeface untouched.
     */
    public int stroke;
    public boolean underline = false;

    /**
     * With no attrs, readAttributes returns at once, so fontType and stroke stay 0 and
     * applyTypeface is not run here.
     */
    public FsTextView(Context context) {
        super(context);
        readAttributes(null);
    }

    public FsTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public FsTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Forwards the span's fields to appendClickableText; the span object itself is not kept by the
     * view.
     */
    public void addSpan(FsTextSpan span) {
        appendClickableText(span.str, span.color, span.underline, span.listener);
    }

    /**
     * Appends str and makes only the appended part clickable. Spans already in the text carry over
     * through the builder copy. Example: the text Agree to (9 characters) plus Terms (5) gives a
     * span over 9..14.
     */
    public void appendClickableText(String str, @ColorInt int color, boolean underline, View.OnClickListener listener) {
        try {
            CharSequence charSequence = getText();
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(charSequence);
            spanBuilder.append(str);
            ClickableSpan span = new ColorClickableSpan(color, underline, listener);
            int end = charSequence.length();
            // INCLUSIVE_EXCLUSIVE lets text inserted at the span's start join the span, while text
            // added after its end stays outside it.
            spanBuilder.setSpan(span, end, end + str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod a ClickableSpan gets no clicks; the transparent highlight
            // hides the selection tint that would show while a span is pressed.
            setMovementMethod(LinkMovementMethod.getInstance());
            setHighlightColor(Color.TRANSPARENT);
            setText(spanBuilder);
            setOnLongClickListener(AppendSpanLongClick.INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads styleable index 0 as stroke, 1 as fontType (default -1, so no asset font) and 2 as
     * underline. applyTypeface runs only after both fontType and stroke are set, because it reads
     * both.
     */
    public final void readAttributes(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleables.FS_TEXT_VIEW, DEFAULT_STYLE, DEFAULT_STYLE);
            stroke = typedArray.getInt(0, DEFAULT_STYLE);
            underline = typedArray.getBoolean(2, false);
            fontType = typedArray.getInt(1, -1);
            typedArray.recycle();

            Paint paint = getPaint();

            applyTypeface();
            // Underlines the whole text through the paint, separately from the underline flag of
            // each span.
            paint.setUnderlineText(underline);
        }
    }

    /**
     * Makes only the first occurrence of str clickable. In Read the policy, policy starts at 9, so
     * the span covers 9..15. If str is absent, indexOf gives -1 and the text stays as it is, but
     * the long-click listener is still set.
     */
    public void setClickableSubstring(String str, @ColorInt int color, boolean underline, View.OnClickListener listener) {
        CharSequence charSequence = getText();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(charSequence);
        ClickableSpan span = new ColorClickableSpan(color, underline, listener);
        int start = charSequence.toString().indexOf(str);
        int end = start + str.length();
        if (start != -1) {
            spanBuilder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            setMovementMethod(LinkMovementMethod.getInstance());
            setHighlightColor(Color.TRANSPARENT);
            setText(spanBuilder);
        }

        setOnLongClickListener(SubstringSpanLongClick.INSTANCE);
    }

    /**
     * Chooses the typeface and the weight together. A null typeface passed to setTypeface makes
     * TextView use the default family in the given style; this also covers a failed asset load.
     */
    public final void applyTypeface() {
        Paint paint = getPaint();
        Typeface typeface = null;
        if (fontType == 1) {
            try {
                typeface = Typeface.createFromAsset(getContext().getAssets(), "font/736-CAI978.ttf");
            } catch (Exception ignored) {
                // fall back to the default typeface
            }
        }
        // Fake bold thickens strokes when drawing, so case 2 adds it on top of the bold style.
        // Case 0 clears it so that an earlier stroke setting does not carry over.
        switch (stroke) {
            case 0:
                setTypeface(typeface, Typeface.NORMAL);
                paint.setFakeBoldText(false);
                break;
            case 1:
                setTypeface(typeface, Typeface.NORMAL);
                paint.setFakeBoldText(true);
                break;
            case 2:
                setTypeface(typeface, Typeface.BOLD);
                paint.setFakeBoldText(true);
                break;

        }
    }

    /**
     * Covers the whole current text with one span in the current text color and the view's
     * underline flag, so a tap anywhere on the text calls listener. Empty text gives a 0..0 span,
     * and a null listener makes the span ignore clicks.
     */
    public void setCustomizeClickListener(@Nullable View.OnClickListener listener) {
        CharSequence text = getText();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
        ColorClickableSpan span = new ColorClickableSpan(getCurrentTextColor(), underline, listener);
        spanBuilder.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        setText(spanBuilder);
    }

    /**
     * Reapplies the typeface with the current fontType and redraws, so the weight can be changed
     * after inflation.
     */
    public void setStroke(int stroke) {
        this.stroke = stroke;
        applyTypeface();
        invalidate();
    }

    /**
     * Only stores the flag and redraws; setCustomizeClickListener passes this flag to the spans it
     * creates later.
     */
    public void setUnderline(boolean underline) {
        this.underline = underline;
        invalidate();
    }

    /**
     * Holds the arguments of appendClickableText for use by addSpan.
     */
    public static class FsTextSpan implements Serializable {
        private String str;
        private boolean underline;
        @ColorInt
        private int color;
        private View.OnClickListener listener;

        public int getColor() {
            return color;
        }

        public View.OnClickListener getListener() {
            return listener;
        }

        public String getStr() {
            return str;
        }

        public boolean isUnderline() {
            return underline;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        public void setStr(String str) {
            this.str = str;
        }

        public void setUnderline(boolean underline) {
            this.underline = underline;
        }
    }

    /**
     * ClickableSpan with a fixed color and underline that dims briefly after a click.
     */
    public static class ColorClickableSpan extends ClickableSpan {
        public final int color;
        public final View.OnClickListener listener;
        public final boolean underline;

        /**
         * True for 200 ms after a click; while it is set, updateDrawState draws the span at
         * reduced alpha.
         */
        public boolean pressed = false;

        public ColorClickableSpan(int color, boolean underline, View.OnClickListener listener) {
            this.color = color;
            this.underline = underline;
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // With no listener, a click does nothing and shows no press feedback.
            if (listener != null) {
                listener.onClick(widget);
                pressed = true;
                // Redraws at once to show the dimmed state, then after 200 ms clears the flag and
                // redraws again.
                widget.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pressed = false;
                        widget.invalidate();
                    }
                }, 200);
                widget.invalidate();
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super applies the theme's link color and underline, which the lines below then
            // override.
            super.updateDrawState(ds);

            ds.setColor(color);
            // setAlpha replaces the alpha of the color just set. The span is therefore fully
            // opaque normally and 153/255, about 60 percent, while pressed, whatever alpha the
            // color int carried.
            ds.setAlpha(!pressed ? 255 : 153);
            ds.setUnderlineText(underline);
        }
    }

}
