package g.d.a;

import android.text.TextUtils;

/**
 * Small helpers the compiler merged out of the app's classes.
 */
public class a {
    /** Whether the text has anything in it. */
    public static boolean H(String text) {
        return !TextUtils.isEmpty(text);
    }
}
