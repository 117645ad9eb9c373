/*
 * Shows a watch's connection state, heart rate and battery in an expandable panel, plus a
 * dismissable tip line. onFinishInflate looks up the child views, stores the panel's target width
 * in dp as an Integer tag, wires throttled clicks and creates the handler. Several methods
 * dereference these fields without null checks, so they need it to have run. setWatchStatus and
 * setConnectWatch pick one of four looks; the update methods write values and widen the panel
 * through adjustLayoutWidth; shrink halves sizes and lowers the tag width. tipsVisible and
 * watchStatus together decide whether the tip shows.
 */
package com.dalbevio.smartwear.running.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.running.model.enums.ConnectWatchStatus;
import com.dalbevio.smartwear.running.util.ViewAnimFactory;
import com.fuyunhealth.guard.R;

import app.core.base.util.ScreenUtils;
import app.shared.main.ui.widget.WatchStatusClickConsumer;
import app.shared.main.ui.widget.WatchTipsCloseConsumer;
import lib.core.app.util.AppStatusChecker;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.concurrent.TimeUnit;

public class WatchInfoView extends RelativeLayout {

    /**
     * Its tag holds the width in dp that adjustLayoutWidth reads; the cast there requires an
     * Integer tag.
     */
    public LinearLayout statusLayout;

    public LinearLayout statusContainer;

    public FsTextView heartRateText;

    public FsTextView batteryText;

    public FsTextView heartRateLabel;

    public FsTextView unitLabel;

    public FsTextView statusText;

    public AppCompatImageView statusIcon;

    public FsTextView tipsText;

    //手表状态
    public ConnectWatchStatus watchStatus = ConnectWatchStatus.UNKNOWN;

    /**
     * Created in onFinishInflate; runs the delayed collapse after an animated update.
     */
    public Handler handler;

    //关闭
    public AppCompatImageView closeButton;

    public View tipsLayout;

    //映射层
    public View maskView;
    //心率
    public int heartRate;

    //设备电量
    public int battery;

    //是否显示提示
    public boolean tipsVisible = true;

    public WatchInfoView(Context context) {
        super(context);
    }

    public WatchInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WatchInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        statusLayout = findViewById(R.id.r5);
        statusContainer = findViewById(R.id.qx);
        heartRateText = findViewById(R.id.a65);
        batteryText = findViewById(R.id.a4o);
        heartRateLabel = findViewById(R.id.a68);
        unitLabel = findViewById(R.id.a4p);
        statusText = findViewById(R.id.a8m);
        statusIcon = findViewById(R.id.nf);
        tipsText = findViewById(R.id.a54);
        closeButton = findViewById(com.dalbevio.smarthealth.R.id.iv_close);
        tipsLayout = findViewById(R.id.w4);
        maskView = findViewById(R.id.a9g);

        // 190 dp is the normal panel width; shrink lowers it to 150.
        statusLayout.setTag(190);
        AppStatusChecker.clicks(statusContainer).throttleFirst(1, TimeUnit.SECONDS).subscribe(new WatchStatusClickConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        AppStatusChecker.clicks(closeButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new WatchTipsCloseConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        // The no-argument Handler binds to the inflating thread's looper, normally the UI thread,
        // so the posted collapse runs there.
        handler = new Handler();
    }

    /**
     * Not idempotent: each call halves heights, container width and three text sizes again, sets
     * the icon to 45 raw pixels, not dp, and cuts the labels to two thirds.
     */
    public void shrink() {
        int childParams = statusLayout.getLayoutParams().height;
        statusLayout.getLayoutParams().height = childParams/2;

        statusLayout.setPadding(statusLayout.getPaddingLeft(), statusLayout.getPaddingTop(), 0, statusLayout.getPaddingBottom());

        childParams = statusContainer.getLayoutParams().height;
        statusContainer.getLayoutParams().height = childParams / 2;

        childParams = statusContainer.getLayoutParams().width;
        statusContainer.getLayoutParams().width = childParams / 2;

        statusIcon.getLayoutParams().height = 45;
        statusIcon.getLayoutParams().width = 45;

        // getTextSize returns pixels, so the size is set back in PX units: 36 px becomes 18 px.
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, statusText.getTextSize() / 2.0F);
        batteryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, batteryText.getTextSize() / 2.0F);
        heartRateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, heartRateText.getTextSize() / 2.0F);
        unitLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitLabel.getTextSize() * 2.0F / 3.0F);
        heartRateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, heartRateLabel.getTextSize() * 2.0F / 3.0F);

        statusLayout.setTag(150);
    }

    /**
     * Heart rate 0 or below shows "--"; battery 0 shows "0%" here but "--" in updateBattery,
     * because this check uses >= 0.
     */
    public void updateHeartRateAndBattery(int heartRate, int battery, boolean animate) {
        this.heartRate = heartRate;
        this.battery = battery;
        if (heartRateText != null) {
            heartRateText.setText(heartRate <= 0 ? "--" : String.valueOf(heartRate));
        }
        if (batteryText != null) {
            batteryText.setText(battery >= 0 ? battery + "%" : "--");
        }
        // Animates the "width" property of a ViewAnimFactory wrapping the panel from 0 to 190 dp
        // minus the right margin over 300 ms, e.g. density 3 and margin 30 px give 540 px; it uses
        // 190 directly, not the tag.
        if (animate) {
            // 展开后2秒再收起
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusLayout.getLayoutParams();
            ViewAnimFactory viewAnimFactory = new ViewAnimFactory();
            viewAnimFactory.setView(statusLayout);
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(viewAnimFactory, "width",
                    new int[]{0, (int) (ScreenUtils.dp2px(190.0F) - params.rightMargin)});
            objectAnimator.setDuration(300L);
            objectAnimator.start();
            // Layout params are read again when the collapse runs, 2000 ms later, so a margin
            // changed in between is used.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusLayout.getLayoutParams();
                    ViewAnimFactory viewAnimFactory = new ViewAnimFactory();
                    viewAnimFactory.setView(statusLayout);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofInt(viewAnimFactory, "width",
                            new int[]{(int) (ScreenUtils.dp2px(190.0F) - params.rightMargin), 0});
                    objectAnimator.setDuration(300L);
                    objectAnimator.start();
                }
            }, 2000L);
        } else {
            if (statusLayout.getVisibility() != VISIBLE) {
                statusLayout.setVisibility(VISIBLE);
            }
            // WRAP_CONTENT (-2), MATCH_PARENT (-1) and a collapsed 0 all pass this check and get a
            // fixed width.
            if (statusLayout.getLayoutParams().width <= 0) {
                adjustLayoutWidth();
            }
        }
    }

    public void updateBattery(int battery) {
        this.battery = battery;
        if (batteryText != null) {
            batteryText.setText(battery <= 0 ? "--" : battery + "%");
        }
        // Shows and re-widens the panel whatever the current watch status is.
        statusLayout.setVisibility(VISIBLE);
        adjustLayoutWidth();
    }

    public void updateHeartRate(int heartRate) {
        this.heartRate = heartRate;
        if (heartRateText != null) {
            heartRateText.setText(heartRate <= 0 ? "--" : String.valueOf(heartRate));
        }
        statusLayout.setVisibility(VISIBLE);
        adjustLayoutWidth();
    }

    /**
     * Width is the tag's dp minus the right margin: tag 190 at density 2 with a 20 px margin gives
     * 360 px.
     */
    public final void adjustLayoutWidth() {
        if (statusLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusLayout.getLayoutParams();
            params.width = (int) (ScreenUtils.dp2px((Integer) statusLayout.getTag()) - params.rightMargin);

            // Only labels longer than three characters qualify: applyMode's "实时心率" (four) does,
            // "心率" (two) does not.
            if (heartRateLabel != null && heartRateLabel.getText().toString().length() > 3) {
                statusLayout.setPadding((int) ScreenUtils.dp2px(15), statusLayout.getPaddingTop(), statusLayout.getPaddingRight(), statusLayout.getPaddingBottom());
                View divider = findViewById(com.dalbevio.smarthealth.R.id.divider);
                LinearLayout contentLayout = findViewById(R.id.q3);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) divider.getLayoutParams();
                LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                params1.leftMargin = (int) ScreenUtils.dp2px(10.5F);
                contentParams.leftMargin = (int) ScreenUtils.dp2px(10.5F);
                // Overrides the tag width, so a shrunk panel with the long label is also set to
                // 197 dp.
                params.width = (int) (ScreenUtils.dp2px(197) - params.rightMargin);
            }
        }
    }

    /**
     * Call before adjustLayoutWidth, whose width choice depends on the label set here;
     * healthDataSource values other than 0 or 1 leave the label unchanged.
     */
    public void applyMode(int healthDataSource, boolean btnShow) {
        if (btnShow) {
            heartRateText.setTextColor(getResources().getColor(R.color.ay));
            batteryText.setTextColor(getResources().getColor(R.color.ay));
            heartRateLabel.setTextColor(Color.parseColor("#B3333333"));
            unitLabel.setTextColor(Color.parseColor("#B3333333"));

            statusLayout.setBackgroundResource(R.drawable.f6);
            statusContainer.setBackgroundResource(R.drawable.ew);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) statusLayout.getLayoutParams();
            // E.g. a 90 px container gives a 30 px right margin, which every later width
            // calculation subtracts.
            params2.rightMargin = statusContainer.getLayoutParams().width / 3;
        }

        switch (healthDataSource) {
            case 0:
                heartRateLabel.setText("心率");
                break;
            case 1:
                heartRateLabel.setText("实时心率");
                break;
        }
    }

    /**
     * 更新手表状态
     */
    public void setWatchStatus(ConnectWatchStatus newStatus) {
        watchStatus = newStatus;
        if (watchStatus == ConnectWatchStatus.UNBIND) {
            if (statusLayout != null) {
                statusLayout.setVisibility(GONE);
            }
            if (statusText != null) {
                statusText.setText("未绑定");
                statusText.setTextColor(getResources().getColor(R.color.ay));
            }
            if (statusIcon != null) {
                statusIcon.setImageResource(R.drawable.sf);
            }
        } else if (watchStatus == ConnectWatchStatus.DISCONNECT) {
            showDisabled();
        } else if (watchStatus == ConnectWatchStatus.CONNECT) {
            showEnabled();
        } else {
            showNotPurchased();
        }
    }

    /**
     * 未购买
     */
    public final void showNotPurchased() {
        if (statusLayout != null) {
            statusLayout.setVisibility(GONE);
        }
        if (statusText != null) {
            statusText.setText("去购买");
            statusText.setTextColor(getResources().getColor(R.color.ay));
        }
        if (statusIcon != null) {
            statusIcon.setImageResource(R.drawable.sf);
        }
        if (maskView != null) {
            maskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 已启用
     */
    public final void showEnabled() {
        if (statusLayout != null) {
            statusLayout.setVisibility(VISIBLE);
        }
        if (statusText != null) {
            statusText.setText("已启用");
            statusText.setTextColor(getResources().getColor(R.color.bn));
        }
        if (statusIcon != null) {
            statusIcon.setImageResource(R.drawable.sg);
        }
        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }
    }

    /**
     * 未启用
     */
    public final void showDisabled() {
        if (statusLayout != null) {
            statusLayout.setVisibility(GONE);
        }
        if (statusText != null) {
            statusText.setText("未启用");
            statusText.setTextColor(getResources().getColor(R.color.ay));
        }
        if (statusIcon != null) {
            statusIcon.setImageResource(R.drawable.sf);
        }
        if (handler != null) {
            // Removes only callbacks and messages posted with this view as their token.
            handler.removeCallbacksAndMessages(this);
        }
        if (maskView != null) {
            maskView.setVisibility(View.VISIBLE);
        }
    }


    public void setConnectWatch(boolean isConnect) {
        if (isConnect) {
            showEnabled();
        } else {
            showDisabled();
        }
    }


    //设置显示消息
    public void setTips(String tip, int index) {
        try {
            if (tipsText != null && tipsLayout != null) {
                if (TextUtils.isEmpty(tip)) {
                    tipsLayout.setVisibility(GONE);
                } else {
                    tipsLayout.setVisibility(tipsVisible ? VISIBLE : GONE);
                    tipsText.setText(tip);
                    //更新位置
                    if (index > 0 && tipsVisible) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipsLayout.getLayoutParams();
                        // Top margin becomes (55 + index) dp, each part truncated separately:
                        // index 10 at density 3 gives 165 + 30 = 195 px.
                        params.topMargin = (int) (55*ScreenUtils.getDensity() + (int)(index
                                *ScreenUtils.getDensity()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public ConnectWatchStatus getWatchStatus() {
        return watchStatus;
    }

    public StatusClickListener statusClickListener;

    public void setOnStatusClickListener(StatusClickListener statusClickListener) {
        this.statusClickListener = statusClickListener;
    }

    public interface StatusClickListener {
        void onStatusClick(ConnectWatchStatus status);
    }

    public TipsChangeListener tipsChangeListener;

    public void setOnTipsChangeListener(TipsChangeListener tipsChangeListener) {
        this.tipsChangeListener = tipsChangeListener;
    }

    public interface TipsChangeListener {
    }

    /**
     * 设置是否消息
     */
    public void setTipsVisibility(boolean visible) {
        tipsVisible = visible;
        if (tipsLayout != null) {
            tipsLayout.setVisibility(visible && (getWatchStatus() == ConnectWatchStatus.CONNECT
                    || getWatchStatus() == ConnectWatchStatus.DISCONNECT) ? VISIBLE : GONE);
        }
    }
}
