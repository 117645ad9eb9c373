/*
 * Forwards a tap on a row's toggle to the list's selectedListener as onContactSelected, with the
 * toggle view and the row's Contacts. The listener is looked up on each click, and the tap is
 * ignored while none is set.
 */
package common.core.app.monitor.widget;

import android.view.View;
import android.widget.ImageView;

import com.dalbevio.smartwear.monitor.model.Contacts;
import com.dalbevio.smartwear.monitor.widget.ContactsRecyclerView;

/**
 * A row's switch: tells the list's listener.
 */
public class ContactClickListener implements View.OnClickListener {
    public final ContactsRecyclerView list;
    public final ImageView toggle;
    public final Contacts contacts;

    public ContactClickListener(ContactsRecyclerView list, ImageView toggle, Contacts contacts) {
        this.list = list;
        this.toggle = toggle;
        this.contacts = contacts;
    }

    @Override
    public void onClick(View v) {
        if (list.selectedListener != null) {
            list.selectedListener.onContactSelected(toggle, contacts);
        }
    }
}
