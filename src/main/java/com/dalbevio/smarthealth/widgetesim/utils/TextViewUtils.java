/*
 * Measures the text shown in a TextView, capping the height and width by the view's size minus the
 * given paddings, and checks whether the default locale lays text out right to left. A lazily
 * created shared instance serves the two measuring methods, while the direction check is static.
 */
package com.dalbevio.smarthealth.widgetesim.utils;

import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class TextViewUtils {


    private static TextViewUtils instance = null;


    /**
     * 获得一个实例
     *
     * @return
     */
    public static TextViewUtils get() {
        // The inner null check runs under the class lock, so a thread that waited for the lock
        // does not build a second instance.
        if (instance == null) {
            synchronized (TextViewUtils.class) {
                if (instance == null) {
                    instance = new TextViewUtils();
                }
            }
        }
        return instance;
    }

    /**
     *  判断是否是从右边想左边布局
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isRight2Left(){
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            return true;
        }
        return false;
    }


    /**
     * 获取TextView 中 显示的文本高度
     * @param textView
     * @return
     */
    public  float getTextHeight(TextView textView,int paddingLeft,int paddingRight,int paddingTop,int paddingBottom){
        if (textView==null){
            return 0;
        }

        Paint mTextPaint = textView.getPaint();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Each line is taken as the full font extent, bottom minus top, times the line count; with
        // top -20 and bottom 5 over 3 lines this gives 25 × 3 = 75.
        float textHeight =(float) Math.abs(fm.bottom - fm.top)*textView.getLineCount();
        float contentHeight = textView.getHeight()-paddingTop-paddingBottom;
        // Result never exceeds the view height minus the top and bottom paddings.
        if (textHeight > contentHeight) {
            return contentHeight;
        } else {
            return textHeight;
        }
    }


    /**
     * 获取TextView 中 显示的文本宽度
     * @param textView
     * @return
     */
    public float getTextWidth(TextView textView,int paddingLeft,int paddingRight,int paddingTop,int paddingBottom){
        if (textView==null){
            return 0;
        }

        float measureWidth = 0;
         String text = textView.getText().toString();
         // For multi-line text the widest newline-separated line decides the width.
         if (text.contains("\n")){
             String[] split = text.split("\n");
             ArrayList<Float> widths = new ArrayList<>(split.length);
             for (String s : split){
                 //传入String的宽度
                 float width = textView.getPaint().measureText(s);
                 widths.add(width);
             }
            measureWidth = (float) Collections.max(widths);
         }else {
             measureWidth = textView.getPaint().measureText(text);
         }

        float roatWidth = textView.getWidth()
                 -paddingLeft
                 -paddingRight;
        // The result is capped by the width minus the side paddings; a measured 120 in a 100-wide
        // view with paddings 10 and 10 returns 80.
        return measureWidth>roatWidth?roatWidth:measureWidth;
    }

}
