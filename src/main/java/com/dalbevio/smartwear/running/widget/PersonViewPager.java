/*
 * Wraps a ViewPager2 inflated from a layout and shows a list of person nicknames as pages. The
 * first setData call creates the adapter, sets the page transformer and adds side padding on the
 * pager's inner RecyclerView. Later calls swap the list on that same adapter and refresh it. Index
 * reads go through the pager's current item, and setCurrentItem posts the page change so it runs
 * later on the view's message queue.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalbevio.smartwear.running.model.PersonModel;
import com.fuyunhealth.guard.R;

import common.core.app.running.listener.PersonItemClickListener;
import app.core.base.util.ScreenUtils;

import java.util.List;

public class PersonViewPager extends FrameLayout {
    public ViewPager2 pager;
    public PersonAdapter adapter;

    public PersonViewPager(@NonNull Context context) {
        super(context);
        initViews();
    }

    public PersonViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PersonViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Existing children are cleared first, so a repeat call does not stack layouts. Because
     * inflate gets no parent, addView supplies default FrameLayout params in place of the layout
     * root's own.
     */
    public final void initViews() {
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_person_view_pager, null);
        addView(view);
        pager = view.findViewById(R.id.view_pager);
    }

    /**
     * Returns the adapter's live list, or null until setData has first been called with a non-null
     * list.
     */
    public List<PersonModel.PersonsDTO> getData() {
        if (adapter == null) {
            return null;
        }
        return adapter.items;
    }

    /**
     * A null list is ignored, and the current data stays in place.
     */
    public void setData(List<PersonModel.PersonsDTO> items) {
        if (items == null) {
            return;
        }
        if (adapter == null) {
            adapter = new PersonAdapter(items);
            pager.setAdapter(adapter);
            pager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
            pager.setPageTransformer(new PersonPageTransformer());
            // ViewPager2 hosts a RecyclerView as its first child. Padding it on both sides with
            // clipToPadding turned off lets the neighbouring pages show at the edges.
            View child = pager.getChildAt(0);//拿到RecyclerView
            // The width is read at call time: a child 900 px wide gives 300 px plus 5dp on each
            // side. Before the first layout getWidth() is 0, and the padding is just the 5dp.
            int padding = child.getWidth() / 3 + (int) ScreenUtils.dpToPx(5);
            if (child instanceof RecyclerView) {
                child.setPadding(padding, 0, padding, 0);
                ((RecyclerView) child).setClipToPadding(false);
            }
        } else {
            // The new list replaces the old reference in place; later getData calls return it.
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
    }

    public int getCurrentIndex() {
        if (pager != null) {
            return pager.getCurrentItem();
        }
        return 0;
    }

    /**
     * Returns null when there is no data, or when the current index is past the end of the list.
     */
    public PersonModel.PersonsDTO getCurrentItem() {
        List<PersonModel.PersonsDTO> items = getData();
        if (items != null && items.size() > pager.getCurrentItem()) {
            return getData().get(pager.getCurrentItem());
        }
        return null;
    }

    /**
     * 设置ViewPager当前页
     *
     * @param index 需要展示的页码
     */
    public void setCurrentItem(int index) {
        if (pager != null) {
            // Posting defers the switch to a later message on the pager's queue. requestTransform
            // then reapplies PersonPageTransformer, so the text styling matches the new page
            // without waiting for a scroll.
            pager.post(new Runnable() {
                @Override
                public void run() {
                    pager.setCurrentItem(index);
                    pager.requestTransform();
                }
            });

        }
    }

    public class PersonAdapter extends RecyclerView.Adapter {
        public List<PersonModel.PersonsDTO> items;

        public PersonAdapter(List<PersonModel.PersonsDTO> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person, parent, false);
            return new PersonViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PersonViewHolder personViewHolder = (PersonViewHolder) holder;
            String nickname = items.get(position).getRelationNickname();
            // 昵称最多显示3个字符
            if (nickname != null && nickname.length() > 3) {
                nickname = nickname.substring(0, 3);
            }

            // A null nickname passes through to setText unchanged.
            personViewHolder.nameText.setText(nickname);
            // A new click listener is attached on every bind, given both the adapter and this
            // holder.
            holder.itemView.setOnClickListener(new PersonItemClickListener(this, personViewHolder));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        public class PersonViewHolder extends RecyclerView.ViewHolder {

            public TextView nameText;

            public PersonViewHolder(@NonNull View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.text);
            }
        }
    }
}
