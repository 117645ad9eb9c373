/*
 * Builds the floating player bar from an inflated layout and shows the shared PlayState: title,
 * cover, play icon and whether it opens expanded or collapsed. collapse and expand animate the
 * width through setExpandWidth. At the same time they fade the close button, play button and
 * title, and move the cover and menu margins. The width animation then reports its end through
 * FloatingListener, which FloatingManager uses to update PlayState. Button and root clicks go to
 * listener classes that are given this view.
 */
package com.dalbevio.smartwear.sleep.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fuyunhealth.guard.R;

import shared.core.app.config.AppConfig;
import shared.core.app.sleep.widget.CloseClickListener;
import shared.core.app.sleep.widget.CoverClickListener;
import shared.core.app.sleep.widget.CoverExpandUpdater;
import shared.core.app.sleep.widget.CoverMarginUpdater;
import shared.core.app.sleep.widget.FloatingWidget;
import shared.core.app.sleep.widget.MenuClickListener;
import shared.core.app.sleep.widget.MenuExpandUpdater;
import shared.core.app.sleep.widget.MenuMarginUpdater;
import shared.core.app.sleep.widget.PlayClickListener;
import shared.core.app.sleep.widget.RootClickListener;
import app.core.framework.image.ImageLoader;
import app.core.base.util.ScreenUtils;

/**
 * 位于app页面的可点击浮层
 */
public class FloatingView extends RelativeLayout implements FloatingWidget {
    public interface FloatingListener {
        // 收缩动画结束
        void onCollapsed();

        // 展开动画结束
        void onExpanded();
    }

    public final Context context;
    public final FloatingManager.PlayState playState;
    public FloatingListener listener;

    public ViewGroup contentRoot;

    public TextView titleView;
    public ImageView closeButton;
    public ImageView playButton;
    public ImageView menuButton;
    public ImageView coverImage;

    /**
     * A single AnimatorSet shared by collapse and expand; each call adds its animators with
     * playTogether and then starts the set.
     */
    public final AnimatorSet animatorSet = new AnimatorSet();

    public final int expandedWidth;
    public final int collapsedWidth;
    public final int height;
    public final int collapsedMargin;
    public final int expandedMargin;

    public FloatingView(Context context,
                        FloatingManager.PlayState playState,
                        FloatingListener floatingListener) {
        super(context, null);
        // Lets children draw outside this view's bounds, so content is not cut off while the width
        // shrinks.
        setClipChildren(false);

        this.context = context;
        this.playState = playState;
        this.listener = floatingListener;

        float size = ScreenUtils.getDensity();
        // Density units are turned into pixels, rounded by adding 0.5 before truncating. At
        // density 3: expanded 1059, collapsed 201, height 162, margins 39 and 42.
        expandedWidth = (int) (353 * size + 0.5);
        collapsedWidth = (int) (67 * size + 0.5);
        height = (int) (54 * size + 0.5);
        collapsedMargin = (int) (13 * size + 0.5);
        expandedMargin = (int) (14 * size + 0.5);

        // Inflated with no parent so it can be added just below with explicit params at the
        // expanded width.
        contentRoot = ((ViewGroup) RelativeLayout.inflate(context, R.layout.cr, null));

        titleView = contentRoot.findViewById(R.id.jd);
        closeButton = contentRoot.findViewById(R.id.jc);
        menuButton = contentRoot.findViewById(R.id.jf);
        playButton = contentRoot.findViewById(R.id.jh);
        coverImage = contentRoot.findViewById(R.id.je);

        addView(contentRoot, new RelativeLayout.LayoutParams(
                expandedWidth, height));

        menuButton.setOnClickListener(new MenuClickListener(this));
        coverImage.setOnClickListener(new CoverClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        playButton.setOnClickListener(new PlayClickListener(this));

        // Posted because getLayoutParams is null until the manager adds this view. The runnable
        // runs after that, so setExpandWidth's cast has params to work on.
        post(() -> {
            if (playState.animationStatus == FloatingManager.ANIMATION_STATUS.COLLAPSE) {
                // 收缩
                setExpandWidth(collapsedWidth);
                // A collapsed start hides the controls at once, without animating; only the width
                // and alphas are set here, not the cover or menu margins.
                closeButton.setAlpha(0f);
                playButton.setAlpha(0f);
                titleView.setAlpha(0f);
            }
        });

        // Empty values mean nothing has played yet, so the layout's defaults stay.
        if (!TextUtils.isEmpty(playState.title)) {
            titleView.setText(playState.title);
        }

        if (!TextUtils.isEmpty(playState.cover)) {
            setCover(playState.cover);
        }

        // Pairs the drawables with statuses the same way setPlayStatus does.
        if (playState.playStatus == FloatingManager.PLAY_STATUS.PAUSE) {
            playButton.setImageResource(R.drawable.m7);
        } else if (playState.playStatus == FloatingManager.PLAY_STATUS.PLAYING) {
            playButton.setImageResource(R.drawable.m4);
        }

        setOnClickListener(new RootClickListener(this));
    }

    @Override
    public void collapse() {
        // The guard reads the shared state, which FloatingManager changes only when onCollapsed
        // fires at the end of the width animation.
        if (playState.animationStatus == FloatingManager.ANIMATION_STATUS.COLLAPSE) {
            return;
        }

        // ObjectAnimator calls setExpandWidth(float) through the property name "expandWidth" on
        // every frame.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "expandWidth", expandedWidth, collapsedWidth);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (null != listener) {
                    listener.onCollapsed();
                }
            }
        });
        ObjectAnimator closeAnim = ObjectAnimator.ofFloat(closeButton, "alpha", 1f, 0f);
        ObjectAnimator playAnim = ObjectAnimator.ofFloat(playButton, "alpha", 1f, 0f);
        ObjectAnimator textAnim = ObjectAnimator.ofFloat(titleView, "alpha", 1f, 0f);

        LayoutParams coverParams = (LayoutParams) coverImage.getLayoutParams();
        // The cover's left margin moves from its current value to collapsedMargin, and the updater
        // writes each frame's value back into coverParams.
        ValueAnimator coverAnim = ValueAnimator.ofInt(coverParams.leftMargin, collapsedMargin);
        coverAnim.addUpdateListener(new CoverMarginUpdater(this, coverParams));

        LayoutParams menuParams = (LayoutParams) menuButton.getLayoutParams();
        ValueAnimator menuAnim = ValueAnimator.ofInt(coverParams.leftMargin, 0);
        menuAnim.addUpdateListener(new MenuMarginUpdater(this, menuParams));

        animatorSet.playTogether(
                animator,
                closeAnim,
                playAnim,
                textAnim,
                coverAnim, menuAnim
        );

        animatorSet.start();
    }

    @Override
    public void expand() {
        if (playState.animationStatus == FloatingManager.ANIMATION_STATUS.EXPAND) {
            return;
        }

        // Mirror of collapse: the width grows from collapsedWidth to expandedWidth and the
        // controls fade in.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "expandWidth", collapsedWidth, expandedWidth);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (null != listener) {
                    listener.onExpanded();
                }
            }
        });
        ObjectAnimator closeAnim = ObjectAnimator.ofFloat(closeButton, "alpha", 0f, 1f);
        ObjectAnimator playAnim = ObjectAnimator.ofFloat(playButton, "alpha", 0f, 1f);
        ObjectAnimator textAnim = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f);

        LayoutParams coverParams = (LayoutParams) coverImage.getLayoutParams();
        // The cover's left margin moves from its current value back to 0, and CoverExpandUpdater
        // writes each frame's value into coverParams.
        ValueAnimator coverAnim = ValueAnimator.ofInt(coverParams.leftMargin, 0);
        coverAnim.addUpdateListener(new CoverExpandUpdater(this, coverParams));

        LayoutParams menuParams = (LayoutParams) menuButton.getLayoutParams();
        ValueAnimator menuAnim = ValueAnimator.ofInt(coverParams.leftMargin, expandedMargin);
        menuAnim.addUpdateListener(new MenuExpandUpdater(this, menuParams));

        animatorSet.playTogether(
                animator,
                closeAnim,
                playAnim,
                textAnim,
                coverAnim, menuAnim
        );

        animatorSet.start();
    }

    @Override
    public void setContent(String content) {
        String oldContent = String.valueOf(titleView.getText());
        titleView.setText(content);
    }

    @Override
    public void setCover(String coverUrl) {
        // The cover path is appended to the configured base URL, and a placeholder drawable is
        // passed to the loader.
        ImageLoader.load(coverImage, AppConfig.getInstance().baseUrl + coverUrl, R.drawable.m3);
    }

    public void setExpandWidth(float width) {
        // The cast needs FrameLayout.LayoutParams, which FloatingManager supplies when it adds the
        // view. setLayoutParams then requests a new layout at the new width.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.width = (int) width;
        setLayoutParams(layoutParams);
    }

    @Override
    public void remove() {
        // Does nothing when the view is already detached, so both the pause path and the release
        // path can call it.
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public void setFloatingListener(FloatingListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPlayStatus(FloatingManager.PLAY_STATUS playStatus) {
        // Any status other than PLAYING shows the same icon as PAUSE.
        if (playStatus == FloatingManager.PLAY_STATUS.PLAYING) {
            playButton.setImageResource(R.drawable.m4);
        } else {
            playButton.setImageResource(R.drawable.m7);
        }
    }

}
