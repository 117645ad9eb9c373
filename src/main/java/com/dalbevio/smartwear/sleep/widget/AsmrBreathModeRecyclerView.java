/*
 * List of BreathMode rows with a click listener installed at construction. Each row shows an icon
 * looked up by name among the app's drawables, a name, a description, and a row of star images
 * whose count comes from getStar.
 */
package com.dalbevio.smartwear.sleep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.framework.widget.recycler.BaseViewHolder;
import com.dalbevio.smartwear.sleep.model.BreathMode;
import com.fuyunhealth.guard.R;

import base.kit.app.feature.widget.BreathModeItemClickListener;
import base.kit.app.feature.widget.BreathModeItemDecoration;
import app.core.base.util.ScreenUtils;

public class AsmrBreathModeRecyclerView extends BaseRecyclerView {

    public AsmrBreathModeRecyclerView(Context context) {
        this(context, null);
    }

    public AsmrBreathModeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsmrBreathModeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        float scale = ScreenUtils.getDensity();
        addItemDecoration(new BreathModeItemDecoration(this, scale));

        setOnItemClickListener(new BreathModeItemClickListener(this));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.d_;
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object data, int position) {
        // Items that are not BreathMode throw ClassCastException at this cast.
        bindMode(holder, (BreathMode) data);
    }

    /**
     * getIcon must hold a drawable resource name in this app's package; getIdentifier returns 0
     * when no drawable has that name.
     */
    public void bindMode(BaseViewHolder holder, BreathMode data) {
        ((ImageView) holder.getView(androidx.media.R.id.icon)).setImageResource(getResources().getIdentifier(data.getIcon(), "drawable", getContext().getPackageName()));

        ((FsTextView) holder.getView(R.id.sr)).setText(data.getName());
        ((FsTextView) holder.getView(R.id.hn)).setText(data.getDesc());

        LinearLayout starRootLayout = (LinearLayout) holder.getView(R.id.pb);
        // Rows are recycled, so the old stars are cleared before new ones are added; without this,
        // stars would pile up across binds.
        starRootLayout.removeAllViews();
        float scale = ScreenUtils.getDensity();
        // Each star is a 16 dp square and every star after the first gets a 4 dp left margin. At
        // density 2 with getStar() 3, that is three 32 px images with two 8 px gaps, 112 px in
        // all. A count of zero or less adds none.
        int size = (int) (16 * scale);
        for (int i = 0; i < data.getStar(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.ru);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = (int) (4 * scale);
            }
            starRootLayout.addView(imageView, params);
        }
    }
}
