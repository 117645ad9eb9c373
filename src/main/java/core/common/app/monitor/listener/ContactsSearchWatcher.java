/*
 * Keeps the clear icon and the contact filter in step with the search field. Only the final text
 * matters, so the two earlier callbacks do nothing and afterTextChanged does all the work once per
 * edit.
 */
package core.common.app.monitor.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.dalbevio.smartwear.monitor.activity.SearchContactsActivity;

/**
 * Filters the contacts as the search is typed.
 */
public class ContactsSearchWatcher implements TextWatcher {
    public final SearchContactsActivity activity;
    public final ImageView clearIcon;

    public ContactsSearchWatcher(SearchContactsActivity activity, ImageView clearIcon) {
        this.activity = activity;
        this.clearIcon = clearIcon;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The icon shows only while there is text; GONE rather than INVISIBLE also frees its
        // space.
        clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        // The whole current text, not just the changed span, goes to the activity's filter.
        activity.filterContacts(s.toString());
    }
}
