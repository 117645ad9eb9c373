package app.core.router.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import app.core.feature.launch.login.LoginManager;

/**
 * Routes are for signed-in users, except those whose extras are Integer.MIN_VALUE (login,
 * keep-alive settings). Opening another one signed out leads to the sign-in, which then goes on
 * to the route.
 */
public class AppInterceptor implements IInterceptor {
    public static final int OPEN_TO_ALL = Integer.MIN_VALUE;
    public Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard.getExtra() == OPEN_TO_ALL || LoginManager.isLoggedIn()) {
            callback.onContinue(postcard);
            return;
        }
        callback.onInterrupt(new IllegalStateException("sign-in needed for " + postcard.getPath()));
        Context from = postcard.getContext() != null ? postcard.getContext() : context;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> LoginManager.toLogin(from, postcard.getPath()));
    }
}
