/*
 * A RecyclerView holder caching child views by resource id, so repeated binds search the item
 * hierarchy once per id.
 */
package com.dalbevio.framework.widget.recycler;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {


    public final View itemView;
    public final SparseArray<View> viewCache;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.viewCache = new SparseArray<>();
    }


    public <T extends View> T getView(final int resId) {
        final View view;
        final View cachedView = viewCache.get(resId);

        // A miss, or an id that earlier resolved to null, searches again; the cast is unchecked,
        // so T must match the view.
        if (cachedView == null) {
            view = itemView.findViewById(resId);
            viewCache.put(resId, view);
        } else {
            view = cachedView;
        }

        return (T)view;
    }
}
