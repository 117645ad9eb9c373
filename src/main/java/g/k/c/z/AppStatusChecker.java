package g.k.c.z;

import android.view.View;

import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.core.Observable;
import kotlin.Unit;

/**
 * Clicks of a view as a stream, so a screen can drop the ones that come too fast.
 */
public class AppStatusChecker {
    public static Observable<Unit> clicks(View view) {
        return RxView.clicks(view);
    }
}
