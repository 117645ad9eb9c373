/*
 * Grid of AsmrMusic albums in two columns with equal 18 dp gaps. Each cell loads the cover from
 * AppConfig's baseUrl joined with the album's cover path, shows the title, and shows up to three
 * white-noise icons taken from the start of the album's list.
 */
package com.dalbevio.smartwear.sleep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalbevio.framework.widget.CircleImageView;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.framework.widget.recycler.BaseViewHolder;
import com.dalbevio.framework.widget.recycler.GridItemDecoration;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.fuyunhealth.guard.R;

import shared.core.app.config.AppConfig;
import app.core.framework.AppSettingsNavigator;
import app.core.base.util.ScreenUtils;

import java.util.List;

public class AsmrAlbumRecyclerView extends BaseRecyclerView {

    /**
     * Only stored and returned; nothing in this class reads it when binding.
     */
    public String title;

    public AsmrAlbumRecyclerView(Context context) {
        this(context, null);
    }

    public AsmrAlbumRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsmrAlbumRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        float scale = ScreenUtils.getDensity();
        // Converts 18 dp to pixels and truncates: density 3 gives 54 px, and density 2.75 gives 49
        // px (49.5 truncated). getLayoutColumn is called here during construction, which works
        // because it returns a constant.
        int space = (int) (18 * scale);
        addItemDecoration(new GridItemDecoration(getLayoutColumn(), space, space));
    }

    public void bindAlbum(BaseViewHolder holder, AsmrMusic data) {
        // The URL is a plain string join, so getCover must hold a path relative to baseUrl.
        AppSettingsNavigator.loadImage((CircleImageView) holder.getView(R.id.cl), AppConfig.getInstance().baseUrl + data.getCover(), R.drawable.jh);
        ((FsTextView) holder.getView(R.id.hn)).setText(data.getTitle());

        List<AsmrMusic.WhiteNoise> whiteNoiseList = data.getWhiteNoise();
        // A null list shows no icons. Each of the first three entries fills its own icon view and
        // entries past the third are not shown. Icons are made non-clickable so taps fall through
        // to the cell.
        if (whiteNoiseList != null) {
            int listSize = whiteNoiseList.size();
            if (listSize >= 1) {
                WhiteNoiseIcon iconView = (WhiteNoiseIcon) holder.getView(R.id.kb);
                iconView.setClickable(false);
                iconView.setIcon(whiteNoiseList.get(0));
                iconView.setVisibility(View.VISIBLE);
            }
            if (listSize >= 2) {
                WhiteNoiseIcon iconView = (WhiteNoiseIcon) holder.getView(R.id.kc);
                iconView.setClickable(false);
                iconView.setIcon(whiteNoiseList.get(1));
                iconView.setVisibility(View.VISIBLE);
            }
            if (listSize >= 3) {
                WhiteNoiseIcon iconView = (WhiteNoiseIcon) holder.getView(R.id.kd);
                iconView.setClickable(false);
                iconView.setIcon(whiteNoiseList.get(2));
                iconView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.dg;
    }

    @Override
    public int getLayoutColumn() {
        return 2;
    }

    @Override
    public int getLayoutType() {
        return 1;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object data, int position) {
        bindAlbum(holder, (AsmrMusic) data);
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
