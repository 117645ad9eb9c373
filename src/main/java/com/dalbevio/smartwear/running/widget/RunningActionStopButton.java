/*
 * Turns the action button into a hold-to-stop control. A press shrinks the image to 0.8, and if
 * the finger is still down when that ends, a value animator sweeps the progress ring from 0 to 360
 * degrees while the faint ring shows the full track. Each sweep update goes through onSweepUpdate,
 * which fires EndListener.onEnd once past 355 degrees or, after a release past 90, reports
 * onCancel and runs returnAnimator to scale back and sweep the ring to 0. The flags released,
 * stopping and endFired are shared between the touch handler and the animator callbacks.
 */
package com.dalbevio.smartwear.running.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import common.core.app.running.widget.DelayTask;

import java.util.ArrayList;

public class RunningActionStopButton extends RunningActionButton {

  public static final int DEFAULT_VALUE = 0;

  public AnimatorSet pressAnimator;
  public AnimatorSet returnAnimator;
  public AnimatorSet releaseAnimator;

  public ValueAnimator sweepUpAnimator;
  public ValueAnimator sweepDownAnimator;
  public float sweepAngle;

  public EndListener endListener;
  public ActionListener actionListener;

  public boolean active;
  public boolean paused;
  public boolean released;
  public boolean stopping;

  // endFired存在的意义在于，防止执行多次endListener的回调
  public boolean endFired;

  public DelayTask holdTimer;

  public RunningActionStopButton(Context context) {
    this(context, null);
  }

  public RunningActionStopButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RunningActionStopButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Turns off the base area check, and the image listener is replaced with one that returns
    // handleTouch's result.
    super.setInterceptTouchArea(false);
    pressAnimator = new AnimatorSet();
    returnAnimator = new AnimatorSet();
    releaseAnimator = new AnimatorSet();
    sweepAngle = DEFAULT_VALUE;

    active = false;
    paused = false;
    released = false;
    stopping = false;
    endFired = false;

    getImageView()
        .setOnTouchListener(
            (v, event) -> handleTouch(v, event));

    // DelayTask wraps finishStop with a 2000 ms delay; the press handler cancels any pending
    // future it holds.
    holdTimer =
        new DelayTask(
            () -> finishStop(this), 2000L);

    pressAnimator.playTogether(
        ObjectAnimator.ofFloat(getImageView(), View.SCALE_X.getName(), 0.8f),
        ObjectAnimator.ofFloat(getImageView(), View.SCALE_Y.getName(), 0.8f));
    // If the press animation is cancelled, releaseAnimator scales the image back to 1.
    pressAnimator.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationCancel(Animator animation) {
            releaseAnimator.start();
          }

          @Override
          public void onAnimationEnd(Animator animation) {
            // 长按开始
            super.onAnimationEnd(animation);
            // The sweep starts only when the finger is still down at the end of the press shrink.
            if (!released) {
              if (!sweepUpAnimator.isStarted()) {
                sweepUpAnimator.start();
              }
            }
          }
        });

    pressAnimator.setDuration(150);
    // Built while sweepAngle is 0, and its values are never reset, so the sweep runs from 0 to
    // 360.
    sweepUpAnimator = ValueAnimator.ofFloat(sweepAngle, 360f);
    sweepUpAnimator.addUpdateListener(
        (animation) -> onSweepUpdate(RunningActionStopButton.this, animation));
    sweepUpAnimator.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationStart(Animator animation) {
            stopping = true;
          }
        });

    // Starts as 0 to 0; onSweepUpdate sets its start to the current angle before each rollback.
    sweepDownAnimator = ValueAnimator.ofFloat(sweepAngle, 0f);
    sweepDownAnimator.addUpdateListener(
        (animation) -> forwardSweepUpdate(RunningActionStopButton.this, animation));
    sweepDownAnimator.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationStart(Animator animation) {
            stopping = true;
          }

          @Override
          public void onAnimationEnd(Animator animation) {
            stopping = false;
          }
        });

    releaseAnimator.playTogether(
        ObjectAnimator.ofFloat(getImageView(), View.SCALE_X.getName(), 1f),
        ObjectAnimator.ofFloat(getImageView(), View.SCALE_Y.getName(), 1f));
    releaseAnimator.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
          }
        });

    releaseAnimator.setDuration(150);
    // returnAnimator plays releaseAnimator's two scale-to-1 animators together with
    // sweepDownAnimator over 150 ms, so the image and the ring return in step.
    ArrayList<Animator> items = releaseAnimator.getChildAnimations();
    items.add(sweepDownAnimator);
    returnAnimator.playTogether(items);
    returnAnimator.setDuration(150);
    returnAnimator.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationStart(Animator animation) {
            stopping = true;
          }

          @Override
          public void onAnimationEnd(Animator animation) {
            stopping = false;
          }
        });
  }

  public static void forwardSweepUpdate(
      RunningActionStopButton v, ValueAnimator valueAnimator) {
    v.setTargetSweepAngle(valueAnimator);
  }

  /**
   * Resets the ring to 0, reports onStop and hides the faint ring.
   */
  public static void finishStop(RunningActionStopButton v) {
    // 结束了结束了 ~~~~，停止了停止了，恢复原点
    v.setSweepAngle(0f);
    if (v.actionListener != null) {
      v.actionListener.onStop();
    }
    v.faintProgressCircle.setSweepAngle(0);
  }

  public static void onSweepUpdate(
      RunningActionStopButton v, ValueAnimator valueAnimator) {
    float val = (float) valueAnimator.getAnimatedValue();
    // Below 90 degrees only the ring moves; from 90 on, stopping clears so the sweep no longer
    // blocks a new press.
    if (val >= 90) {
      // 正在运行中
      v.stopping = false;
      // 在90度到360度之间手指松开了，取消本次动作
      if (v.released && !v.returnAnimator.isStarted() && !v.releaseAnimator.isStarted()) {
        if (v.actionListener != null) {
          v.actionListener.onCancel();
        }
        // 隐藏倒计时背景圈
        v.faintProgressCircle.setSweepAngle(0f);
        // 执行回滚动作
        v.sweepDownAnimator.setFloatValues(v.sweepAngle, 0f);
        v.returnAnimator.start();
      } else {
        // 执行结束
        if (null != v.endListener && !v.endFired) {
          // onEnd fires on the first update above 355 rather than at exactly 360; for example, an
          // update at 357 fires it, and endFired blocks later ones until the next press.
          if (val > 355) {
            v.endFired = true;
            v.endListener.onEnd();
          }
        }
      }
    }
    // Keeping sweepAngle current lets a rollback start from the shown angle.
    v.setSweepAngle(val);
  }

  @Override
  public boolean handleTouch(View v, MotionEvent event) {
    // A disabled button consumes the event with no effect.
    if (!isEnabled()) {
      // 如果切换为禁止状态则中断按压事件
      return true;
    }

    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // 动画进行中时忽略按下
      if (pressAnimator.isStarted() || stopping || releaseAnimator.isStarted()) {
        return true;
      }
      if (null != this.actionListener) {
        this.actionListener.onStart();
      }

      // Clears the release and end flags for the new hold, cancels a pending holdTimer future and
      // stops any rollback in progress before the press shrink starts.
      released = false;
      endFired = false;
      if (null != holdTimer.future) holdTimer.future.cancel(true);
      if (null != this.returnAnimator && this.returnAnimator.isStarted()) {
        this.returnAnimator.cancel();
      }

      pressAnimator.start();
      faintProgressCircle.setSweepAngle(360f);
      if (null != this.endListener) {
        this.endListener.onBegin();
      }
      return true;
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      // A release clears the ring and reports onStop at once; the running sweep sees released on
      // its next update at or above 90 and then starts the rollback and onCancel.
      released = true;
      // 复原
      setSweepAngle(0f);
      if (this.actionListener != null) {
        this.actionListener.onStop();
      }
      faintProgressCircle.setSweepAngle(0f);

      return true;
    }

    // Other actions such as MOVE or CANCEL return false, and the image's listener passes that
    // result back.
    return false;
  }

  private void setSweepAngle(float angle) {
    sweepAngle = angle;
    progressCircle.setSweepAngle(angle);
  }

  private void setTargetSweepAngle(ValueAnimator valueAnimator) {
    setSweepAngle((float) valueAnimator.getAnimatedValue());
  }

  public void setOnActionListener(ActionListener listener) {
    this.actionListener = listener;
  }

  public void setOnEndListener(EndListener listener) {
    this.endListener = listener;
  }

  /**
   * For one hold, onStart comes on press, onStop on every release, and onCancel when a released
   * sweep passes 90 degrees and rolls back.
   */
  public interface ActionListener {

    /** 按压动作开始 */
    void onStart();

    /** 按压动作停止,并非成功结束 */
    void onStop();

    /** 动作取消，某个因素打断了动作 */
    void onCancel();
  }

  /**
   * onBegin fires on each accepted press; onEnd fires at most once per press, when the sweep
   * passes 355 degrees.
   */
  public interface EndListener {

    /** 按压进度完成，达到动作结束 */
    void onEnd();

    void onBegin();
  }
}
