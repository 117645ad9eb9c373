/*
 * Binds a list of Contacts into rows of one layout. Each row shows an avatar, an optional name, a
 * phone number, an enabled-state icon that takes a click listener, and a divider hidden on the
 * last row. The base recycler view supplies the data list and calls getItemLayoutId and bindItem
 * for each row. setEnabledIcon is public, so code outside bindItem can repaint the same icon. A
 * ContactSelectListener registered through setOnContactsSelectedListener is kept in a public
 * field.
 */
package com.dalbevio.smartwear.monitor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.framework.widget.recycler.BaseViewHolder;
import com.dalbevio.smartwear.monitor.model.Contacts;
import com.fuyunhealth.guard.R;

import app.core.framework.image.ImageLoader;
import common.core.app.monitor.widget.ContactClickListener;

public class ContactsRecyclerView extends BaseRecyclerView {

    public ContactSelectListener selectedListener;

    public ContactsRecyclerView(Context context) {
        this(context, null);
    }

    public ContactsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.e4;
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, Object data, int position) {
        // The cast assumes every item in the data list is a Contacts; any other type throws
        // ClassCastException.
        Contacts contacts = (Contacts) data;

        ImageView avatar = (ImageView) viewHolder.getView(R.id.ca);
        // Both branches set an image, so a recycled row never keeps the previous contact's avatar;
        // nf is also passed to ImageLoader along with the URL.
        if (!TextUtils.isEmpty(contacts.getAvatar())) {
            ImageLoader.load(avatar, contacts.getAvatar(), R.drawable.nf);
        } else {
            avatar.setImageResource(R.drawable.nf);
        }

        FsTextView name = (FsTextView) viewHolder.getView(R.id.sr);
        // Visibility is set in both branches because rows are reused: a row hidden for a nameless
        // contact must be shown again for the next contact.
        if (TextUtils.isEmpty(contacts.getName())) {
            name.setVisibility(GONE);
        } else {
            name.setVisibility(VISIBLE);
            name.setText(contacts.getName());
        }

        FsTextView phone = (FsTextView) viewHolder.getView(R.id.t_);
        phone.setText(contacts.getTel());

        ImageView weekday = (ImageView) viewHolder.getView(R.id.fx);
        // A new listener is attached on every bind and replaces the one from the row's earlier
        // contact, so a click carries the contact the row now shows.
        setEnabledIcon(weekday, contacts.isEnabled());
        weekday.setOnClickListener(new ContactClickListener(this, weekday, contacts));

        //最后一个item的分割线隐藏
        View view = viewHolder.getView(com.dalbevio.smarthealth.R.id.divider);
        // The else branch is needed because a recycled row that was once last would otherwise keep
        // its divider hidden. With three items, only position 2 is INVISIBLE, and INVISIBLE still
        // keeps the divider's space.
        if (position == getData().size()-1){
            view.setVisibility(View.INVISIBLE);
        }else{
            view.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Uses s3 when enabled and s2 when not, the same pair the other toggle rows in this package
     * use.
     */
    public void setEnabledIcon(ImageView view, boolean enabled) {
        view.setImageResource(enabled ? R.drawable.s3 : R.drawable.s2);
    }

    /** Shows the page's list again after it changed. */
    public void notifyContactsChanged() {
        refresh();
    }

    public void setOnContactsSelectedListener(ContactSelectListener listener) {
        this.selectedListener = listener;
    }

    public interface ContactSelectListener {
        void onContactSelected(ImageView imageView, Contacts contacts);
    }
}
