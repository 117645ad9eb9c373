/*
 * Button that centres its compound drawable together with its text instead of leaving the drawable
 * at the edge. Before each draw it takes the left or right drawable (left first), measures the
 * text, pads the far side and shifts the canvas by half the free space. Top and bottom drawables
 * go through a matching vertical step.
 */
package com.dalbevio.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class FsButton extends AppCompatButton {

    public FsButton(Context context) {
        super(context);
    }

    public FsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 取两个图片和text占用长度作为绘制开始的的地方.<p>
     * 所以字符串长度不能在范围外, 否则图片与文字测留白
     *
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        int padding = getCompoundDrawablePadding();
        // drawableLeft不为空 或drawableRight不为空
        if (drawables != null) {
            // Left wins when both sides are set. Example: width 300, icon 40, gap 10 and text 100
            // leave 150 free. The right padding becomes 150 and the canvas shifts by 75, so icon,
            // gap and text span 75 to 225.
            if (drawables[0] != null || drawables[2] != null) {
                Drawable drawable = null;
                if (drawables[0] != null) {
                    drawable = drawables[0];
                } else if (drawables[2] != null) {
                    drawable = drawables[2];
                }
                // text width
                float len = getPaint().measureText(getText().toString());
                // 控件可用宽度   mWidth - 左边图片到最右边-右边图片长度-
                float contentWidth = getWidth() - drawable.getIntrinsicWidth() - padding - len;
                // 设置间距，这里最好再次设置上，也可以用其它方法
                setPadding(0, 0, (int) contentWidth, 0);
                // 华东位置
                float dx = (getWidth() - len - drawable.getIntrinsicWidth() - padding) / 2;
                canvas.translate(dx, 0);
            }
            // Top wins when both are set. If a horizontal drawable is also present, the setPadding
            // call below resets the right padding from the step above to 0.
            if (drawables[1] != null || drawables[3] != null) {
                Drawable drawable = null;
                if (drawables[1] != null) {
                    drawable = drawables[1];
                } else if (drawables[3] != null) {
                    drawable = drawables[3];
                }
                float height = drawable.getIntrinsicHeight();
                float contentHeight = getHeight() - height - getPaint().measureText(getText().toString()) - padding;
                //设置高度才有效果
                setPadding(0, 0, 0, (int) contentHeight);
                float dy = (getHeight() - height - getPaint().measureText(getText().toString()) - padding) / 2;
                canvas.translate(0, dy);
            }
        }
        // The base class draws after the translation, so text and drawables are drawn shifted
        // together.
        super.onDraw(canvas);
    }
}
