/*
 * Draws a vertical A to Z index strip on a rounded background and reports which letter is under
 * the finger. In dispatchTouchEvent the touch y is divided by the view height and multiplied by
 * the letter count to get an index. Down and move report a letter only when that index changes, a
 * listener is set and the index is in range. Up clears the selection, and onDraw highlights
 * selectedIndex.
 */
package com.dalbevio.smartwear.diagnosis.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalbevio.smartwear.diagnosis.AllCityActivity;
import com.fuyunhealth.guard.R;

import app.core.base.util.ScreenUtils;

public class LetterListView extends View {
    public OnLetterChangedListener listener;
    public String[] letters  = new String[] {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    /**
     * -1 means no letter is highlighted.
     */
    public int selectedIndex=-1;
    /**
     * Shared by every letter and reset after each one is drawn.
     */
    public Paint textPaint = new Paint();
    //字体默认颜色
    public int normalColor = Color.parseColor("#858585");
    //字体选中颜色
    public int selectedColor = Color.parseColor("#E0936F");
    //字体大小
    public int textSize;
    //背景画笔
    public Paint bgPaint;
    public RectF rect = new RectF();

    public LetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public LetterListView(Context context) {
        super(context);
        setup(context);
    }

    public void setup(Context context){
        // The 12 is converted to pixels through ScreenUtils.toPx.
        textSize = (int) ScreenUtils.toPx(12);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(context.getResources().getColor(R.color.a_));
        bgPaint.setAntiAlias(true);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y= event.getY();
        final int oldChoice=selectedIndex;
        final OnLetterChangedListener listener = this.listener;
        //选择的位置
        int choice = (int) ((y/getHeight()) * letters.length);

        switch (action){
            case MotionEvent.ACTION_UP:

                // Lifting the finger clears the highlight at the redraw below.
                choice=-1;
                break;
            case MotionEvent.ACTION_DOWN:
                // Returns true without redrawing when the index is unchanged, no listener is set,
                // or the finger is outside the strip.
                if (oldChoice==choice||listener==null||choice<0||choice>=letters.length){
                    return true;
                }
                String letter = letters[choice];
                ((AllCityActivity) listener).onLetterChanged(letter);
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldChoice==choice||listener==null||choice<0||choice>=letters.length){
                    return true;
                }
                String movedLetter = letters[choice];
                ((AllCityActivity) listener).onLetterChanged(movedLetter);
                break;

            default:
                // Other actions, such as cancel, are consumed and change nothing.
                return true;
        }

        selectedIndex=choice;
        invalidate();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
//绘制背景
        rect.set(0,0,getWidth(),getHeight());
        // A corner radius equal to the width gives the strip fully rounded ends.
        canvas.drawRoundRect(rect,getWidth(),getWidth(),bgPaint);
        //每个格子的高度
        int height=getHeight()/letters.length;
//绘制字母
        for (int i =0; i<letters.length;i++ ){
            textPaint.setColor(normalColor);
            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);
            if (i==selectedIndex){
                textPaint.setColor(selectedColor);
                textPaint.setFakeBoldText(true);
            }

            float x = getWidth()/2-textPaint.measureText(letters[i])/2;

            // Each letter's baseline sits at the bottom of its cell; with 20 px cells, "A" is
            // drawn at y 20.
            float y = height*i+ height;
            canvas.drawText(letters[i],x,y,textPaint);
            // The reset clears the bold and colour settings, which is why colour, size and
            // anti-aliasing are set again on each pass.
            textPaint.reset();


        }
    }

    public void setOnTouchingLetterChangedListener(
            OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

}
