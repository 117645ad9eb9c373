/*
 * Hosts the main tab screen and drives the work that follows login. onCreate runs startup work on
 * an IO thread, asks the server for the sport tab switch, handles any deep link stored by
 * SchemeActivity, builds the static TabFragmentManager, selects the tab named in the intent and
 * requests the next splash ad for the screen size. onResume opens the splash-ad link at most once
 * when LaunchScreenActivity asked for it. Back presses first go to the base class, then return to
 * the home tab, then need a second press within 2 seconds to exit. TabFragmentManager.instance is
 * shared static state set in onCreate and cleared in onDestroy.
 */
package com.dalbevio.smartwear.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.activity.BaseFragment;
import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.receiver.NetworkChangeReceiver;
import com.dalbevio.framework.network.receiver.NetworkType;
import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.activity.login.OneKeyLoginHelper;
import com.dalbevio.smartwear.api.SplashAdApi;
import com.dalbevio.smartwear.api.entity.SplashAdData;
import com.dalbevio.smartwear.esim.ESimDownloadActivity;
import com.dalbevio.smartwear.esim.ESimSdk;
import com.dalbevio.smartwear.running.activity.BlankActivity;
import com.dalbevio.smartwear.running.api.GetSportTabSwitchApi;
import com.dalbevio.smartwear.running.model.RunningDbModel;
import com.dalbevio.smartwear.running.model.SportTabSwitchModel;
import com.dalbevio.smartwear.running.model.UndoneModel;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.fuyunhealth.guard.R;

import app.core.feature.launch.SportTabObserver;
import app.core.feature.launch.login.LoginManager;
import app.core.feature.launch.main.TabFragmentManager;
import app.core.feature.page.pending.ActivityHelper;
import app.core.feature.request.AlarmRequestCallback;
import app.core.feature.scheme.SchemeManager;
import lib.core.app.util.AppStatusChecker;
import app.core.feature.session.LoginResultMapper;
import app.core.feature.session.RefreshErrorCallback;
import app.core.feature.session.RefreshSuccessCallback;
import app.core.feature.session.UserSessionManager;
import app.core.feature.splash.AdResponseHandler;
import app.core.feature.splash.SplashAdConfig;
import app.common.feature.running.db.RunDatabase;
import app.core.feature.sport.running.ContinueRunListener;
import app.core.feature.sport.running.RunningHelper;
import app.core.feature.sport.running.RunningListener;
import app.core.feature.sport.running.ViewPermissionListener;
import app.core.feature.sport.running.presenter.HomePresenter;
import app.core.feature.sport.running.presenter.SportTabErrorCallback;
import app.core.feature.sport.running.presenter.SportTabSuccessCallback;
import app.core.feature.startup.ErrorConsumer;
import app.core.feature.startup.StartupConsumer;
import app.core.feature.startup.StartupFunction;
import app.core.framework.AppSettingsNavigator;
import app.core.framework.dialog.CustomDialog;
import app.core.framework.log.Logger;
import app.core.framework.net.listener.NetworkListener;
import app.core.framework.stack.ActivityStack;
import app.core.base.util.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

@Route(path = "/home/home", extras = -100)
public class HomeActivity extends BaseActivity implements TabFragmentManager.TabListener, NetworkListener {

    /**
     * Tag used by the intent log in handleIntent.
     */
    public static final String TAG = HomeActivity.class.getSimpleName();
    @Override
    public int getLayoutId() {
        return R.layout.ax;
    }

    /**
     * Stays true until the window first gains focus, so the activity stack is cleared only on that
     * first focus.
     */
    public boolean firstFocus = true;

    /**
     * Down time of the back press that last showed the exit toast, on the KeyEvent clock; 0 means
     * none has been shown yet.
     */
    public long lastBackPressTime = 0L;

    /**
     * Created lazily by getRunningHelper; read it through that method rather than directly.
     */
    public RunningHelper runningHelper;

    public HomePresenter mPresenter;

    /**
     * Sport tab titles, read by onUndoneFound; while null, no title can match and the match flag
     * stays false.
     */
    public List<SportTabSwitchModel.TitleModel> titleModels;

    /**
     * Set to true at the end of the first onResume, so the splash-ad link is opened at most once
     * per instance of this activity.
     */
    public boolean scanPayPageHasJump = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fra = TabFragmentManager.getCurrentFragment();
        if (fra != null) {
            fra.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneKeyLoginHelper.getInstance().release();
        ScreenUtils.init();
        UserSessionManager.getInstance().register(this);
        // StartupFunction runs on an IO thread and its result is delivered on the main thread;
        // errors go to ErrorConsumer instead of breaking the stream.
        Observable.just(1)
                .map(new StartupFunction(HomeActivity.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StartupConsumer.INSTANCE, ErrorConsumer.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());

        // After this, each network change reaches onNetworkChanged, which disables the running
        // helper.
        NetworkChangeReceiver.addObserver(this);
        if (mPresenter == null) {
            mPresenter = new HomePresenter(this);
        }
        HomePresenter presenter = mPresenter;
        SportTabObserver sportTabObserver = new SportTabObserver(this);
        Request tabRequest = new Request.Builder()
                .setApi(GetSportTabSwitchApi.class)
                .build();
        // The sport tab switch response is reduced to its data; both the success and failure
        // callbacks report to the same SportTabObserver.
        g.c.a.a.a.I(presenter.context, tabRequest, AppSettingsNavigator.sendRequest(tabRequest))
                .map(HttpResponse::getData)
                .subscribe(new SportTabSuccessCallback(presenter, sportTabObserver), new SportTabErrorCallback(sportTabObserver),
                        Functions.EMPTY_ACTION, Functions.emptyConsumer());
        SchemeManager schemeManager = SchemeManager.getInstance();
        // Handles the URL that SchemeActivity stored before sending the user through the splash
        // flow.
        schemeManager.handleScheme(this, schemeManager.pendingUrl);

        // The first call here also creates the running helper and its listener.
        getRunningHelper().setEnabled(false);
        LinearLayout llTab = findViewById(R.id.pc);
        // The static manager is set before handleIntent selects a tab, and it is cleared again in
        // onDestroy.
        TabFragmentManager.instance = new TabFragmentManager(this, llTab, this);
        handleIntent(getIntent());

        // Makes sure a "splashad" folder exists in the app's external files directory and stores
        // its path with a trailing separator, for example ".../files/splashad/".
        StringBuilder sb = new StringBuilder();
        File externalFilesDir = HomeActivity.this.getExternalFilesDir(null);
        File file = new File(externalFilesDir, "splashad");
        if (!file.exists()) {
            file.mkdir();
        }
        SplashAdConfig.adDirectory = sb.append(file).append(File.separator).toString();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // The real metrics include areas such as system bars, so the ad request carries the full
        // physical screen size, for example 1080 by 2400.
        getWindowManager().getDefaultDisplay().getRealMetrics(realDisplayMetrics);
        Request request = new Request.Builder()
                .setApi(SplashAdApi.class)
                .param("code", "splashscreen")
                .param("screenHeight", Integer.toString(realDisplayMetrics.heightPixels))
                .param("screenWidth", Integer.toString(realDisplayMetrics.widthPixels))
                .build();
        // Ad responses go to AdResponseHandler; failures are only printed.
        AppSettingsNavigator.sendRequest(request)
                .compose(new AlarmRequestCallback(this, request))
                .subscribe(AdResponseHandler.INSTANCE,
                        e -> ((Throwable) e).printStackTrace(), Functions.EMPTY_ACTION, Functions.emptyConsumer());

        // BlankActivity is started on top each time this activity is created.
        startActivity(new Intent(HomeActivity.this, BlankActivity.class));
        ActivityHelper.attach(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static manager so it does not keep this destroyed activity alive.
        TabFragmentManager.instance = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that later getIntent calls, such as the ad-link check in
        // onResume, see the new intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Works only on the first resume and only when the launch screen passed need_open_ad_link
        // as true. It opens the first ad entry: target 1 uses the in-app web view, any other
        // target uses a VIEW intent.
        if (!scanPayPageHasJump && getIntent().getBooleanExtra("need_open_ad_link", false)) {
            // Only the list is checked for null; the stored ad response and its content are
            // assumed to be present.
            List<SplashAdData.AdUrlInfo> data = SplashAdConfig.getSplashAdResponse().getContent().getData();
            if (data != null && data.size() != 0) {
                SplashAdData.AdUrlInfo adInfo = data.get(0);
                String targetUrl = adInfo.getTargetUrl();
                int target = adInfo.getTarget();
                if (targetUrl != null && !TextUtils.isEmpty(targetUrl)) {
                    if (target == 1) {
                        TitleBarWebViewActivity.launch(HomeActivity.this, targetUrl, "", "1");
                    } else {
                        //使用浏览器或者其他应用打开
                        try {
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(targetUrl));
                            intent.setAction("android.intent.action.VIEW");
                            AppSettingsNavigator.openActivityForResult(HomeActivity.this, intent, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Set whether or not a link was opened, so later resumes skip the block.
        scanPayPageHasJump = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On the first focus gain, every other activity in the stack is cleared, such as the
        // splash and launch screens.
        if (firstFocus && hasFocus) {
            firstFocus = false;
            ActivityStack.clearStackExcept(HomeActivity.class);
        }

        // The current tab fragment gets every focus change, not only the first one.
        BaseFragment fragment = TabFragmentManager.getCurrentFragment();
        if (fragment != null) {
            fragment.onVisibilityChanged(hasFocus);
        }
    }

    @Override
    public void onTabSwitched() {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void disableBackKey() {
        // The flag is static and shared by all BaseActivity instances; the fragment is notified
        // only while this activity is on top.
        BaseActivity.backKeyEnabled = false;
        if (ActivityStack.isActivityTop(this)) {
            BaseFragment baseFragment = TabFragmentManager.getCurrentFragment();
            if (baseFragment != null) {
                baseFragment.onFragmentShow();
            }
        }
    }

    @Override
    public void enableBackKey() {
        BaseActivity.backKeyEnabled = true;
        if (ActivityStack.isActivityTop(this)) {
            BaseFragment baseFragment = TabFragmentManager.getCurrentFragment();
            if (baseFragment != null) {
                baseFragment.onFragmentHide();
            }
        }

        // With both a stored token and a user, the session is refreshed; if LoginManager still
        // reports logged out, the token and user ID streams are zipped into a login result for
        // RefreshSuccessCallback.
        UserSessionManager sessionManager = UserSessionManager.getInstance();
        if (sessionManager.token != null && sessionManager.user != null) {
            sessionManager.refresh(this);
            if (!LoginManager.isLoggedIn()) {
                Observable.zip(sessionManager.getSessionToken(), sessionManager.getUserId(), LoginResultMapper.INSTANCE)
                        .subscribe(
                                new RefreshSuccessCallback(sessionManager, this),
                                RefreshErrorCallback.INSTANCE,
                                Functions.EMPTY_ACTION,
                                Functions.emptyConsumer()
                        );
            }
        }

        ActivityHelper.attach(this);

        ESimSdk eSimSdk = ESimSdk.getInstance();
        // A pending eSIM download runs once: the flag is cleared before the download screen
        // starts, and a negative pendingIndex leaves it pending.
        if (eSimSdk.pendingDownload && eSimSdk.pendingIndex >= 0) {
            eSimSdk.pendingDownload = false;
            final String operatorName = eSimSdk.pendingOperator;

            Intent profileIntent = new Intent(this, ESimDownloadActivity.class);
            profileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            profileIntent.putExtra("operator", operatorName);
            AppSettingsNavigator.openActivityForResult(this, profileIntent, 0);
        }
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // Order of handling: base class first, then a switch back to the home tab, then the
        // double-press exit.
        boolean ret = super.handleBackPressed(event);
        if (!ret) {
            if (!"home".equals(TabFragmentManager.getCurrentTab())) {
                TabFragmentManager.updateTabSelected("home");
                ret = true;
            }
        }
        // Example: last time 0 and a press at 10000 gives a gap above 2000, so the toast shows and
        // 10000 is stored; a press at 11500 gives 1500, so the activity finishes; a press at 13000
        // would show the toast again. A gap of 0, which is the same event again, is ignored. With
        // an event present the press is always consumed.
        if (!ret && event != null) {
            if (event.getDownTime() - lastBackPressTime > 2000) {
                Toast.makeText(HomeActivity.this, getResources().getText(R.string.ag), Toast.LENGTH_SHORT).show();
                lastBackPressTime = event.getDownTime();
            } else if ((event.getDownTime() - lastBackPressTime) != 0) {
                finish();
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public void onNetworkChanged(NetworkType type) {
        // Any change of network type disables the running helper.
        getRunningHelper().setEnabled(false);
    }

    public static Intent createHomeIntent(Context context) {
        // Opens the home tab with an empty extra.
        return buildIntent(context, "home", "");
    }

    public static Intent buildIntent(Context context, String checkedTab, String extra) {
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK lets callers start this from a Context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 标识应该显示的页面对应的 tab
        intent.putExtra("checkedTab", checkedTab);
        intent.putExtra("extra", extra);
        return intent;
    }

    @Override
    public boolean isNetworkCheckEnabled() {
        return true;
    }

    public final RunningHelper getRunningHelper() {
        if (runningHelper == null) {
            // The listener handles a stored run that was not finished: it checks whether the run
            // type's name appears in any sport tab title, then either asks the user whether to
            // continue or clears the record.
            runningHelper = new RunningHelper(
                    HomeActivity.this,
                    new RunningListener() {
                        @Override
                        public void onUndoneFound(UndoneModel undoneModel, RunningDbModel runningDbModel) {
                            // runningDbModel is used before undoneModel is checked for null, so it
                            // must not be null.
                            RunningType runningType = RunningType.valueOfCode(runningDbModel.getRunType());
                            String sportText = AppStatusChecker.getRunTypeName(runningType);
                            boolean find = false;
                            if (null != titleModels) {
                                for (SportTabSwitchModel.TitleModel titleModel : titleModels) {
                                    // The loop keeps going after a match; find only records
                                    // whether any title contains the name.
                                    if (titleModel.getTitle().contains(sportText)) {
                                        find = true;
                                    }
                                }
                            }

                            RunningHelper helper = runningHelper;
                            // A null undoneModel ignores the callback, apart from the title check
                            // above.
                            if (undoneModel != null) {
                                helper.undoneModel = undoneModel;
                                helper.runningDbModel = runningDbModel;
                                Logger.i("HomeActivity", undoneModel.toString() + "\nRunningDbModel:personId="
                                        + runningDbModel.getpId() + ", runId=" + runningDbModel.getRunId());
                                // Loads the reminder and broadcast sport settings for the person
                                // in the stored run.
                                helper.querySportSettings(String.valueOf(undoneModel.getPersonId()),
                                        undoneModel.getFollowRelationType(), "sport_reminder,sport_broadcast");
                                // 未完成的运动属于同一用户和同一次运动时，询问是否继续
                                if (undoneModel.getFinish() == 0
                                        && TextUtils.equals(String.valueOf(undoneModel.getPersonId()), runningDbModel.getpId())
                                        && TextUtils.equals(undoneModel.getRunId(), runningDbModel.getRunId())) {
                                    CustomDialog.Builder builder = new CustomDialog.Builder(helper.context);
                                    builder.setTitle(com.dalbevio.smarthealth.R.string.common_dialog_title_def);
                                    builder.setMessage(R.string.kq);
                                    ContinueRunListener continueRunListener = new ContinueRunListener(helper, find);
                                    // The positive button continues the run and the negative
                                    // button opens the permission view; both receive the
                                    // title-match flag.
                                    builder.positiveText = "继续运动";
                                    builder.positiveListener = continueRunListener;
                                    ViewPermissionListener viewPermissionListener =
                                            new ViewPermissionListener(helper, find, runningDbModel);
                                    builder.negativeText = "查看权限";
                                    builder.negativeListener = viewPermissionListener;
                                    (helper.dialog = builder.build()).show();
                                } else {
                                    // A finished run, or a record for a different person or run,
                                    // is cleared rather than offered.
                                    RunDatabase.getInstance().clearUndone();
                                }
                            }
                        }

                        @Override
                        public void onApiDataReceived(BaseApiData apiData) {
                            runningHelper.handleApiData(apiData);
                        }
                    });
        }
        return runningHelper;
    }

    public final void handleIntent(Intent intent) {
        // Every handled intent clears all other activities first.
        ActivityStack.clearStackExcept(HomeActivity.class);
        String checkedTab = null;
        if (intent != null) {
            checkedTab = intent.getStringExtra("checkedTab");
        }
        Logger.i(TAG, "handleIntent：" + checkedTab);
        // A missing or empty checkedTab falls back to the home tab, for example for the intent
        // from createHomeIntent.
        if (TextUtils.isEmpty(checkedTab)) {
            checkedTab = "home";
        }
        TabFragmentManager.updateTabSelected(checkedTab);
        TabFragmentManager.setIntentHandled(true);
    }
}
