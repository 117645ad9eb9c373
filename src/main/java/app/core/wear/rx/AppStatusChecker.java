package app.core.wear.rx;

import android.view.View;

import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.core.Observable;
import kotlin.Unit;

/**
 * Clicks of a view as a stream, so that callers can throttle them.
 */
public class AppStatusChecker {

    public static Observable<Unit> clicks(View view) {
        return RxView.clicks(view);
    }
}
