/*
 * Shows the titles in items as a horizontal RecyclerView, inflating each one from the item layout
 * given in XML. At most one item view is held as selected. Its tabIndicator child is made visible,
 * the previous one is hidden, and the listener is told about both changes. The first bind of
 * position 0 selects that tab automatically, and later taps switch the selection and scroll the
 * strip.
 */
package com.dalbevio.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.framework.widget.recycler.BaseViewHolder;
import com.dalbevio.smarthealth.R;

import app.core.framework.Styleables;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends BaseRecyclerView {

    public interface TabSelectionListener {
        void onTabSelected(View tab, String title, int index);
        void onTabUnselected(View tab, String title, int index);
    }

    /**
     * Passed to setAdapter as the data list.
     */
    public final List<String> items = new ArrayList<>();
    /**
     * Stays -1 unless styleable index 0 gives a resource; every position uses this one layout.
     */
    public @LayoutRes int itemLayoutId = -1;

    public TabSelectionListener listener = null;
    public View selectedView = null;

    /**
     * Set on the first bind of position 0, so that binding it again, for example after scrolling
     * back, does not select it a second time.
     */
    public boolean initialScrolled= false;

    public ItemDecoration spacingDecoration;

    @Override
    public int getItemLayoutId(int position) {
        return itemLayoutId;
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object itemData, int position) {
        String title = (String) itemData;
        TextView titleView = (TextView) holder.getView(R.id.tabText);
        titleView.setText(title);

        if (position == 0 && !initialScrolled) {
            initialScrolled = true;

            selectedView = holder.itemView;
            selectedView.findViewById(R.id.tabIndicator).setVisibility(VISIBLE);
            if (listener != null) {
                listener.onTabSelected(selectedView, title, position);
            }
        }
    }

    @Override
    public int getLayoutOrientation() {
        return HORIZONTAL;
    }

    public TabLayout(Context context) {
        super(context);
        initAttributes(null);
    }

    public TabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public TabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            Context context = getContext();
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.TAB_LAYOUT, 0, 0);
            itemLayoutId = typedArray.getResourceId(0, -1);
            typedArray.recycle();
        }
        setAdapter(items);
        setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View item, Object itemData, int position) {
                // Tapping the tab that is already selected does nothing.
                String title = (String)itemData;
                if (selectedView != item) {

                    // oldX stays 0 when nothing was selected, so the strip then scrolls by half of
                    // the new tab's x.
                    float oldX = 0;
                    if (selectedView != null) {
                        selectedView.findViewById(R.id.tabIndicator).setVisibility(INVISIBLE);
                        if (listener != null) {
                            listener.onTabUnselected(selectedView, title, position);
                        }
                        oldX = selectedView.getX();
                    }
                    selectedView = item;
                    selectedView.findViewById(R.id.tabIndicator).setVisibility(VISIBLE);
                    if (listener != null) {
                        listener.onTabSelected(selectedView, title, position);
                    }

                    float newX = selectedView.getX();

                    // Scrolls by half the distance between the old and new tab. Moving from x 100
                    // to x 400 scrolls 150 px right; a negative value scrolls left.
                    TabLayout.this.smoothScrollBy((int)((newX - oldX) * 0.5f), 0);
                }
            }
        });
    }

    public void setTabListener(TabSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the previous decoration first, so repeated calls replace the spacing instead of
     * adding to it. The gap is added after every item, including the last.
     */
    public void setTabSpace(final int spacing) {
        if (spacingDecoration != null) {
            this.removeItemDecoration(spacingDecoration);
        }

        spacingDecoration = new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.right = spacing;
            }
        };
        addItemDecoration(spacingDecoration);
    }
}
