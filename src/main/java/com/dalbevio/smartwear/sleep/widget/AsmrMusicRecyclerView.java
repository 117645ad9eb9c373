/*
 * Horizontal list of AsmrMusic items with two looks chosen by itemMode: mode 0 uses one row layout
 * and the big cover, and any other value uses another layout and the regular cover. setItemMode
 * also rebuilds the spacing decoration, and the constructor calls it with 0 so a decoration is
 * always present. Each row shows the title, tinted by descColor when that is non-zero, and up to
 * three white-noise icons.
 */
package com.dalbevio.smartwear.sleep.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevio.framework.widget.CircleImageView;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.framework.widget.recycler.BaseViewHolder;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.fuyunhealth.guard.R;

import shared.core.app.config.AppConfig;
import app.core.framework.AppSettingsNavigator;
import app.core.base.util.ScreenUtils;

import java.util.List;

/**
 * 播放音乐列表
 */
public class AsmrMusicRecyclerView extends BaseRecyclerView {

    public AsmrMusicRecyclerView(Context context) {
        this(context, null);
    }

    public AsmrMusicRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public String title;
    /**
     * Read in getItemLayoutId and bindMusic. setItemMode does not notify the adapter itself, so
     * rows already bound keep their look until they are bound again.
     */
    public int itemMode = 0;
    public int descColor=0; //0 表示不修改文字颜色
    /**
     * Kept so setItemMode can remove the previous decoration before adding a new one; otherwise
     * offsets would add up on each call.
     */
    public RecyclerView.ItemDecoration itemDecoration;

    public static final int DEFAULT_OFFSET = 0;


    public AsmrMusicRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //禁止嵌套滑动
        setNestedScrollingEnabled(false);
        // Installs the first spacing decoration. Field initializers have already run by now, so
        // itemDecoration is null and nothing is removed.
        setItemMode(0);
    }

    /**
     * 根据条目模式返回不同的布局
     * @param viewType
     * @return
     */
    @Override
    public int getItemLayoutId(int viewType) {
        // Any non-zero itemMode picks the second layout.
        if (itemMode == 0) {
            return R.layout.de;
        } else {
            return R.layout.df;
        }
    }

    /**
     * 方向：水平
     * @return
     */
    @Override
    public int getLayoutOrientation() {
        return LinearLayoutManager.HORIZONTAL;
    }

    /**
     * 填充具体内容
     * @param holder
     * @param data
     * @param position
     */
    @Override
    public void bindItem(BaseViewHolder holder, Object data, int position) {
        bindMusic(holder, (AsmrMusic) data);
    }

    /**
     * 填充具体内容
     * @param holder
     * @param data
     */
    public void bindMusic(BaseViewHolder holder, AsmrMusic data) {

        CircleImageView imageView = (CircleImageView)holder.getView(R.id.cl);

        if (itemMode == 0) {
            AppSettingsNavigator.loadImage(imageView, AppConfig.getInstance().baseUrl + data.getBigCover(), R.drawable.ji);
        } else {
            AppSettingsNavigator.loadImage(imageView, AppConfig.getInstance().baseUrl + data.getCover(), R.drawable.jh);
        }

        TextView titleView = ((FsTextView) holder.getView(R.id.hn));
        titleView.setText(data.getTitle());
        if (descColor != 0) {
            titleView.setTextColor(descColor);
        }

        List<AsmrMusic.WhiteNoise> whiteNoiseList = data.getWhiteNoise();
        // A null list shows nothing; only the first three white-noise entries get icons, each made
        // visible and non-clickable.
        if (whiteNoiseList != null) {
            int listSize = whiteNoiseList.size();
            if (listSize >= 1) {
                WhiteNoiseIcon iconView = (WhiteNoiseIcon) holder.getView(R.id.kb);
                iconView.setClickable(false);
                //设置图片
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

    public String getTitle() {
        return title;
    }

    public void setDescColor(int descColor) {
        this.descColor = descColor;
    }

    public void setItemMode(int itemMode) {
        this.itemMode = itemMode;
        if (this.itemDecoration != null) {
            removeItemDecoration(this.itemDecoration);
        }

        // The density is captured once, when the decoration is built.
        float scale = ScreenUtils.getDensity();
        this.itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // The first item gets an 18 dp left inset. The right inset is 18 dp after the last
                // item (judged by getData().size()) and 12 dp between items. At density 2 that is
                // 36 px at both ends with 24 px gaps, and a single item gets 36 px on both sides.
                if (position == 0) {
                    outRect.left = (int) (18 * scale);
                }
                outRect.right = (int) ((position == getData().size() - 1 ? 18 : 12) * scale);
            }
        };
        addItemDecoration(this.itemDecoration);
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
