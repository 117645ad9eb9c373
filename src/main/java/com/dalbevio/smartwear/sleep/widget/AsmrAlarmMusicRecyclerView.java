/*
 * List of AlarmMusic rows, each showing the title and a checkbox that mirrors the item's isChecked
 * state. BaseRecyclerView asks getItemLayoutId for the row layout and calls bindItem for each
 * item, which casts to AlarmMusic and hands off to bindMusic.
 */
package com.dalbevio.smartwear.sleep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.framework.widget.recycler.BaseViewHolder;
import com.dalbevio.smartwear.sleep.model.AlarmMusic;
import com.fuyunhealth.guard.R;

import base.kit.app.feature.widget.AlarmMusicItemDecoration;
import app.core.base.util.ScreenUtils;

/**
 * 闹钟音乐列表
 */
public class AsmrAlarmMusicRecyclerView extends BaseRecyclerView {

    public AsmrAlarmMusicRecyclerView(Context context) {
        this(context, null);
    }

    public AsmrAlarmMusicRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public AsmrAlarmMusicRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //屏幕密度，用于计算间隙
        float scale = ScreenUtils.getDensity();
        addItemDecoration(new AlarmMusicItemDecoration(this, scale));
    }

    /**
     * 返回布局
     * @param viewType
     * @return
     */
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.e_;
    }

    /**
     * 绑定视图和数据
     * @param holder 视图Holder
     * @param data   数据列
     * @param position
     */
    @Override
    public void bindItem(BaseViewHolder holder, Object data, int position) {
        // Items that are not AlarmMusic throw ClassCastException here.
        bindMusic(holder, (AlarmMusic) data);
    }

    /**
     * 绑定数据
     */
    public void bindMusic(BaseViewHolder holder, AlarmMusic data) {
        //绑定文字内容
        ((FsTextView) holder.getView(R.id.a1o)).setText(data.getTitle());
        //绑定复选框
        CheckBox checkBox = (CheckBox) holder.getView(R.id.fx);
        // Set on every bind, checked or not, so a recycled row never keeps the previous item's
        // state. Because the box cannot toggle itself on tap, what it shows changes only when the
        // data changes and the row is bound again.
        checkBox.setChecked(data.isChecked());
        //复选框本身不响应点击
        checkBox.setClickable(false);
    }
}
