package g.c.a.a;

import android.content.Context;
import android.util.Log;

import com.dalbevio.framework.network.Request;

import io.reactivex.Observable;
import lib.core.wear.network.RequestTransformer;

/**
 * Small helpers the compiler pulled out of the app's classes (string joins, a tagged log line and
 * the request transformer).
 */
public class a {
    /** sb + a + b */
    public static String t(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    /** a + b + c */
    public static String n(String a, String b, String c) {
        return a + b + c;
    }

    /** Logs a + b under the tag. */
    public static void F(String a, String b, String tag) {
        Log.d(tag, a + b);
    }

    /** The request run through the app's request transformer. */
    public static <T> Observable<T> I(Context context, Request request, Observable<T> observable) {
        return observable.compose(new RequestTransformer<>(context, request));
    }
}
