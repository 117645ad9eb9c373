/*
 * Sets up the application process at startup and tears shared services down on request. onCreate
 * works out the current process name: the platform call on API 28 and up, otherwise ActivityThread
 * reflection, then /proc/self/cmdline. It runs most initialization only when that name equals the
 * package name: preferences and StartupGate, activity tracking, crash handling, screen metrics,
 * scheme routing, channel and environment from the APK, host and API tables from raw XML, image
 * loading, database, video options and ARouter. Along the way it posts startup tasks to
 * StartupGate and runs StartupMapper on an io thread, with its result delivered on the main
 * thread. The chosen environment selects which hosts section is read, and hosts must be filled
 * before API URLs are built from them; afterwards the signing certificates are checked, exiting
 * when none matches.
 */
package com.dalbevio.smartwear;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalbevio.framework.BaseApplication;
import com.dalbevio.smartwear.call.util.BtReceiver;
import com.dalbevio.smartwear.running.music.SoundMediaPlayService;
import com.dalbevio.smartwear.running.service.MapLocationService;
import com.dalbevio.smartwear.sleep.widget.FloatingManager;
import com.fuyunhealth.guard.R;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import shared.core.app.AppManager;
import shared.core.app.AppStateTask;
import shared.core.app.ConfigLoadTask;
import shared.core.app.DeviceSyncTask;
import shared.core.app.NetworkChangeTask;
import shared.core.app.NetworkInitTask;
import shared.core.app.OnlineParamsTask;
import shared.core.app.StartupErrorConsumer;
import shared.core.app.StartupMapper;
import shared.core.app.StartupResultConsumer;
import shared.core.app.StepServiceTask;
import shared.core.app.config.AppConfig;
import shared.core.app.crash.CrashHandler;
import lib.shared.wear.device.ble.BleDeviceManager;
import shared.core.app.scheme.WearSchemeHandler;
import shared.core.app.service.ServiceRegistry;
import lib.common.smartwear.sleep.alarm.AlarmServiceHolder;
import shared.core.app.service.task.BackgroundTaskManager;
import shared.core.app.startup.StartupGate;
import shared.core.framework.AppEnv;
import app.core.framework.AppSettingsNavigator;
import shared.core.framework.activity.ActivityLifecycleTracker;
import app.core.framework.stack.ActivityStack;
import app.core.framework.log.Logger;
import shared.core.framework.media.PlaybackHelper;
import shared.core.framework.scheme.SchemeRouter;
import shared.core.framework.util.DisplayCallbacks;
import app.core.framework.util.PreferenceHelper;
import app.core.base.util.ScreenUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import org.litepal.LitePal;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DalbevioWearApplication extends BaseApplication {

    public static final String TAG = DalbevioWearApplication.class.getSimpleName();

    /**
     * Clears the shared service reference, then releases the alarm holder, background tasks and
     * playback helper, ends the ijkplayer profile begun in loadNativeLibraries, and stops location
     * and sound services. Only the sound service start and the receiver unregistering are wrapped
     * in try blocks, so an exception in an earlier step ends the method before the later ones run.
     */
    @Override
    public void releaseResources() {
        ServiceRegistry.current = null;

        AlarmServiceHolder.getInstance().release();
        BackgroundTaskManager.getInstance().stop();
        // The helper is released only when an instance exists; nulling the field afterwards keeps
        // a second call from releasing it again.
        if (PlaybackHelper.instance != null) {
            PlaybackHelper.release();
            PlaybackHelper.instance = null;
        }
        IjkMediaPlayer.native_profileEnd();
        MapLocationService.forceStop(this);
        try {
            // The sound service is asked to stop by starting it with a force_stop extra;
            // startService can throw, for example when a background start is refused on newer
            // Android versions, and that is caught here.
            Intent intent = new Intent(this, SoundMediaPlayService.class);
            intent.putExtra("force_stop", true);
            startService(intent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        BleDeviceManager n = BleDeviceManager.getInstance();
        try {
            // The receiver is unregistered through the context it stores, and the field is cleared
            // only after that succeeds; unregistering a receiver that is not registered throws
            // IllegalArgumentException, which the catch absorbs.
            BtReceiver receiver = n.btReceiver;
            if (receiver != null) {
                receiver.context.unregisterReceiver(receiver);
                n.btReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the player's native libraries with the default loader and starts native profiling,
     * which releaseResources ends with native_profileEnd.
     */
    @Override
    public void loadNativeLibraries() {
        try {
            //加载so库
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Set at the very start of onCreate in every process, before the main-process check, and null
     * until then.
     */
    public static DalbevioWearApplication instance2 = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance2 = this;
        // 判断是否在主进程中
        String pkgname = getApplicationInfo().packageName;
        String cur = null;
        // Application.getProcessName exists from API 28; older releases fall through to the two
        // fallbacks below.
        if (Build.VERSION.SDK_INT >= 28) {
            cur = Application.getProcessName();
        } else {
            try {
                // Reflective call to the static ActivityThread.currentProcessName; any Throwable
                // leaves cur null so the cmdline fallback runs.
                Method declaredMethod = Class.forName("android.app.ActivityThread", false,
                        Application.class.getClassLoader()).getDeclaredMethod("currentProcessName");
                declaredMethod.setAccessible(true);
                Object o = declaredMethod.invoke(null);
                if (o instanceof String) {
                    cur = (String) o;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (cur == null) {
                // 反射失败时从 /proc/self/cmdline 读取进程名
                FileInputStream cmdlineStream = null;
                try {
                    cmdlineStream = new FileInputStream("/proc/self/cmdline");
                    byte[] buffer = new byte[256];
                    int length = 0;
                    int read;
                    // Bytes are read one at a time until a zero byte (cmdline separates arguments
                    // with NUL), end of stream (-1) or 256 bytes, so only the first argument, the
                    // process name, is kept.
                    while ((read = cmdlineStream.read()) > 0 && length < 256) {
                        buffer[length] = (byte) read;
                        length++;
                    }
                    if (length > 0) {
                        cur = new String(buffer, 0, length, "UTF-8");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (cmdlineStream != null) {
                        try {
                            cmdlineStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // A null or different name, as in a secondary process, skips everything up to the
        // signature check, so those processes get no preferences, routing or host tables.
        if (pkgname.equals(cur)) {
            AppManager appManager = AppManager.Holder.INSTANCE;
            // 初始化SharedPreferences
            PreferenceHelper.ensureInitialized();
            PreferenceHelper preferenceHelper = PreferenceHelper.Holder.INSTANCE;
            // PreferenceHelper gets a private preferences file named from the package; StartupGate
            // below reuses that same instance, so this assignment has to come first.
            preferenceHelper.preferences = getSharedPreferences("app_data_" + getPackageName(), 0);
            preferenceHelper.editor = preferenceHelper.preferences.edit();
            preferenceHelper.editor.apply();
            StartupGate startupGate = StartupGate.Holder.INSTANCE;
            PreferenceHelper.ensureInitialized();
            startupGate.preferences = PreferenceHelper.Holder.INSTANCE.preferences;
            startupGate.initialized = true;
            // Once true, ready stays true; otherwise it becomes true when a non-empty saved value
            // is already stored.
            startupGate.ready = startupGate.ready || !TextUtils.isEmpty(startupGate.getSavedValue());

            // 非SDK接口的反射调用
            try {
                Class.forName("android.content.pm.PackageParser$Package").getDeclaredConstructor(String.class)
                        .setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Method declaredMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null);
                // Sets the platform's hidden-API warning flag on the current ActivityThread so it
                // counts as already shown; failure is only printed.
                Field declaredField = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
                declaredField.setAccessible(true);
                declaredField.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //初始化Activity管理
            ActivityStack.appRef = new WeakReference<>(this);
            // Double-checked locking makes one tracker instance, which is then registered for
            // activity lifecycle callbacks.
            if (ActivityLifecycleTracker.instance == null) {
                synchronized (ActivityLifecycleTracker.class) {
                    if (ActivityLifecycleTracker.instance == null) {
                        ActivityLifecycleTracker.instance = new ActivityLifecycleTracker();
                    }
                }
            }
            registerActivityLifecycleCallbacks(ActivityLifecycleTracker.instance);
            //初始化异常处理类
            CrashHandler crashHandler = new CrashHandler(this);
            // The previous default handler is stored before the replacement is installed, so
            // CrashHandler keeps a reference to it.
            crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // ScreenUtils keeps static copies of the metrics; getResources here already pins
            // fontScale to 1 before the metrics are read.
            ScreenUtils.displayMetrics = displayMetrics;
            ScreenUtils.density = displayMetrics.density;
            ScreenUtils.scaledDensity = displayMetrics.scaledDensity;
            registerComponentCallbacks(new DisplayCallbacks(this));

            //注册URL处理方法
            SchemeRouter schemeRouter = SchemeRouter.getInstance();
            WearSchemeHandler schemeHandler = new WearSchemeHandler();
            if (TextUtils.isEmpty("fosunwear")) {
                throw new IllegalArgumentException("register a handler without its scheme name");
            }
            // A freshly created handler is never the stored one, so this put replaces any handler
            // already registered for the scheme.
            if (schemeRouter.handlers.get("fosunwear") == null
                    || schemeRouter.handlers.get("fosunwear") != schemeHandler) {
                schemeRouter.handlers.put("fosunwear", schemeHandler);
            }
            StartupGate.Holder.INSTANCE.post(new ConfigLoadTask(this));

            //读App参数
            String sourceDir;
            try {
                ApplicationInfo applicationInfo = getApplicationInfo();
                if (applicationInfo != null) {
                    sourceDir = applicationInfo.sourceDir;
                } else {
                    sourceDir = null;
                }
            } catch (Throwable e) {
                sourceDir = null;
            }
            Map<String, String> channelMap;
            ChannelInfo channelInfo;
            // Walle's ChannelReader reads the key-value block embedded in the APK at sourceDir;
            // the channel entry is taken out and the remaining pairs go into ChannelInfo as
            // extras.
            if (!TextUtils.isEmpty(sourceDir)
                    && (channelMap = ChannelReader.getMap(new File(sourceDir))) != null) {
                String channelValue = channelMap.get("channel");
                channelMap.remove("channel");
                channelInfo = new ChannelInfo(channelValue, channelMap);
            } else {
                channelInfo = null;
            }
            String channel;
            if (channelInfo == null) {
                channel = null;
            } else {
                channel = channelInfo.getChannel();
            }
            String envSourceDir;
            try {
                ApplicationInfo applicationInfo = getApplicationInfo();
                if (applicationInfo != null) {
                    envSourceDir = applicationInfo.sourceDir;
                } else {
                    envSourceDir = null;
                }
            } catch (Throwable e) {
                envSourceDir = null;
            }
            Map<String, String> envMap;
            if (TextUtils.isEmpty(envSourceDir)) {
                envMap = null;
            } else {
                // The APK block is read a second time to get the env entry.
                envMap = ChannelReader.getMap(new File(envSourceDir));
            }
            String env;
            if (envMap == null) {
                env = null;
            } else {
                env = envMap.get("env");
            }
            // Fallbacks: a missing channel gives the built-in default, and a missing env gives
            // "prod".
            if (TextUtils.isEmpty(channel)) {
                channel = "fuyun";
            }
            if (TextUtils.isEmpty(env)) {
                env = "prod";
            }
            // env and channel must be set here, because logging, the hosts section choice and the
            // ARouter debug switch below all read them.
            if (AppEnv.instance == null) {
                AppEnv.instance = new AppEnv();
            }
            AppEnv appEnv = AppEnv.instance;
            appEnv.env = env;
            appEnv.channel = channel;

            // 在后台线程执行启动任务，结果回到主线程
            Observable.just(1).map(new StartupMapper(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(StartupResultConsumer.INSTANCE, StartupErrorConsumer.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());

            //初始化日志输出开关
            Logger.context = getApplicationContext();
            // Logging is on in any non-production environment, or when ScreenUtils.isDebuggable
            // reports true; in a production build that is not debuggable it is off.
            Logger.enabled = !AppEnv.isProduction() || ScreenUtils.isDebuggable(this);

            Logger.log("AppConfig", "env = " + AppEnv.instance.env + ", channel = " + AppEnv.instance.channel);
            AppConfig appConfig = AppConfig.getInstance();
            // AppConfig needs its context before the API table is read, since that read goes
            // through appConfig.context.
            appConfig.context = this;
            InputStream inputStream = null;
            try {
                inputStream = this.getResources().openRawResource(R.raw.hosts);
                // 创建 PullParser 实例
                XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
                // 设置输入流
                xmlPullParser.setInput(inputStream, "utf-8");

                // 读取事件
                int eventType = xmlPullParser.getEventType();
                // Scans for the first start tag named after the current env, for example prod, and
                // reads only that section of the hosts file.
                while (eventType != XmlPullParser.END_DOCUMENT) {

                    boolean eventProcessComplete = false;
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tagName = xmlPullParser.getName();
                            if (tagName.equals(AppEnv.instance.env)) {
                                try {
                                    int subEventType = xmlPullParser.next();
                                    // Each child element inside the env section adds one entry:
                                    // its name attribute maps to its text, for example a child
                                    // named main with text B gives hosts["main"] = "B"; the loop
                                    // ends at the env section's own end tag.
                                    while (!(subEventType == XmlPullParser.END_TAG && tagName.equals(xmlPullParser.getName()))) {
                                        if (subEventType == XmlPullParser.START_TAG) {
                                            String hostName = xmlPullParser.getAttributeValue(null, "name");
                                            String hostUrl = xmlPullParser.nextText();
                                            appConfig.hosts.put(hostName, hostUrl);
                                        }
                                        subEventType = xmlPullParser.next();
                                    }
                                } catch (Exception ex1) {
                                }
                                // Set even when the inner loop throws, so hosts read before the
                                // error are kept and the outer scan still stops.
                                eventProcessComplete = true;
                            }
                            break;

                        default:
                            break;
                    }

                    // Leaving the loop here means any later section with the same env name is
                    // never read.
                    if (eventProcessComplete) {
                        break;
                    }

                    // 读到下一个事件
                    eventType = xmlPullParser.next();

                } // end while
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            inputStream = null;
            try {
                inputStream = appConfig.context.getResources().openRawResource(R.raw.apis);
                // 创建 PullParser 实例
                XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
                // 设置输入流
                xmlPullParser.setInput(inputStream, "utf-8");

                // 读取事件
                int eventType = xmlPullParser.getEventType();
                // Unlike the hosts scan, this reads every api element in the file.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tagName = xmlPullParser.getName();
                            if ("api".equals(tagName)) {
                                String apiName = xmlPullParser.getAttributeValue(null, "name");
                                String hostName = xmlPullParser.getAttributeValue(null, "host");
                                // The URL is the looked-up host base plus the element text: with
                                // hosts["main"] = "B", an api whose host is main and whose text is
                                // /v1/x becomes "B/v1/x"; this depends on the hosts table being
                                // filled first.
                                String apiHostUrl = appConfig.hosts.get(hostName);
                                String apiPath = xmlPullParser.nextText();
                                appConfig.apis.put(apiName, apiHostUrl + apiPath);
                            }
                            break;

                        default:
                            break;
                    }
                    // 读到下一个事件
                    eventType = xmlPullParser.next();
                } // end while
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // ImageLoader 配置
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            // These defaults apply to every display call that passes no options of its own.
            optionsBuilder.cacheInMemory(true);
            optionsBuilder.cacheOnDisk(true);
            DisplayImageOptions imgOpts = optionsBuilder.build();

            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
            // The limited disk cache keeps at most 100 files.
            builder.diskCacheFileCount(100);
            // Four threads load images concurrently.
            builder.threadPoolSize(4);
            builder.defaultDisplayImageOptions(imgOpts);
            // build() fills the rest in: executors, the "uil-images" disk cache, a memory cache of
            // one eighth of the memory class, the default downloader and decoder.
            ImageLoaderConfiguration imgLoaderCfg = builder.build();
            ImageLoader.getInstance().init(imgLoaderCfg);

            StartupGate.Holder.INSTANCE.post(new NetworkInitTask(this));

            // LitePal must be initialized before any database access through it.
            LitePal.initialize(this);

            // 创建悬浮框管理单例
            FloatingManager floatingManager = FloatingManager.Holder.INSTANCE;

            ArrayList<VideoOptionModel> opts = new ArrayList<>();
            // Asks ijkplayer to seek to the exact position rather than the nearest keyframe.
            opts.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1)); // 提高精度
            GSYVideoManager.instance().setOptionModelList(opts);

            // Further startup tasks are handed to StartupGate in this order: online parameters,
            // app state, device sync, network change and step service.
            StartupGate.Holder.INSTANCE.post(new OnlineParamsTask(this));
            StartupGate.Holder.INSTANCE.post(new AppStateTask(appManager, this));
            StartupGate.Holder.INSTANCE.post(new DeviceSyncTask(appManager, this));
            StartupGate.Holder.INSTANCE.post(new NetworkChangeTask(this));
            StartupGate.Holder.INSTANCE.post(new StepServiceTask(this));

            // ARouter 初始化，非正式环境打开日志
            // Runs only when env is neither production nor "pre", so "pre" builds get no router
            // logging either.
            if (!AppEnv.isProduction() && !"pre".equals(AppEnv.instance.env)) {
                // ARouter's log and debug switches must be set before ARouter.init to take effect.
                ARouter.openLog();
                ARouter.openDebug();
            }
            // The route tables are registered first, as ARouter's build plugin does; init then
            // sets up the interceptor service ("/arouter/service/interceptor").
            d.a.a.b.g.h_2.K();
            ARouter.init(this);
        }

        // 签名校验，不匹配则退出程序
        String mPckName = this.getPackageName();
        // Runs in every process after the main-process block. Each signing certificate's bytes go
        // through AppSettingsNavigator.toHexDigest and are compared with the stored digest; the
        // first match returns, and when none match the process ends with System.exit(0).
        PackageManager pm = this.getPackageManager();
        PackageInfo mPackageInfo = null;
        try {
            mPackageInfo = pm.getPackageInfo(mPckName, PackageManager.GET_SIGNATURES);
            for (Signature sig : mPackageInfo.signatures) {
                String signMD5 = AppSettingsNavigator.toHexDigest(sig.toByteArray());
                if ("85fa537c2a4e5fdc861af9bcaf9f0ed1".equals(signMD5)) {
                    return;
                }
            }
            //退出程序
            System.exit(0);
        } catch (Exception e) {
        }
    }

    @Override
    public void attachBaseContext(android.content.Context base) {
        super.attachBaseContext(base);

        // MultiDex.install needs the base context attached by super first; on API 21 and up, where
        // the runtime loads all dex files itself, it does nothing.
        MultiDex.install(this);
    }

    //设置应用字体过大无效
    @Override
    public Resources getResources() {
        // Any fontScale other than 1 is reset to 1 on the shared Resources each time this is
        // called, so the system font size setting does not enlarge the app's text; for example, a
        // scale of 1.3 becomes 1 before the Resources are returned.
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Returns 0 without reading any state.
     */
    public int mzNightModeUseOf() {
        return 0;
    }
}
