package lib.core.app.contacts;

/**
 * Told of each contact the user picked: the name and the number without spaces.
 */
public interface ContactPickHandler {
    void onContactPicked(String name, String phoneNumber);
}
