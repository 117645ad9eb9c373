/*
 * List of AlarmMode rows. BaseRecyclerView inflates the layout from getItemLayoutId and passes
 * each item to bindItem, which shows the mode's name and a check mark for items whose isChecked is
 * true.
 */
package com.dalbevio.smartwear.sleep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.framework.widget.recycler.BaseViewHolder;
import com.dalbevio.smartwear.sleep.model.AlarmMode;
import com.fuyunhealth.guard.R;

import base.kit.app.feature.widget.AlarmModeItemDecoration;
import app.core.base.util.ScreenUtils;

public class AsmrAlarmModeRecyclerView extends BaseRecyclerView {

    public AsmrAlarmModeRecyclerView(Context context) {
        this(context, null);
    }

    public AsmrAlarmModeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsmrAlarmModeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        float scale = ScreenUtils.getDensity();
        //设置分割线
        addItemDecoration(new AlarmModeItemDecoration(this, scale));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.e9;
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object data, int position) {
        // Items that are not AlarmMode throw ClassCastException at this cast. bindMode hides the
        // mark with INVISIBLE rather than GONE, so the mark keeps its space and the row does not
        // shift between checked and unchecked.
        bindMode(holder, (AlarmMode) data);
    }

    /**
     * 绑定数据
     */
    public void bindMode(BaseViewHolder holder, AlarmMode data) {
        ((FsTextView) holder.getView(R.id.a1o)).setText(data.getName());
        ((ImageView) holder.getView(R.id.l6)).setVisibility(data.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }
}
