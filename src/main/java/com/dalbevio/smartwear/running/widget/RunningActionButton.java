/*
 * Builds a round action button from an inflated layout: an image whose background gives the button
 * its shape and color, a label with an optional top icon, and two progress rings whose color comes
 * from the same attribute, the faint one at reduced alpha. Touches on the image scale it up on
 * press and back on release, and a release that passes the area check calls performClick. show and
 * hide animate the image scale and label alpha and set busy, which makes releases skip the click
 * handling until the label animation ends. Subclasses can override handleTouch because the image's
 * listener calls it.
 */
package com.dalbevio.smartwear.running.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.dalbevio.framework.widget.FsTextView;
import com.fuyunhealth.guard.R;

import common.core.app.StyleableAttrs;
import app.core.base.util.ScreenUtils;

public class RunningActionButton extends RelativeLayout {

  public RunningActionProgressCircle progressCircle;

  public RunningActionProgressCircle faintProgressCircle;

  public ImageView imageView;

  public RelativeLayout container;

  public FsTextView textView;

  /** 动画忙碌 */
  public boolean busy;

  /** 按下放大动画进行中 */
  public boolean inside;

  public RunningActionButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /** 点击区域判定 */
  public boolean interceptTouchArea = true;

  public RunningActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater inflater = LayoutInflater.from(context);
    // Inflates with attachToRoot true, so the children become part of this layout and are found on
    // it.
    View contentView = inflater.inflate(R.layout.ge,this,true);
    textView = contentView.findViewById(R.id.a1i);
    container = contentView.findViewById(R.id.vn);
    imageView = contentView.findViewById(R.id.ce);
    progressCircle = contentView.findViewById(R.id.u_);
    faintProgressCircle = contentView.findViewById(R.id.ua);

    TypedArray a =
        context.obtainStyledAttributes(attrs, StyleableAttrs.RUNNING_ACTION_BUTTON);

    // Attribute 2 sets the elevation for the image, the label and both rings; the default of 4 is
    // in pixels.
    float elevation =
        a.getDimension(2, 4);
    // Attributes 12 and 6 give the image width and height in pixels, each with a default of 90 dp.
    int buttonSize =
        a.getDimensionPixelOffset(
            12, (int) ScreenUtils.dp2px(90));
    int buttonHeight =
        a.getDimensionPixelOffset(
            6, (int) ScreenUtils.dp2px(90));
    textView.setElevation(elevation);
    imageView.setElevation(elevation);
    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
    lp.width = buttonSize;
    lp.height = buttonHeight;
    imageView.setLayoutParams(lp);

    ViewGroup.LayoutParams lp_1 = container.getLayoutParams();
    // The container is 10% larger plus 10 pixels, so the image still fits when the press animation
    // scales it to 1.1; for example, a 270 px image gets a 307 px container.
    lp_1.height = (int) (lp.height * 1.1f) + 10;
    lp_1.width = (int) (lp.width * 1.1f) + 10;
    container.setLayoutParams(lp_1);
    progressCircle.setElevation(elevation);
    faintProgressCircle.setElevation(elevation);

    textView.setText(a.getString(9));
    // Attribute 7 becomes a top compound drawable at its minimum size; setCompoundDrawables needs
    // the bounds set first.
    Drawable d = a.getDrawable(7);
    if (d != null) {
      d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
      textView.setCompoundDrawables(null, d, null, null);
    }
    progressCircle.setColor(
        a.getColor(
            8,
            ContextCompat.getColor(context, R.color.ae)));
    textView.setTextColor(
        a.getColor(
            10,
            ContextCompat.getColor(context, R.color.bp)));

    int colorBackground =
        a.getColor(
            3,
            ContextCompat.getColor(context, R.color.da));
    // Attribute 4's drawable becomes the background first, and the color then goes onto it.
    setDrawableBackground(
        a.getResourceId(4, R.drawable.d7));
    setColorBackground(colorBackground);
    // When attribute 11 is false, the button starts in the same state hide leaves it in: image
    // scaled to zero, label transparent, view invisible.
    if (!a.getBoolean(11, true)) {
      imageView.clearAnimation();
      imageView.setScaleY(0f);
      imageView.setScaleX(0f);
      textView.clearAnimation();
      textView.setAlpha(0f);
      setVisibility(INVISIBLE);
    }
    // Attribute 5 decides whether a release outside the view's bounds suppresses the click.
    interceptTouchArea =
        a.getBoolean(5, true);
    // Masking with 0x33ffffff keeps the RGB and clears the alpha bits outside 0x33; for example,
    // 0xFF112233 becomes 0x33112233.
    faintProgressCircle.setColor(
        a.getColor(
                8,
                ContextCompat.getColor(context, R.color.ae))
            & 0x33ffffff);
    a.recycle();

    imageView.setOnTouchListener(
        (v, event) -> {
          // The listener always consumes the event, so the image gets the whole gesture whatever
          // handleTouch returns.
          handleTouch(v, event);
          return true;
        });
  }

  public boolean handleTouch(View v, MotionEvent event) {
    // On press the image grows to 1.1 over 120 ms, and inside stays true until that animation
    // ends.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      inside = true;
      imageView
          .animate()
          .scaleX(1.1f)
          .scaleY(1.1f)
          .setDuration(120)
          .setListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
              inside = false;
            }
          })
          .start();
    } else if (event.getAction() == MotionEvent.ACTION_UP
        || event.getAction() == MotionEvent.ACTION_CANCEL) {
      // While busy, release handling is skipped entirely.
      if (!busy) {
        // If the grow animation is still running, an end listener is installed on the image's
        // animator to call handleTouchUp when it ends; otherwise the release is handled at once.
        if (inside) {
          imageView
              .animate()
              .setListener(
                  new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                      handleTouchUp(event);
                      super.onAnimationEnd(animation);
                    }
                  });
        } else {
          handleTouchUp(event);
        }
      }
    }
    return true;
  }

  public final void handleTouchUp(MotionEvent event) {
    // The shrink back to scale 1 also clears any listener left from the press.
    imageView.animate().scaleX(1).scaleY(1).setDuration(120).setListener(null).start();
    if (event.getAction() == MotionEvent.ACTION_UP) {
      boolean click = true;
      // Turns the raw screen position into view-local coordinates; for example, a view at screen x
      // 100 with width 200 and a raw x of 350 gives 250, which is outside and cancels the click.
      if (interceptTouchArea) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int positionX = (int) (event.getRawX() - location[0]);
        int positionY = (int) (event.getRawY() - location[1]);

        if (positionX < 0 || positionX > getWidth() || positionY < 0 || positionY > getHeight()) {
          click = false;
        }
        // A second check compares the raw X with getX, the view's position within its parent.
        if (event.getRawX() < getX() || event.getRawX() > getX() + getWidth()) {
          click = false;
        }
      }
      if (click) {
        performClick();
      }
    }
  }

  /**
   * Cancels running image and label animations, shrinks the image to zero and fades the label over
   * 200 ms; only after the label fade ends does the view become INVISIBLE and busy clear.
   */
  public void hide() {
    busy = true;
    imageView.animate().cancel();
    imageView.animate().scaleX(0).scaleY(0).setDuration(200).start();
    textView.animate().cancel();
    textView
        .animate()
        .alpha(0f)
        .setDuration(200)
        .setStartDelay(0)
        .setListener(
            new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
                busy = false;
              }
            })
        .start();
  }

  /**
   * Unlike the constructor, this sizes the container to only 1.1 times the image, without the
   * extra 10 pixels.
   */
  public void setButtonSize(int width, int height) {
    int buttonSize = width;
    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
    lp.width = buttonSize;
    lp.height = height;
    imageView.setLayoutParams(lp);

    ViewGroup.LayoutParams lp_1 = container.getLayoutParams();
    lp_1.height = (int) (lp.height * 1.1f);
    lp_1.width = (int) (lp.width * 1.1f);
    container.setLayoutParams(lp_1);
  }

  /**
   * Makes the view visible at once, pulses the image from its current scale to 1.1 and back to 1
   * in two 200 ms steps, and fades the label in after a 150 ms delay; busy clears when the fade
   * ends.
   */
  public void show() {
    busy = true;
    imageView.clearAnimation();
    ObjectAnimator scaleUp =
        ObjectAnimator.ofPropertyValuesHolder(
                imageView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.1f))
            .setDuration(200);
    ObjectAnimator scaleDown =
        ObjectAnimator.ofPropertyValuesHolder(
                imageView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f))
            .setDuration(200);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playSequentially(scaleUp, scaleDown);
    animatorSet.start();

    textView.animate().cancel();
    setVisibility(VISIBLE);
    textView
        .animate()
        .alpha(1f)
        .setDuration(200)
        .setStartDelay(150)
        .setListener(
            new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                busy = false;
              }
            })
        .start();
  }

  public ImageView getImageView() {
    return imageView;
  }

  /**
   * The cast requires the image background to be a GradientDrawable, which is why the constructor
   * sets the drawable background before the color. Clearing the image bitmap leaves only the
   * background visible.
   */
  public void setColorBackground(int color) {
    GradientDrawable drawable = (GradientDrawable) imageView.getBackground();
    drawable.setColor(color);
    imageView.setImageBitmap(null);
  }

  /**
   * Replaces the label's top icon; the drawable needs bounds before setCompoundDrawables.
   */
  public void setDrawable(@DrawableRes final int resId) {
    Drawable drawable = getResources().getDrawable(resId);
    if (drawable != null) {
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      textView.setCompoundDrawables(null, drawable, null, null);
    }
  }

  public void setDrawableBackground(int resId) {
    imageView.setBackgroundResource(resId);
    imageView.setImageBitmap(null);
  }

  public void setInterceptTouchArea(boolean interceptTouchArea) {
    this.interceptTouchArea = interceptTouchArea;
  }

  public View.OnTouchListener touchListener;

  /**
   * Stores the listener instead of registering it on this view, so the image's own listener from
   * the constructor keeps handling touches.
   */
  @Override
  public void setOnTouchListener(View.OnTouchListener l) {
    touchListener = l;
  }

  public void setText(String text) {
    textView.setText(text);
  }

  /**
   * An empty or null path restores the default typeface, and a path that fails to load is caught
   * and leaves the current typeface in place. The subpixel and antialias flags are added only for
   * an asset font.
   */
  public void setTextFont(String fontPath) {

    try {
      if (TextUtils.isEmpty(fontPath)) {
        textView.setTypeface(Typeface.DEFAULT);
        return;
      }

      Typeface tf = Typeface.createFromAsset(getContext().getAssets(), fontPath);
      textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
      textView.setTypeface(tf);
    } catch (Exception e) {
    }
  }

  /**
   * The size is in density-independent pixels rather than scaled pixels, so the system font scale
   * does not apply.
   */
  public void setTextSize(int fontSize) {
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
  }
}
