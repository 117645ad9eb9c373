/*
 * Shows NotifyApp items as rows with a circular icon, a label and an on/off toggle image, spaced
 * by an item decoration added at construction. bindItem casts each item and passes it to bindApp,
 * which fills the views and attaches an AppClickListener carrying this view, the toggle and the
 * app. An AppSelectListener registered with setAppSelectedListener is stored in a public field.
 */
package com.dalbevio.smartwear.monitor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dalbevio.framework.widget.CircleImageView;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.framework.widget.recycler.BaseViewHolder;
import com.dalbevio.smartwear.monitor.model.NotifyApp;
import com.fuyunhealth.guard.R;

import app.core.base.util.ScreenUtils;
import common.core.app.monitor.widget.AppClickListener;
import common.core.app.monitor.widget.SpacingItemDecoration;

public class NotifyAppRecyclerView extends BaseRecyclerView {

    public AppSelectListener selectedListener;

    public NotifyAppRecyclerView(Context context) {
        this(context, null);
    }

    public NotifyAppRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the spacing decoration from ScreenUtils is added
     * once per instance.
     */
    public NotifyAppRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float spacing = ScreenUtils.getSpacing();
        this.addItemDecoration(new SpacingItemDecoration(this, spacing));

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.e6;
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, Object data, int position) {
        NotifyApp app = (NotifyApp) data;
        bindApp(viewHolder, app);
    }

    public void setEnabledIcon(ImageView imageView, boolean enabled) {
        // Uses s3 for enabled and s2 for disabled, the same pair the contact list uses.
        imageView.setImageResource(enabled ? R.drawable.s3 : R.drawable.s2);
    }

    public void bindApp(BaseViewHolder baseViewHolder, NotifyApp app) {
        CircleImageView icon = (CircleImageView) baseViewHolder.getView(androidx.media.R.id.icon);
        Drawable drawable = app.getIcon();
        // The icon comes from a Drawable held by the model rather than being loaded from a URL.
        icon.setImageDrawable(drawable);
        FsTextView label = (FsTextView) baseViewHolder.getView(com.dalbevio.smarthealth.R.id.label);
        label.setText(app.getLabel());

        ImageView toggle = (ImageView) baseViewHolder.getView(R.id.z1);
        setEnabledIcon(toggle, app.isEnabled());
        // A new listener is attached on each bind and replaces the previous one, so a recycled
        // toggle acts on the app it now shows.
        toggle.setOnClickListener(new AppClickListener(this, toggle, app));
    }

    public void setAppSelectedListener(AppSelectListener listener) {
        this.selectedListener = listener;
    }

    public interface AppSelectListener {
        void onAppToggled(ImageView imageView, NotifyApp app);
    }

}
