/*
 * Static helpers shared by the app. initNetwork must run before any request: it builds the one
 * Retrofit client with the cookie jar current at that moment, and execute fails with
 * InitStateException until it has run. Each request entry point goes to execute, which finds the
 * API interface's "execute" method by argument count and invokes it reflectively. Navigation
 * methods pass through startActivity or startActivityForResult, and some then call
 * applyTransition. The remaining methods read connectivity and location providers and compute MD5
 * digests.
 */
package app.core.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;

import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.exception.InitStateException;
import com.dalbevio.framework.network.receiver.NetworkType;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smarthealth.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import app.core.framework.image.ImageLoader;
import io.reactivex.Observable;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shared helpers of the app: the one request path (Retrofit over the APIs' "execute" method),
 * screen navigation with the app's transitions, image loading and network state.
 */
public class AppSettingsNavigator {
    /**
     * Application context kept by initNetwork; openSettings needs it, so initNetwork has to run
     * first.
     */
    public static Context appContext;
    public static Retrofit retrofit;
    /** Keeps the cookies the backend sets (the login session); set before initNetwork. */
    public static CookieJar cookieJar = CookieJar.NO_COOKIES;

    //////////////////////////////////////////////////////////////////////////
    //                           requests
    //////////////////////////////////////////////////////////////////////////

    /**
     * Builds the one Retrofit client over the base URL (it must end with "/").
     */
    public static synchronized void initNetwork(Context context, String baseUrl) {
        appContext = context.getApplicationContext();
        // The cookie jar is read once here, so replacing cookieJar afterwards does not reach this
        // client until initNetwork runs again.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .build();
        // Gson turns response bodies into the API's types, and the RxJava2 adapter lets the
        // execute methods return Observables.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Calls the request's API: retrofit.create(api).execute(args...).
     */
    @SuppressWarnings("unchecked")
    public static <T> Observable<HttpResponse<T>> execute(Request request) {
        // Before initNetwork the error is delivered through the Observable rather than thrown, so
        // callers meet it in their error consumer.
        if (retrofit == null) {
            return Observable.error(new InitStateException());
        }
        try {
            Object service = retrofit.create(request.getApi());
            Object[] args = request.getArgs();
            for (Method method : request.getApi().getMethods()) {
                // The first public method named execute whose parameter count equals args.length
                // is used; overloads with the same count but other types are not told apart.
                if ("execute".equals(method.getName()) && method.getParameterTypes().length == args.length) {
                    return (Observable<HttpResponse<T>>) method.invoke(service, args);
                }
            }
            // An API with no fitting execute method becomes an error that names it as
            // <interface>.execute.
            return Observable.error(new NoSuchMethodException(request.getApi().getName() + ".execute"));
        } catch (InvocationTargetException e) {
            // InvocationTargetException wraps what the API method threw; its cause is passed on,
            // so subscribers see the real error.
            return Observable.error(e.getCause());
        } catch (Exception e) {
            return Observable.error(e);
        }
    }

    public static <T> Observable<HttpResponse<T>> sendRequest(Request request) {
        return execute(request);
    }

    public static <T> Observable<HttpResponse<T>> request(Request request) {
        return execute(request);
    }

    public static <T> Observable<HttpResponse<T>> createObservable(Request request) {
        return execute(request);
    }

    public static <T> Observable<HttpResponse<T>> toObservable(Request request) {
        return execute(request);
    }

    //////////////////////////////////////////////////////////////////////////
    //                           navigation
    //////////////////////////////////////////////////////////////////////////

    /**
     * anim 0 keeps the system transition, 1 slides in from the right, 2 from the bottom.
     */
    public static void startActivity(Context context, Intent intent, int anim) {
        // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and applyTransition
        // then does nothing because it acts only on an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        applyTransition(context, anim);
    }

    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Without an Activity no result can come back, so the intent is simply started in a
            // new task with no transition, and requestCode is dropped.
            startActivity(context, intent, 0);
        }
    }

    public static void openActivity(Activity activity, Intent intent, int anim) {
        startActivity(activity, intent, anim);
    }

    public static void openActivityForResult(Activity activity, Intent intent, int requestCode) {
        startActivityForResult(activity, intent, requestCode);
    }

    public static void navigate(Context context, Intent intent, int anim) {
        startActivity(context, intent, anim);
    }

    public static void startFromRight(Context context, Intent intent, int requestCode) {
        startActivityForResult(context, intent, requestCode);
        // The animation is set right after the start call, where overridePendingTransition takes
        // effect; for a non-Activity context nothing is animated.
        applyTransition(context, 1);
    }

    public static void startFromBottom(Context context, Intent intent, int requestCode) {
        startActivityForResult(context, intent, requestCode);
        applyTransition(context, 2);
    }

    public static void startForResult(Context context, Intent intent, int requestCode) {
        startActivityForResult(context, intent, requestCode);
    }

    public static void startForResultWithAnim(Context context, Intent intent, int requestCode) {
        startFromRight(context, intent, requestCode);
    }

    private static void applyTransition(Context context, int anim) {
        // Any anim other than 0 and 2 gives the right-in animation, and the exit animation is
        // always none.
        if (context instanceof Activity && anim != 0) {
            ((Activity) context).overridePendingTransition(
                    anim == 2 ? R.anim.activity_bottom_in : R.anim.activity_right_in, 0);
        }
    }

    /**
     * Opens the system settings page of this app.
     */
    public static void openSettings() {
        // The package URI selects this app's details page; NEW_TASK is needed because appContext
        // is the application context, not an Activity.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", appContext.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    //////////////////////////////////////////////////////////////////////////
    //                           images, network, digests
    //////////////////////////////////////////////////////////////////////////

    public static void loadImage(ImageView view, String url, int placeholder) {
        ImageLoader.loadImage(view, url, placeholder);
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, and a network that is present but not
        // connected all count as NETWORK_NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        // Connected types other than Wi-Fi and mobile give NETWORK_UNKNOWN, which
        // isNetworkConnected still counts as connected.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.NETWORK_MOBILE : NetworkType.NETWORK_UNKNOWN;
    }

    public static boolean isNetworkConnected(Context context) {
        return getNetworkType(context) != NetworkType.NETWORK_NONE;
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS provider or the network provider being on counts as enabled.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * MD5 of the bytes as lower-case hex.
     */
    public static String toHexDigest(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so -1 prints as "ff" rather than a
                // sign-extended value; the 16 digest bytes give 32 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure here is absorbed, and the caller gets an empty result instead of an
            // exception.
            return "";
        }
    }
}
