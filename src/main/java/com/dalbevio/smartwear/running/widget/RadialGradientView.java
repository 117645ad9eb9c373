/*
 * Fills the whole view with a three-colour radial gradient centred in the view. onMeasure rebuilds
 * the shader from the measure spec sizes, and onDraw paints the full canvas with it.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class RadialGradientView extends View {
    
    public Shader gradientShader;
    
    public Paint paint = new Paint();
    
    public RadialGradientView(Context context) {
        this(context, null);
    }
    
    public RadialGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    @Override
    public void onDraw(Canvas canvas) {
        paint.setShader(gradientShader);
        canvas.drawPaint(paint);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The radius is half the longer side, so a 400 x 600 view gets a 300 px radius. A null
        // positions array spaces the three colours evenly, and CLAMP repeats the last colour
        // beyond the radius, which covers the corners.
        gradientShader = new RadialGradient(width / 2, height / 2,
            height > width ? height / 2 : width / 2, new int[] {0x00333333, 0x4c333333, 0x7f000000},
            null,
            Shader.TileMode.CLAMP);
    
    }
}
