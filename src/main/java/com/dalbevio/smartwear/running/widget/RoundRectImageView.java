/*
 * Draws the image with rounded corners by painting a white rounded-rectangle mask into an
 * offscreen bitmap, then drawing the source bitmap over it with SRC_IN so only pixels inside the
 * mask stay. A color drawable is first turned into a bitmap the size of the view, while other
 * drawables are read as bitmaps. The clipSide value can square off one half of the shape so only
 * the top or the bottom corners stay rounded. Without a drawable, the normal ImageView drawing
 * runs.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import common.core.app.StyleableAttrs;
import app.core.base.util.ScreenUtils;

/** 圆角加裁切 */
public class RoundRectImageView extends AppCompatImageView {

  /** 圆角弧度 */
  public int radius;

  /** 裁切边 */
  public String clipSide;

  /**
   * Shared across draws: onDraw sets an SRC_IN xfermode on it for the bitmap pass and resets it
   * before the final draw, so the view canvas is drawn without that mode.
   */
  public Paint paint = new Paint();

  public RoundRectImageView(Context context) {
    this(context, null);
  }

  public RoundRectImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundRectImageView(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray t = context.obtainStyledAttributes(attrs, StyleableAttrs.ROUND_RECT_IMAGE_VIEW);
    // Attribute 0 gives the corner radius in pixels, with a default of 16 dp converted to pixels;
    // the float is truncated to an int.
    radius = (int) t.getDimension(0, ScreenUtils.dp2px(16));
    // Null when the attribute is absent, which leaves all four corners rounded.
    clipSide = t.getString(1);
    t.recycle();
  }

  @Override
  public void onDraw(Canvas canvas) {
    Drawable drawable = getDrawable();
    if (drawable != null) {
      Bitmap bitmap;
      if (drawable instanceof ColorDrawable) {
        ColorDrawable colorDrawable = (ColorDrawable) drawable;
        int width = getWidth();
        int height = getHeight();
        // The solid color fills a bitmap the size of the view, so the mask below is worked out in
        // view pixels.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colorDrawable.getColor());
      } else {
        bitmap = ((BitmapDrawable) drawable).getBitmap();
      }
      // 圆角半径
      int r = radius;
      // 初始化一个与源图等大的bitmap，作为结果的第一层
      Bitmap roundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
      // 初始化canvas
      Canvas tempCanvas = new Canvas(roundBitmap);
      // 形状的矩形
      Rect rect = new Rect(getPaddingLeft(),
          getPaddingTop(),
          bitmap.getWidth() - getPaddingRight(),
          bitmap.getHeight() - getPaddingBottom());
      RectF rectF = new RectF(rect);
      // 初始化paint
      paint.setAntiAlias(true);
      // 先画透
      tempCanvas.drawARGB(0, 0, 0, 0);
      // 白色不透
      paint.setColor(0xFFFFFFFF);
      // 优先针对特定边裁剪
      if ("top".equals(clipSide)) {
        // For "top", a plain rectangle covers the lower half of the shape, so together with the
        // rounded rect below only the top corners stay rounded; for example, top 0 and bottom 200
        // fill from y 100 to 200.
        tempCanvas.drawRect(rectF.left, (rectF.top + rectF.bottom) / 2f, rectF.right, rectF.bottom, paint);
      } else if ("bottom".equals(clipSide)) {
        // For "bottom", a plain rectangle from the top to half of rect.bottom squares the top
        // corners and leaves the bottom ones rounded.
        tempCanvas.drawRect(rectF.left, rectF.top, rectF.right, rectF.bottom / 2f, paint);
      }
      // 画圆角矩形
      tempCanvas.drawRoundRect(rectF, r, r, paint);
      // 初始化一个xfermode，用来切圆角
      PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
      paint.setXfermode(xfermode);
      // With SRC_IN, source pixels are kept only where the mask is opaque, so the bitmap is cut to
      // the mask shape and the padding areas stay transparent.
      tempCanvas.drawBitmap(bitmap, rect, rect, paint);
      Rect rect1 = new Rect(0, 0, roundBitmap.getWidth(), roundBitmap.getHeight());
      Rect rect2 = new Rect(0, 0, getWidth(), getHeight());
      paint.reset();
      // The masked bitmap is scaled from its own size to the full view bounds, so the ImageView
      // scale type plays no part here.
      canvas.drawBitmap(roundBitmap, rect1, rect2, paint);
    } else {
      super.onDraw(canvas);
    }
  }
}
