package com.dalbevio.smartwear.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.dalbevio.framework.widget.FsTextView;
import com.fuyunhealth.guard.R;

import g.f.a.a;
import g.f.a.e.g_2;
import g.f.a.h.o;
import g.f.a.j.i_2;
import lib.platform.base.lifecycle.ActivityTracker;
import app.core.framework.dialog.CustomDialog;
import shared.core.app.config.AppConfig;
import lib.platform.wear.login.InitStatusAdapter;
import lib.platform.wear.login.onekey.CancelDialogClickListener;
import lib.platform.wear.login.onekey.CustomClickListener;
import lib.platform.wear.login.onekey.LoginResultListener;
import lib.platform.wear.login.onekey.PreLoginListener;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * @Description: 一键登录工具类
 */
public class OneKeyLoginHelper implements g.f.a.g.c_2, g.f.a.g.b {
    /**
     * Passed to LoginResultListener by initSdk.
     */
    public interface LoginCallback {
        void onSuccess(String token);
        void onFailure(int code, String msg);
    }

    public enum OneKeyInitStatus {
        INITING,
        TIMEOUT,
        FAILED,
        SUCCEED,
        UNKNOWN
    }

    public boolean initialized = false;
    /**
     * Must be set before configureAuthPage or release runs, since both read resources from it.
     */
    public Context context;
    public OneKeyInitStatus initStatus = OneKeyInitStatus.UNKNOWN;

    /**
     * Closes the auth activity and any live ShanYanOneKeyActivity. Exceptions are printed and
     * ignored. The auth page is then configured again, so it is rebuilt even after a failure.
     */
    public void release() {
        // 直接释放闪验相关页面 和 一键登录页面
        Objects.requireNonNull(a.a());
        g_2 loginCore = g_2.a();
        Objects.requireNonNull(loginCore);
        try {
            int logFlag = g.f.a.d_2.a;
            GenAuthnHelper authnHelper = loginCore.m;
            if (authnHelper != null) {
                authnHelper.quitAuthActivity();
            }
            WeakReference<ShanYanOneKeyActivity> reference = ShanYanOneKeyActivity.M;
            if (reference != null && reference.get() != null) {
                ShanYanOneKeyActivity.M.get().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        configureAuthPage();
    }

    /**
     * Installs the result and pre-login listeners and resets k. Exceptions are printed and
     * swallowed, so the caller gets no error from here.
     */
    public void initSdk(LoginCallback callback) {
        a manager = a.a();
        LoginResultListener resultListener = new LoginResultListener(this, callback);
        PreLoginListener preLoginListener = new PreLoginListener(this);
        Objects.requireNonNull(manager);
        g_2 loginCore = g_2.a();
        Objects.requireNonNull(loginCore);
        try {
            int logFlag = g.f.a.d_2.a;
            loginCore.k = false;
            loginCore.c = resultListener;
            loginCore.d = preLoginListener;
            if (g.f.a.i.b.e(3, loginCore.l)) {
                o.a().g();
            }
        } catch (Exception e) {
            e.printStackTrace();
            int logFlag = g.f.a.d_2.a;
        }
    }

    // 配置免密登录界面
    public final void configureAuthPage() {
        final Resources resources = this.context.getResources();
        int mainColor = resources.getColor(R.color.a9);

        g.f.a.h.c_2.a builder = new g.f.a.h.c_2.a();
        builder.a = new ColorDrawable(mainColor);
        builder.b = mainColor;
        builder.c = true;
        builder.g = ContextCompat.getDrawable(this.context, R.drawable.p4);
        builder.e = 120;
        builder.f = 120;
        builder.d = 106;
        builder.i = true;
        builder.h = resources.getColor(R.color.ay);
        builder.k = 24;
        builder.j = 326;
        builder.t = 257;
        builder.u = 64;
        builder.q = 374;
        builder.s = ContextCompat.getDrawable(this.context, R.drawable.au);
        builder.o = resources.getString(R.string.of);
        builder.r = resources.getColor(R.color.bp);
        builder.n = 16;
        builder.p = true;

        // 自定义协议 - start
        String privacyPolicy = resources.getString(R.string.rq);
        String privacyPolicyUrl = g.c.a.a.a.t(new StringBuilder(), AppConfig.getInstance().urls.get("privacy_policy"), "?from=ios");
        // Title and link are set as a pair only when both pass g.d.a.a.H. Otherwise both are
        // cleared, so a title never appears without its link. The configured url always gets
        // "?from=ios" appended.
        if (g.d.a.a.H(privacyPolicy) && g.d.a.a.H(privacyPolicyUrl)) {
            builder.K = privacyPolicy;
            builder.L = privacyPolicyUrl;
        } else {
            builder.L = "";
            builder.K = "";
        }
        String disclaimer = resources.getString(R.string.rr);
        String disclaimerUrl = g.c.a.a.a.t(new StringBuilder(), AppConfig.getInstance().urls.get("disclaimer"), "?from=ios");
        if (g.d.a.a.H(disclaimer) && g.d.a.a.H(disclaimerUrl)) {
            builder.I = disclaimer;
            builder.J = disclaimerUrl;
        } else {
            builder.J = "";
            builder.I = "";
        }

        int darkColor = resources.getColor(R.color.b5);
        int lightColor = resources.getColor(R.color.b9);
        builder.M = darkColor;
        builder.N = lightColor;
        // 自定义协议 - end

        builder.z = 50;
        builder.B = true;
        builder.A = 10;
        String privacyText = resources.getString(R.string.og);
        builder.C = "同意";
        builder.D = "、";
        builder.E = "、\n";
        builder.F = "";
        builder.G = privacyText;
        builder.v = true;
        builder.H = 12;
        builder.w = ContextCompat.getDrawable(this.context, R.drawable.mx);
        builder.x = ContextCompat.getDrawable(this.context, R.drawable.my);
        builder.O = 24;
        builder.P = 24;
        builder.Q = 0;
        builder.S = 0;
        builder.R = 0;
        builder.T = 0;
        builder.y = false;
        builder.l = true;
        builder.m = true;
        builder.U = "activity_no_anim.xml";
        builder.V = "activity_no_anim.xml";

        // Inflated with no parent. W is created only once and reused on later calls.
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_onekey_login_custom,
                null);
        if (null != view) {
            if (builder.W == null) {
                builder.W = new i_2();
            }
            i_2 customView = builder.W;
            customView.a = false;
            customView.b = 0;
            customView.c = 0;
            customView.d = 0;
            customView.e = 0;
            customView.f = view;
            customView.g = null;
        }
        ((FsTextView) view.findViewById(R.id.f_)).setCustomizeClickListener(new CustomClickListener(this));

        // 设置自定义页面
        a manager = a.a();
        // The config is built only after every builder field is set, then installed on the core
        // with h and g_3 cleared.
        g.f.a.h.c_2 config = builder.a();
        Objects.requireNonNull(manager);
        config.toString();
        int logFlag = g.f.a.d_2.a;
        g_2 loginCore = g_2.a();
        loginCore.f = config;
        loginCore.h = null;
        loginCore.g_3 = null;
    }

    // 单例
    public static synchronized OneKeyLoginHelper getInstance() {
        return OneKeyLoginHelper.Holder.INSTANCE;
    }

    public OneKeyLoginHelper() {}

    public InitStatusListener statusListener;
    /**
     * A new listener is told the current status at once, as a change from UNKNOWN. Listeners must
     * be InitStatusAdapter instances, because of the cast.
     */
    public synchronized void setStatusListener(InitStatusListener listener) {
        this.statusListener = listener;
        if (listener != null) {
            ((InitStatusAdapter) listener).onStatusChanged(OneKeyInitStatus.UNKNOWN, this.initStatus);
        }
    }

    /**
     * Notifies only on a real change, passing the old status before it is replaced. It shares a
     * lock with setStatusListener, so a listener being set never sees a transition half applied.
     */
    public final synchronized void updateInitStatus(OneKeyInitStatus newInitStatus) {
        if (this.initStatus != newInitStatus) {
            if (this.statusListener != null) {
                ((InitStatusAdapter) this.statusListener).onStatusChanged(this.initStatus, newInitStatus);
            }
            this.initStatus = newInitStatus;
        }
    }

    // 自定义提示框
    public final void showCancelDialog() {
        Activity activity = ActivityTracker.getTopActivity();
        // With no top activity, the dialog is skipped silently.
        if (activity == null) {
            return;
        }

        CustomDialog.DialogBuilder dialogBuilder = new CustomDialog.DialogBuilder(activity);
        dialogBuilder.setTitle(R.string.rl);
        dialogBuilder.setMessage(R.string.d0);
        dialogBuilder.setNegativeButton(R.string.gw, null);
        dialogBuilder.setPositiveButton(R.string.k5, new CancelDialogClickListener(this));
        dialogBuilder.create().show();
    }

    public static final class Holder {
        /**
         * The singleton holds a Context for the life of the process.
         */
        @SuppressLint("StaticFieldLeak")
        public static final OneKeyLoginHelper INSTANCE = new OneKeyLoginHelper();
    }

    public interface InitStatusListener {
    }
}
