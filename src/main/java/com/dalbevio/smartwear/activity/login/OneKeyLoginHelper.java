/*
 * Configures and drives a one-key login SDK through one shared helper instance. initSdk stores the
 * result and pre-login listeners on the SDK's LoginSession and opens the auth page if the SDK's
 * readiness check passes. configureAuthPage builds the page's look, privacy links and custom view,
 * and puts the result on the session as its UI config. release closes any open auth pages and then
 * runs configureAuthPage again. initStatus tracks initialization and reports each change to one
 * registered listener. The context field must be set before configureAuthPage or release runs,
 * since configureAuthPage reads resources and inflates views from it.
 */
package com.dalbevio.smartwear.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.AuthPageLauncher;
import com.chuanglan.shanyan_sdk.tool.CustomViewConfig;
import com.chuanglan.shanyan_sdk.tool.LogConfig;
import com.chuanglan.shanyan_sdk.tool.LoginSession;
import com.chuanglan.shanyan_sdk.tool.SdkChecks;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.dalbevio.framework.widget.FsTextView;
import com.fuyunhealth.guard.R;

import app.core.framework.stack.ActivityStack;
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
public class OneKeyLoginHelper implements com.chuanglan.shanyan_sdk.listener.ActionListener, com.chuanglan.shanyan_sdk.listener.CustomViewListener {
    /**
     * Handed, together with this helper, to the LoginResultListener built in initSdk.
     */
    public interface LoginCallback {
        void onSuccess(String token);
        void onFailure(int code, String msg);
    }

    /**
     * UNKNOWN is the starting state, and it is also the "old" value a newly registered listener
     * receives.
     */
    public enum OneKeyInitStatus {
        INITING,
        TIMEOUT,
        FAILED,
        SUCCEED,
        UNKNOWN
    }

    public boolean initialized = false;
    /**
     * Held by the static singleton instance. configureAuthPage uses it for colors, strings,
     * drawables and inflation.
     */
    public Context context;
    public OneKeyInitStatus initStatus = OneKeyInitStatus.UNKNOWN;

    /**
     * Steps run in order. The auth activity is closed through the session's helper if one exists.
     * Then the one-key activity held by weak reference is finished if it is still alive. Any
     * exception is printed and ignored, and the auth page config is rebuilt afterwards.
     */
    public void release() {
        // 直接释放闪验相关页面 和 一键登录页面
        Objects.requireNonNull(OneKeyLoginManager.getInstance());
        LoginSession loginCore = LoginSession.getInstance();
        Objects.requireNonNull(loginCore);
        try {
            int logFlag = LogConfig.level;
            GenAuthnHelper authnHelper = loginCore.authnHelper;
            if (authnHelper != null) {
                authnHelper.quitAuthActivity();
            }
            // The weak reference or its target may already be gone, so both are checked before
            // finish is called.
            WeakReference<ShanYanOneKeyActivity> reference = ShanYanOneKeyActivity.current;
            if (reference != null && reference.get() != null) {
                ShanYanOneKeyActivity.current.get().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        configureAuthPage();
    }

    /**
     * Installs the result and pre-login listeners and resets loginFinished. Exceptions are printed and
     * swallowed, so the caller gets no error from here.
     */
    public void initSdk(LoginCallback callback) {
        OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        LoginResultListener resultListener = new LoginResultListener(this, callback);
        PreLoginListener preLoginListener = new PreLoginListener(this);
        Objects.requireNonNull(manager);
        LoginSession loginCore = LoginSession.getInstance();
        Objects.requireNonNull(loginCore);
        try {
            int logFlag = LogConfig.level;
            loginCore.loginFinished = false;
            loginCore.loginListener = resultListener;
            loginCore.authPageListener = preLoginListener;
            // The auth page opens only when the SDK's check for the open-auth-page step passes.
            // Otherwise nothing opens, and no callback is made from here.
            if (SdkChecks.isReady(SdkChecks.STEP_OPEN_AUTH_PAGE, loginCore.context)) {
                AuthPageLauncher.getInstance().open();
            }
        } catch (Exception e) {
            e.printStackTrace();
            int logFlag = LogConfig.level;
        }
    }

    // 配置免密登录界面
    public final void configureAuthPage() {
        // Reads every color, string and drawable from context, so context must be non-null. Each
        // call inflates a new custom view and replaces the session's UI config.
        final Resources resources = this.context.getResources();
        int mainColor = resources.getColor(R.color.a9);

        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();
        builder.authBackground = new ColorDrawable(mainColor);
        builder.statusBarColor = mainColor;
        builder.navHidden = true;
        builder.logo = ContextCompat.getDrawable(this.context, R.drawable.p4);
        builder.logoWidth = 120;
        builder.logoHeight = 120;
        builder.logoOffsetY = 106;
        builder.sloganHidden = true;
        builder.numberColor = resources.getColor(R.color.ay);
        builder.numberSize = 24;
        builder.numberOffsetY = 326;
        builder.loginButtonWidth = 257;
        builder.loginButtonHeight = 64;
        builder.loginButtonOffsetY = 374;
        builder.loginButtonBackground = ContextCompat.getDrawable(this.context, R.drawable.au);
        builder.loginButtonText = resources.getString(R.string.of);
        builder.loginButtonTextColor = resources.getColor(R.color.bp);
        builder.loginButtonTextSize = 16;
        builder.loginButtonTextBold = true;

        // 自定义协议 - start
        String privacyPolicy = resources.getString(R.string.rq);
        // The URL is built by g.c.a.a.a.t from the AppConfig "privacy_policy" entry and
        // "?from=ios". The disclaimer URL below is built the same way.
        String privacyPolicyUrl = g.c.a.a.a.t(new StringBuilder(), AppConfig.getInstance().urls.get("privacy_policy"), "?from=ios");
        // Name and URL are set or cleared together, so the page never gets a link name without its
        // URL. Failing either g.d.a.a.H check blanks both.
        if (g.d.a.a.H(privacyPolicy) && g.d.a.a.H(privacyPolicyUrl)) {
            builder.privacyName2 = privacyPolicy;
            builder.privacyUrl2 = privacyPolicyUrl;
        } else {
            builder.privacyUrl2 = "";
            builder.privacyName2 = "";
        }
        String disclaimer = resources.getString(R.string.rr);
        String disclaimerUrl = g.c.a.a.a.t(new StringBuilder(), AppConfig.getInstance().urls.get("disclaimer"), "?from=ios");
        if (g.d.a.a.H(disclaimer) && g.d.a.a.H(disclaimerUrl)) {
            builder.privacyName1 = disclaimer;
            builder.privacyUrl1 = disclaimerUrl;
        } else {
            builder.privacyUrl1 = "";
            builder.privacyName1 = "";
        }

        // The base color is used for the surrounding agreement text and the clause color for the
        // two linked names.
        int darkColor = resources.getColor(R.color.b5);
        int lightColor = resources.getColor(R.color.b9);
        builder.privacyBaseColor = darkColor;
        builder.privacyClauseColor = lightColor;
        // 自定义协议 - end

        builder.privacyOffsetBottomY = 50;
        builder.privacyCenter = true;
        builder.privacyTextSize = 10;
        String privacyText = resources.getString(R.string.og);
        // These pieces are placed around the two links. Link 1 is the disclaimer and link 2 is the
        // privacy policy. The resource string from R.string.og becomes the suffix.
        builder.privacyTextStart = "同意";
        builder.privacySeparator = "、";
        builder.privacyLastSeparator = "、\n";
        builder.privacyTextEnd = "";
        builder.privacySuffix = privacyText;
        builder.privacyCheckboxShown = true;
        builder.privacyOffsetX = 12;
        builder.uncheckedImage = ContextCompat.getDrawable(this.context, R.drawable.mx);
        builder.checkedImage = ContextCompat.getDrawable(this.context, R.drawable.my);
        builder.checkboxWidth = 24;
        builder.checkboxHeight = 24;
        builder.checkboxMarginLeft = 0;
        builder.checkboxMarginRight = 0;
        builder.checkboxMarginTop = 0;
        builder.checkboxMarginBottom = 0;
        // The agreement checkbox is shown and starts unchecked.
        builder.privacyChecked = false;
        builder.fullScreen = true;
        builder.backHidden = true;
        builder.enterAnim = "activity_no_anim.xml";
        builder.exitAnim = "activity_no_anim.xml";

        // Inflated with no parent. customView is created only once and reused on later calls.
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_onekey_login_custom,
                null);
        if (null != view) {
            // A customView already on the builder is kept. Otherwise a new one is created, and in
            // both cases its margins, view and listener are overwritten.
            if (builder.customView == null) {
                builder.customView = new CustomViewConfig();
            }
            CustomViewConfig customView = builder.customView;
            customView.inTitleBar = false;
            customView.marginLeft = 0;
            customView.marginTop = 0;
            customView.marginRight = 0;
            customView.marginBottom = 0;
            customView.view = view;
            customView.listener = null;
        }
        ((FsTextView) view.findViewById(R.id.f_)).setCustomizeClickListener(new CustomClickListener(this));

        // 设置自定义页面
        OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        // The config is built only after every builder field is set, then installed on the core
        // with landscapeUiConfig and customUiConfig cleared.
        ShanYanUIConfig config = builder.build();
        Objects.requireNonNull(manager);
        config.toString();
        int logFlag = LogConfig.level;
        LoginSession loginCore = LoginSession.getInstance();
        // The session fields are written directly, not through the manager. The SDK reads them
        // when the auth page is next built.
        loginCore.uiConfig = config;
        loginCore.landscapeUiConfig = null;
        loginCore.customUiConfig = null;
    }

    // 单例
    public static synchronized OneKeyLoginHelper getInstance() {
        // INSTANCE is created when Holder is first loaded, which happens on the first call here.
        return OneKeyLoginHelper.Holder.INSTANCE;
    }

    public OneKeyLoginHelper() {}

    public InitStatusListener statusListener;
    /**
     * Replaces any earlier listener. A non-null listener is told the current status right away, as
     * a change from UNKNOWN, even when the current status is UNKNOWN. The listener must be an
     * InitStatusAdapter, because it is cast to one.
     */
    public synchronized void setStatusListener(InitStatusListener listener) {
        this.statusListener = listener;
        if (listener != null) {
            ((InitStatusAdapter) listener).onStatusChanged(OneKeyInitStatus.UNKNOWN, this.initStatus);
        }
    }

    /**
     * A repeated status is ignored. The listener is called before the field changes, so initStatus
     * still holds the old value inside the callback. Example: going from INITING to SUCCEED calls
     * onStatusChanged(INITING, SUCCEED). Because this and setStatusListener are synchronized on
     * the helper, a registration cannot interleave with an update.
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
        // The dialog is shown over the top activity, and nothing happens if there is none.
        Activity activity = ActivityStack.getTopActivity();
        if (activity == null) {
            return;
        }

        CustomDialog.DialogBuilder dialogBuilder = new CustomDialog.DialogBuilder(activity);
        dialogBuilder.setTitle(R.string.rl);
        dialogBuilder.setMessage(R.string.d0);
        dialogBuilder.setNegativeButton(R.string.gw, null);
        // The negative button has no listener. The positive button runs CancelDialogClickListener
        // with this helper.
        dialogBuilder.setPositiveButton(R.string.k5, new CancelDialogClickListener(this));
        dialogBuilder.create().show();
    }

    /**
     * The lint suppression covers a static instance that holds a Context field.
     */
    public static final class Holder {
        @SuppressLint("StaticFieldLeak")
        public static final OneKeyLoginHelper INSTANCE = new OneKeyLoginHelper();
    }

    /**
     * Declares no methods. Callers reach onStatusChanged by casting to InitStatusAdapter.
     */
    public interface InitStatusListener {
    }
}
