/*
 * Shows a GPS badge (a "GPS" label plus a signal icon) and, below it, an optional tips view, all
 * driven by AMap location updates. The constructors read the styled attributes first and then
 * build the badge in initViews. When autoStart is set, onAttachedToWindow starts locating. Each
 * location fix passes its horizontal accuracy to setGpsState, which maps it to -1, 0 or 1,
 * notifies the listeners, and swaps the icon and the tips view. Tips are removed before any new
 * tips view is added, so at most one is attached. release, which also runs on detach, stops and
 * destroys the location client.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalbevio.framework.widget.FsTextView;
import com.fuyunhealth.guard.R;

import app.core.base.util.ScreenUtils;
import g.k.c.c0.g.GpsTipsController;
import g.k.c.c0.p.GpsSettingsLinkSpan;
import common.core.app.StyleableAttrs;
import lib.core.app.util.AppStatusChecker;

/**
 * GPS数据显示控件
 */

public class GpsView extends LinearLayout {

    /**
     * Read from attribute index 2, defaulting to color ay. It is applied to the label only once,
     * in initViews, so later changes do not recolor it.
     */
    public int textColor;
    public AppCompatImageView icon;
    public View tipsView;
    /**
     * Created lazily by the first startGpsLocating call and reused by later calls. release sets it
     * back to null.
     */
    public AMapLocationClient locationClient;
    public OnListener listener;
    public OnGpsStateChangeListener stateChangeListener;
    /**
     * setGpsState casts this to GpsTipsController, so any other implementation throws
     * ClassCastException there.
     */
    public OnGpsStateUpdateListener stateUpdateListener;
    /**
     * 背景资源id
     */
    public int backgroundResId = -1;
    /**
     * 提示背景资源id
     */
    public int tipsBackgroundResId = -1;
    /**
     * 是否自动开启定位
     */
    public boolean autoStart = false;
    /**
     * Holds the accuracy-derived state from the last setGpsState call, stored before the
     * privacy/location override. It therefore can stay 1 while the icon shows -1. release sets it
     * to -1.
     */
    public int gpsState = 1;//-1地理位置权限未开启;0GPS信号差;1GPS信号好

    /**
     * Skips loadAttributes, so backgroundResId and tipsBackgroundResId stay -1, autoStart stays
     * false, and textColor stays 0.
     */
    public GpsView(Context context) {
        super(context);
        initViews();
    }

    public GpsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must run before initViews, because initViews reads backgroundResId and textColor when it
        // builds the badge.
        loadAttributes(attrs);
        initViews();
    }

    public GpsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
        initViews();
    }

    /**
     * Indexes 0 to 3 address StyleableAttrs.GPS_VIEW in order: background, autoStart, text color,
     * tips background. The TypedArray is recycled once the values are copied into the fields.
     */
    public final void loadAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleableAttrs.GPS_VIEW);
        backgroundResId = attributes.getResourceId(0, R.drawable.bg);
        tipsBackgroundResId = attributes.getResourceId(3, R.drawable.it);
        autoStart = attributes.getBoolean(1, false);
        textColor = attributes.getColor(2, getResources().getColor(R.color.ay));
        attributes.recycle();
    }

    public final void initViews() {
        setOrientation(VERTICAL);
        setBackground(null);
        float density = ScreenUtils.getDensity();
        // The icon is sized 14 by 10 dp in pixels. For example, a density of 2.0 gives 28 by 20
        // px, and the int cast truncates any fraction.
        int iconw = (int) (density * 14);
        int iconh = (int) (density * 10);

        LinearLayout containerView = new LinearLayout(getContext());
        containerView.setOrientation(HORIZONTAL);
        containerView.setBackgroundResource(backgroundResId);
        containerView.setElevation(7f);
        // setOutlineSpotShadowColor exists only from API 28, so older devices keep the default
        // shadow color.
        if (Build.VERSION.SDK_INT >= 28) {
            // 设置自定义阴影颜色
            containerView.setOutlineSpotShadowColor(getResources().getColor(R.color.bz));
        }
        containerView.setPadding((int) ScreenUtils.dpToPx(8), 0, (int) ScreenUtils.dpToPx(8), 0);


        FsTextView textview = new FsTextView(getContext());
        textview.setText("GPS");
        textview.setStroke(1);
        textview.setTextColor(textColor);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        LayoutParams viewLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewLayoutParams.gravity = (Gravity.CENTER_VERTICAL);
        containerView.addView(textview, viewLayoutParams);

        icon = new AppCompatImageView(getContext());
        icon.setImageResource(R.drawable.of);
        LayoutParams iconlp = new LayoutParams(iconw, iconh);
        iconlp.gravity = (Gravity.CENTER_VERTICAL);
        // setMargins takes raw pixels, so this 5 and the outer 10s do not scale with density,
        // unlike the 8 dp padding.
        iconlp.setMargins(5, 0, 0, 0);
        containerView.addView(icon, iconlp);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 10, 10, 10);

        // The badge is the first child of this vertical layout, so any tips view added later
        // appears below it.
        addView(containerView, layoutParams);

    }

    public final void hideTips() {
        if (null != tipsView) {
            removeView(tipsView);
            tipsView = null;
        }
    }

    public final void showTips() {
        // Removing the current tips first keeps a single tips view under the badge.
        hideTips();
        if (getContext() == null) {
            return;
        }
        // Inflated with no parent, so the view gets its layout params from the addView call below.
        tipsView = LayoutInflater.from(getContext()).inflate(R.layout.g3, null);
        tipsView.setBackgroundResource(tipsBackgroundResId);
        // With tips background oh, the text is a fixed two-line warning. Otherwise the first five
        // characters of string et are tinted, with no clickable span set.
        if (tipsBackgroundResId == R.drawable.oh) {
            TextView textview = (TextView) tipsView.findViewById(R.id.a86);
            textview.setText("信号较弱\n数据精准度低");
        } else {
            TextView textview = (TextView) tipsView.findViewById(R.id.a86);
            textview.setHighlightColor(android.graphics.Color.TRANSPARENT);
            SpannableString spannableString = new SpannableString(getResources().getString(R.string.et));
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF965B")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textview.setText(spannableString);
            textview.setMovementMethod(LinkMovementMethod.getInstance());
        }
        LayoutParams viewLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(tipsView, viewLayoutParams);
    }

    public void setOnGpsStateChangeListener(OnGpsStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public void setOnGpsStateUpdateListener(OnGpsStateUpdateListener listener) {
        this.stateUpdateListener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Locating starts on every attach while autoStart is true. Because detach releases the
        // client, each attach creates a new one.
        if (autoStart) {
            startGpsLocating();
        }

    }

    public void startGpsLocating() {
        // Without a context or privacy consent, no client is created. setGpsState(-1) drives the
        // UI into the permission state, since -1 is below 0.
        if (getContext() == null || !AppStatusChecker.isPrivacyAgreed(getContext())) {
            setGpsState(-1);
            return;
        }
        if (locationClient == null) {
            try {
                // Declares privacy display and consent to the AMap SDK before the client is
                // constructed.
                AMapLocationClient.updatePrivacyShow(getContext(), true, true);
                AMapLocationClient.updatePrivacyAgree(getContext(), true);
                locationClient = new AMapLocationClient(getContext());
                AMapLocationClientOption clientOption = new AMapLocationClientOption();
                clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                clientOption.setNeedAddress(false);
                // Requests a fix every 15 s (15 * 1000 ms), in high-accuracy mode and without
                // address lookup.
                clientOption.setInterval(15 * 1000);
                locationClient.setLocationOption(clientOption);
                locationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        float ae = aMapLocation.getAccuracy();
                        double lt = aMapLocation.getLatitude();
                        double len = aMapLocation.getLongitude();
                        double alt = aMapLocation.getAltitude();
                        // Only the accuracy drives the UI. The coordinates read above feed nothing
                        // else here.
                        setGpsState(aMapLocation.getAccuracy());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        locationClient.startLocation();
    }

    public void setGpsState(float accuracy) {
        //accuracy 水平精度，单位米
        int state;
        // Maps accuracy in meters to a state. For example, 45 gives 1 and 150 gives 0, while 250
        // or any negative value gives -1. Every value up to 60 counts as good.
        if (accuracy < 0 || accuracy > 200) {
            state = -1;
        } else if (accuracy <= 30) {
            state = 1;
        } else if (accuracy <= 60) {
            state = 1;
        } else {
            state = 0;
        }
        // The change listener fires only when the new state differs from the stored one. Since the
        // stored value starts at 1, a first fix that gives 1 does not notify.
        if (stateChangeListener != null && this.gpsState != state) {
            stateChangeListener.onGpsStateChanged(state);
        }
        if (stateUpdateListener != null) {
            GpsTipsController controller = (GpsTipsController) stateUpdateListener;
            // Tips on the controller's page watchInfoView are hidden only when privacy is agreed,
            // location is enabled and the state is 0 or -1. In every other case they are shown.
            if (controller.page.getContext() != null && controller.page.getContext().getApplicationInfo() != null) {
                if (AppStatusChecker.isPrivacyAgreed(controller.page.getContext())
                        && AppStatusChecker.isLocationEnabled(controller.page.getContext())
                        && (state == 0 || state == -1)) {
                    controller.page.watchInfoView.setTipsVisibility(false);
                } else {
                    controller.page.watchInfoView.setTipsVisibility(true);
                }
            }
        }
        this.gpsState = state;
        if (getContext() == null)
            return;
        // Lack of privacy consent or disabled location forces the display state to -1. gpsState
        // was already stored above and keeps the accuracy-derived value.
        if (!AppStatusChecker.isPrivacyAgreed(getContext()) || !AppStatusChecker.isLocationEnabled(getContext())) {
            state = -1;
        }
        //0GPS信号差;1GPS信号好;-1地理位置权限未开启
        switch (state) {
            case 1: {
                if (icon != null) {
                    icon.setImageResource(R.drawable.of);
                }
                hideTips();
                return;
            }
            case -1: {
                // If both checks pass, this -1 came from accuracy out of range, and control falls
                // through into case 0, which shows the weak-signal icon and tips.
                if (!AppStatusChecker.isPrivacyAgreed(getContext()) || !AppStatusChecker.isLocationEnabled(getContext())) {
                    hideTips();
                    if (getContext() != null) {
                        tipsView = LayoutInflater.from(getContext()).inflate(R.layout.g2, null);
                        TextView textview = (TextView) tipsView.findViewById(R.id.a86);
                        textview.setHighlightColor(android.graphics.Color.TRANSPARENT);
                        SpannableString spannableString = new SpannableString(getResources().getString(R.string.eu));
                        // The last 10 characters of string eu become a span built with this view,
                        // tinted and underlined. LinkMovementMethod lets clickable spans in the
                        // text receive taps, and a transparent highlight color hides the press
                        // highlight.
                        spannableString.setSpan(new GpsSettingsLinkSpan(GpsView.this), spannableString.length() - 10, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#CD9171")), spannableString.length() - 10, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new UnderlineSpan(), spannableString.length() - 10, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textview.setText(spannableString);
                        textview.setMovementMethod(LinkMovementMethod.getInstance());
                        LayoutParams viewLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        addView(tipsView, viewLayoutParams);
                    }
                    if (icon != null) {
                        icon.setImageResource(R.drawable.oi);
                    }
                    return;
                }
            }
            case 0: {
                if (icon != null) {
                    icon.setImageResource(R.drawable.oe);
                }
                showTips();
                return;
            }
            // Unreachable from the mapping above, which yields only -1, 0 or 1. It behaves like
            // case 0.
            default: {
                showTips();
                if (icon != null) {
                    icon.setImageResource(R.drawable.oe);
                }
                return;
            }
        }

    }

    public int getGpsState() {
        return gpsState;
    }

    public void setOnListener(OnListener onListener) {
        listener = onListener;
    }

    /**
     * Stops and destroys the client and clears it, so a later startGpsLocating builds a new
     * client. Safe to call twice because of the null checks.
     */
    public void release() {
        gpsState = -1;
        if (null != locationClient)
            locationClient.stopLocation();

        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // release has already nulled locationClient, so the block below finds nothing left to
        // destroy.
        release();
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    public interface OnListener {
        void onAction();
    }

    public interface OnGpsStateChangeListener {
        void onGpsStateChanged(int state);
    }

    /**
     * It has no methods. setGpsState uses it only as a GpsTipsController after a cast.
     */
    public interface OnGpsStateUpdateListener {
    }


}
