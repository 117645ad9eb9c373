/*
 * Lets the user pick a phone contact through a headless fragment. showPicker attaches the fragment
 * and its back-stack entry, and once its activity is created the fragment launches the system pick
 * screen for phone entries. When the picker returns, each row of the chosen entry's cursor yields
 * a display name and a number with spaces removed, which go to the listener. The listener must
 * also implement ContactPickHandler, since it is cast to that type.
 */
package com.dalbevio.framework.util;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.activity.BaseFragment;

import lib.core.app.contacts.ContactPickHandler;

public class ContactsSelector extends BaseFragment {

    public static final int NO_FLAG = 0;
    /**
     * Set by showPicker before the fragment is committed; when null, results are read but dropped.
     */
    public ContactPickListener listener;

    public interface ContactPickListener {
    }

    public static void showPicker(BaseActivity activity, ContactPickListener listener) {
        ContactsSelector contactsSelector = new ContactsSelector();
        contactsSelector.listener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(contactsSelector, ContactsSelector.class.getSimpleName()).addToBackStack(ContactsSelector.class.getSimpleName()).commit();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        // 991 is the request code that onActivityResult matches.
        startActivityForResult(i, 991);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is ignored; resultCode is not checked.
        if (requestCode == 991 && data != null) {
            Uri contactData = data.getData();
            String resultStr = "result: " + contactData;
            Cursor cursor = null;
            // Any failure, such as a null number reaching trim or a listener that is not a
            // ContactPickHandler, is printed and swallowed. The cursor is closed in finally either
            // way.
            try {
                cursor = getActivity().getContentResolver().query(contactData, null, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        int numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        String name = cursor.getString(phoneColumn);
                        // Example: " 555 123 4567 " becomes "5551234567"; only plain spaces are
                        // removed, not other whitespace inside the number.
                        String phoneNumber = (cursor.getString(numberColumn)).trim().replaceAll(" ", "");
                        if (listener != null) {
                            ((ContactPickHandler) listener).onContactPicked(name, phoneNumber);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
