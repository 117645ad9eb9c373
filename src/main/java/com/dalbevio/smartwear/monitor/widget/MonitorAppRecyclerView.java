/*
 * Lists MonitorApp items as rows with an icon, a name, a status text and a divider hidden on the
 * last row. The status wording and color depend on whether the app is enabled and available.
 * Scrolling is disabled both on the layout manager installed by setLayoutManager and on the view's
 * own canScroll checks, so the list lays out its rows without scrolling itself. The unqualified R
 * in this file is androidx.media.R, which is why the app's resources are written with full package
 * names.
 */
package com.dalbevio.smartwear.monitor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.media.R;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.framework.widget.recycler.BaseViewHolder;
import com.dalbevio.smartwear.monitor.model.MonitorApp;

import app.core.framework.image.ImageLoader;
import app.core.wear.monitor.AppStatusChecker;

public class MonitorAppRecyclerView extends BaseRecyclerView {

    public MonitorAppRecyclerView(Context context) {
        this(context, null);
    }

    public MonitorAppRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonitorAppRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        // The argument is ignored: whatever manager is passed, a non-reversed LinearLayoutManager
        // with the base class's orientation is installed instead, with scrolling turned off on
        // both axes.
        super.setLayoutManager(new LinearLayoutManager(getContext(), getLayoutOrientation(), false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return com.fuyunhealth.guard.R.layout.e3;
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, Object data, int position) {
       // The cast assumes every data item is a MonitorApp.
       MonitorApp app = (MonitorApp) data;
        ImageView icon = (ImageView) viewHolder.getView(R.id.icon);
        // Passes 0 where the contact list passes a placeholder drawable.
        ImageLoader.load(icon, app.getDefaultIcon(), 0);
        FsTextView name = (FsTextView) viewHolder.getView(com.fuyunhealth.guard.R.id.sr);
        name.setText(app.getAppName());

        FsTextView status = (FsTextView) viewHolder.getView(com.fuyunhealth.guard.R.id.a2d);
        // The row reads as enabled only when the app's own flag is set and AppStatusChecker also
        // reports the app available; if either is false, string m8 and color e_ are used.
        boolean enabled = app.isEnabled() && AppStatusChecker.isAvailable(getContext(), app);
        if (enabled) {
            status.setText(getResources().getString(com.fuyunhealth.guard.R.string.m9));
            status.setTextColor(getResources().getColor(com.fuyunhealth.guard.R.color.bn));
        } else {
            status.setText(getResources().getString(com.fuyunhealth.guard.R.string.m8));
            status.setTextColor(getResources().getColor(com.fuyunhealth.guard.R.color.e_));
        }
        //最后一个item的分割线隐藏
        View view = viewHolder.getView(com.dalbevio.smarthealth.R.id.divider);
        // Resetting to VISIBLE in the else branch lets a reused row that was once last show its
        // divider again.
        if (position == getData().size()-1){
            view.setVisibility(View.INVISIBLE);
        }else{
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returning false for every direction, together with the layout manager above, stops the view
     * from scrolling on either axis.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }
}
