package app.core.framework.widget;

import android.view.View;

import com.dalbevio.framework.widget.BaseViewPager;

import java.util.List;

/**
 * Click on one page of a BaseViewPager, handed to its item click listener with the page's data.
 */
public class ItemClickListener<T> implements View.OnClickListener {
    public final BaseViewPager<T> pager;
    public final View itemView;
    public final List<T> data;
    public final int position;

    public ItemClickListener(BaseViewPager<T> pager, View itemView, List<T> data, int position) {
        this.pager = pager;
        this.itemView = itemView;
        this.data = data;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (pager.onItemClickListener != null) {
            pager.onItemClickListener.onItemClick(itemView, data.get(position), position);
        }
    }
}
