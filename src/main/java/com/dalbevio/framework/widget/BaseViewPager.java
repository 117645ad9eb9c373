/*
 * Base ViewPager that inflates one view per data item from a layout the subclass supplies, lets
 * the subclass bind each view, and serves those views through an inner PagerAdapter. A subclass
 * must override getItemLayout and bindItem. getItemWidth gives each page's width as a fraction of
 * the pager; it feeds the adapter and also decides whether swiping stays on. While swipeEnabled is
 * false, both touch methods return false, so the pager does not page and children get the
 * gestures.
 */
package com.dalbevio.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.framework.Styleables;
import app.core.framework.widget.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewPager<T> extends ViewPager {

    /**
     * setAdapter(List) can only switch this off, once all pages fit on screen together.
     */
    public boolean swipeEnabled = true;
    public List<T> data;
    public OnItemClickListener<T> onItemClickListener = null;

    /**
     * 执行实际的绑定工作, 需要子类来实现
     *
     * @param view     View
     * @param itemData 数据
     * @param position 索引
     */
    public abstract void bindItem(View view, T itemData, int position);

    /**
     * 每个页面的宽度屏幕百分比
     *
     * @return Width
     */
    public float getItemWidth() {
        return 1F;
    }

    /**
     * 返回页面布局 Layout resource id
     */
    @LayoutRes
    public int getItemLayout() {
        // -1 means no layout, and setAdapter(List) then returns without doing anything.
        return -1;
    }

    public final List<T> getData() {
        return data;
    }


    public BaseViewPager(@NonNull Context context) {
        super(context);
    }

    public BaseViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.BaseViewPager, 0, 0);
            a.getBoolean(0, false);
            a.recycle();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.swipeEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    /**
     * 手动设置数据
     *
     * @param data 数据
     */
    public void setAdapter(List<T> data) {
        // data must be non-null. Each item gets a fresh view, inflated with this pager as parent
        // for layout params but not attached. A click listener is wired only if
        // onItemClickListener was set before this call, so set the listener first.
        if (getItemLayout() == -1) {
            return;
        }
        this.data = data;
        ArrayList<View> views = new ArrayList<>();
        float totalPercent = 0F;
        for (int i = 0; i < data.size(); i++) {
            View itemView = LayoutInflater.from(getContext()).inflate(getItemLayout(), this, false);
            bindItem(itemView, data.get(i), i);
            if(onItemClickListener!=null) {
                itemView.setOnClickListener(new ItemClickListener(this, itemView, data, i));
            }

            views.add(itemView);
            // Sums the page widths. Example: three items of width 0.3 total 0.9, which is below 1,
            // so every page is visible at once and swiping is turned off. Two items of width 0.6
            // total 1.2, so swiping stays on.
            totalPercent += getItemWidth();
        }
        if (totalPercent < 1.0F) {
            swipeEnabled = false;
        }
        // Hands the prepared views to the ViewPager overload that takes a PagerAdapter.
        setAdapter(new ItemPagerAdapter(views));
    }

    public class ItemPagerAdapter extends PagerAdapter {

        public final List<View> views;

        public ItemPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return this.views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public float getPageWidth(int position) {
            return getItemWidth();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // getCount equals views.size(), so positions run from 0 to size-1 and the modulo maps
            // each position to itself.
            int relativePosition = position % this.views.size();
            View view = this.views.get(relativePosition);
            //去除父布局
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The view itself is returned as the page key, which matches the identity test in
            // isViewFromObject.
            container.addView(view, 0);
            return view;
        }

        /**
         * Pages are not removed here. A page shown again still works, because instantiateItem
         * detaches its view from any parent before adding it back.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }

    }


    /**
     * 设置点击事件的监听
     */
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int item);
    }
}
