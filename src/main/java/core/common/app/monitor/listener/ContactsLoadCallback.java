package core.common.app.monitor.listener;

import com.dalbevio.smartwear.monitor.activity.SearchContactsActivity;
import com.dalbevio.smartwear.monitor.model.Contacts;
import io.reactivex.functions.Consumer;
import java.util.List;

/**
 * The phone's contacts are read: the search shows them.
 */
public class ContactsLoadCallback implements Consumer<List<Contacts>> {
    public final SearchContactsActivity activity;

    public ContactsLoadCallback(SearchContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<Contacts> contacts) {
        // The contacts whose number is a filter are the chosen ones.
        for (Contacts contact : contacts) {
            contact.setEnabled(activity.monitorApp.getFilters().contains(contact.getTel()));
        }
        activity.allContacts.clear();
        activity.allContacts.addAll(contacts);
        activity.filterContacts(activity.searchEditText.getText() == null ? "" : activity.searchEditText.getText().toString());
    }
}
