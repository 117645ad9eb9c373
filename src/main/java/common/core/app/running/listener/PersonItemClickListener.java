/*
 * Walks up from the tapped view's parent to the nearest enclosing PersonViewPager, then selects
 * the holder's current adapter position there. The pager is found through the view tree on each
 * tap, not taken from a field.
 */
package common.core.app.running.listener;

import android.view.View;

import com.dalbevio.smartwear.running.widget.PersonViewPager;

/**
 * A tap on a person in the person carousel brings that person to the middle.
 */
public class PersonItemClickListener implements View.OnClickListener {
    public final PersonViewPager.PersonAdapter adapter;
    public final PersonViewPager.PersonAdapter.PersonViewHolder holder;

    public PersonItemClickListener(PersonViewPager.PersonAdapter adapter, PersonViewPager.PersonAdapter.PersonViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        View parent = (View) v.getParent();
        // The walk stops at a parent that is not a View, such as the view root, leaving parent
        // null so the tap does nothing.
        while (parent != null && !(parent instanceof PersonViewPager)) {
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        // getAdapterPosition is -1 while the holder is being removed or rebound, so such taps are
        // dropped.
        if (parent != null && holder.getAdapterPosition() >= 0) {
            ((PersonViewPager) parent).setCurrentItem(holder.getAdapterPosition());
        }
    }
}
