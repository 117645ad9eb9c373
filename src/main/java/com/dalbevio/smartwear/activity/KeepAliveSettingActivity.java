/*
 * Guides the user through keeping the app alive in the background: it shows and requests the
 * battery-optimization exemption and the draw-over-other-apps permission, and fills up to two
 * device-specific setup cards. onCreate wires the fixed buttons, then chooses an embedded JSON
 * array by the lowercased Build.BRAND, parses it with Gson into KeepAliveSettingModel entries and
 * hands them to bindSetupCards. Each card button either delegates to a brand listener or opens the
 * entry's setupPath through openSetupPath. onResume re-reads both permission states each time the
 * screen returns, and handleBackPressed uses the requestCode extra to decide whether to forward
 * the incoming intent to another screen before finishing.
 */
package com.dalbevio.smartwear.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.activity.model.KeepAliveSettingModel;
import com.dalbevio.smartwear.call.DeviceDetailActivity;
import com.dalbevio.smartwear.running.activity.RunningCyclingActivity;
import com.dalbevio.smartwear.running.activity.RunningIndoorActivity;
import com.dalbevio.smartwear.running.activity.RunningOutdoorActivity;
import com.dalbevio.smartwear.running.activity.RunningWalkActivity;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.screen.ScreenHelper;
import app.core.framework.log.Logger;
import app.core.base.util.ScreenUtils;
import shared.kit.wear.setting.BatteryOptimizationClickListener;
import shared.kit.wear.setting.ExtraSettingClickListener;
import shared.kit.wear.setting.GioneeSetupClickListener;
import shared.kit.wear.setting.GioneeSetupListType;
import shared.kit.wear.setting.HuaweiSetupClickListener;
import shared.kit.wear.setting.HuaweiSetupListType;
import shared.kit.wear.setting.MeizuFirstSetupClickListener;
import shared.kit.wear.setting.MeizuSecondSetupClickListener;
import shared.kit.wear.setting.MeizuSetupListType;
import shared.kit.wear.setting.OneplusSetupClickListener;
import shared.kit.wear.setting.OneplusSetupListType;
import shared.kit.wear.setting.OppoFirstSetupClickListener;
import shared.kit.wear.setting.OppoSecondSetupClickListener;
import shared.kit.wear.setting.OppoSetupListType;
import shared.kit.wear.setting.RealmeFirstSetupClickListener;
import shared.kit.wear.setting.RealmeSecondSetupClickListener;
import shared.kit.wear.setting.RealmeSetupListType;
import shared.kit.wear.setting.SamsungFirstSetupClickListener;
import shared.kit.wear.setting.SamsungSecondSetupClickListener;
import shared.kit.wear.setting.SamsungSetupListType;
import shared.kit.wear.setting.TipClickListener;
import shared.kit.wear.setting.VivoFirstSetupClickListener;
import shared.kit.wear.setting.VivoSecondSetupClickListener;
import shared.kit.wear.setting.VivoSetupListType;
import shared.kit.wear.setting.XiaomiFirstSetupClickListener;
import shared.kit.wear.setting.XiaomiSecondSetupClickListener;
import shared.kit.wear.setting.XiaomiSetupListType;
import shared.kit.wear.setting.navigation.MainNavigator;
import com.google.gson.Gson;

import java.util.List;

/**
 * Registered under the router path "/setting/keepalive", so it can be opened by path as well as
 * through launchKeepAliveSetting.
 */
@Route(path = "/setting/keepalive")
public class KeepAliveSettingActivity extends BaseActivity {

    /**
     * Assigned in onCreate only on API 23 (M) and above and left null otherwise, which is why
     * onResume checks it for null before restyling it.
     */
    public FsTextView overlayPermissionButton;
    /**
     * Always assigned in onCreate; onResume restyles it from the current exemption state and
     * onActivityResult can lock it.
     */
    public FsTextView batteryOptimizationButton;

    /**
     * Puts requestCode 0 into the extras, so handleBackPressed later takes its plain
     * finish-with-animation branch rather than forwarding anywhere.
     */
    public static void launchKeepAliveSetting(Context context) {
        Intent intent = new Intent(context, KeepAliveSettingActivity.class);
        // NEW_TASK lets the launch work when the given context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("requestCode", 0);
        AppSettingsNavigator.startActivityForResult(context, intent, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView back = findViewById(R.id.dc);
        // Routing the back arrow through handleBackPressed makes a tap behave like the back key,
        // including the requestCode-based forwarding.
        back.setOnClickListener(v -> handleBackPressed(null));
        // The arrow sits 12dp below the status bar: at density 3.0 with a 72px status bar the top
        // margin is 3.0 * 12 + 72 = 108px, and the float sum is truncated to int.
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        ((RelativeLayout.LayoutParams) back.getLayoutParams()).topMargin = (int) (ScreenUtils.getDensity() * 12.0F + statusBarHeight);
        ((FsTextView) findViewById(com.dalbevio.smarthealth.R.id.text_title)).setText(R.string.r9);

        FsTextView batteryOptimizationDesc = findViewById(R.id.a2l);
        batteryOptimizationDesc.setText(getResources().getString(R.string.jz));
        // A second string is added to the description as a span in a separate color, after the
        // base text is set.
        FsTextView.FsTextSpan span = new FsTextView.FsTextSpan();
        span.setStr(getResources().getString(R.string.qt));
        span.setColor(getResources().getColor(R.color.ay));
        batteryOptimizationDesc.addSpan(span);

        findViewById(R.id.a13).setOnClickListener(new TipClickListener(this));

        // The overlay permission screen exists only from API 23 (M), so below it the whole row is
        // hidden and overlayPermissionButton is never assigned.
        RelativeLayout overlayPermissionContainer = findViewById(R.id.oi);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            overlayPermissionContainer.setVisibility(View.GONE);
        } else {
            overlayPermissionButton = findViewById(R.id.a29);
            overlayPermissionButton.setOnClickListener(v -> {
                // Repeats the outer version check; the listener is attached only on M and above,
                // so this guard always passes when it runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intentOverlay = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    // Request code 108 has no case in onActivityResult; the new overlay state is
                    // shown by onResume when the user comes back.
                    startActivityForResult(intentOverlay, 108);
                }
            });
        }

        batteryOptimizationButton = findViewById(R.id.a2_);
        batteryOptimizationButton.setOnClickListener(new BatteryOptimizationClickListener(this));

        findViewById(R.id.t6).setOnClickListener(new ExtraSettingClickListener(this));

        // TextUtils.isEmpty covers both null and empty brands, and in that case no setup card is
        // bound. A brand that matches none of the branches likewise leaves both cards unbound.
        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand)) {
            brand = brand.toLowerCase();
            if (ScreenUtils.isHuawei(brand)) {
                // Each branch parses an array of objects with title, desc, btnTxt, setupMethod and
                // setupPath. The Type from the brand's ListType object tells Gson to build a List
                // of KeepAliveSettingModel, and the cast only restores that generic type. This
                // array has a single entry and the second listener is null, so only the first card
                // appears.
                List<KeepAliveSettingModel> modelList = (List<KeepAliveSettingModel>) new Gson().fromJson("[{\"title\":\"\u540e\u53f0\u81ea\u542f\u52a8\",\"desc\":\"\u5c06\u661f\u536b\u58eb\u52a0\u5165\u5230\u540e\u53f0\u4fdd\u62a4\u540d\u5355\uff0c\u53ef\u4ee5\u5728\u4e00\u5b9a\u7a0b\u5ea6\u4fdd\u8bc1APP\u540e\u53f0\u6d3b\u52a8\u7684\u6b63\u5e38\u8fd0\u884c\u3002\",\"btnTxt\":\"\u540e\u53f0\u81ea\u542f\u52a8\",\"setupMethod\":\"\u8bbe\u7f6e->\u5e94\u7528->\u5e94\u7528\u542f\u52a8\u7ba1\u7406->\u627e\u5230\u661f\u536b\u58eb\uff0c\u5173\u95ed\u81ea\u52a8\u7ba1\u7406\uff0c\u6253\u5f00\u5404\u5141\u8bb8\u542f\u52a8\u5f00\u5173\",\"setupPath\":\"com.huawei.systemmanager/com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity\"}]",
                        new HuaweiSetupListType(this).getType());
                bindSetupCards(modelList, new HuaweiSetupClickListener(this, modelList), null);
            } else if (ScreenUtils.isXiaomi(brand)) {
                // Two-entry arrays, as here, fill both cards, and each card gets its own listener
                // built over the same parsed list.
                List<KeepAliveSettingModel> modelList = (List<KeepAliveSettingModel>) new Gson().fromJson("[{\"title\":\"\u7cfb\u7edf\u4f11\u7720\",\"desc\":\"\u7531\u4e8e\u7cfb\u7edf\u7684\u7701\u7535\u8bbe\u7f6e\uff0c\u4e00\u6bb5\u65f6\u95f4\u540e\u4f1a\u8ba9\u540e\u53f0\u5e94\u7528\u8fdb\u5165\u4f11\u7720\u72b6\u6001\uff0c\u8bf7\u5c06\u661f\u536b\u58eb\u52a0\u5165\u5230\u7535\u91cf\u4f18\u5316\u767d\u540d\u5355\u4e2d\u3002\",\"btnTxt\":\"\u7cfb\u7edf\u4f11\u7720\",\"setupMethod\":\"\u5b89\u5168\u4e2d\u5fc3->\u5e94\u7528\u667a\u80fd\u7701\u7535->\u627e\u5230\u5e76\u70b9\u51fb\u661f\u536b\u58eb->\u5728\u7701\u7535\u7b56\u7565\u4e2d\u9009\u62e9\u65e0\u9650\u5236\",\"setupPath\":\"com.miui.powerkeeper/com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity\"},{\"title\":\"\u540e\u53f0\u81ea\u542f\u52a8\",\"desc\":\"\u5c06\u661f\u536b\u58eb\u52a0\u5165\u5230\u540e\u53f0\u4fdd\u62a4\u540d\u5355\uff0c\u53ef\u4ee5\u5728\u4e00\u5b9a\u7a0b\u5ea6\u4fdd\u8bc1APP\u540e\u53f0\u6d3b\u52a8\u7684\u6b63\u5e38\u8fd0\u884c\u3002\",\"btnTxt\":\"\u540e\u53f0\u81ea\u542f\u52a8\",\"setupMethod\":\"\u5b89\u5168\u4e2d\u5fc3->\u6388\u6743\u7ba1\u7406->\u81ea\u542f\u52a8\u7ba1\u7406->\u6253\u5f00\u661f\u536b\u58eb\u7684\u5f00\u5173\",\"setupPath\":\"com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity\"}]",
                        new XiaomiSetupListType(this).getType());
                bindSetupCards(modelList, new XiaomiFirstSetupClickListener(this, modelList), new XiaomiSecondSetupClickListener(this, modelList));
            } else if (brand.contains("oppo")) {
                List<KeepAliveSettingModel> modelList = (List<KeepAliveSettingModel>) new Gson().fromJson("[{\"title\":\"\u7cfb\u7edf\u4f11\u7720\",\"desc\":\"\u7531\u4e8e\u7cfb\u7edf\u7684\u7701\u7535\u8bbe\u7f6e\uff0c\u4e00\u6bb5\u65f6\u95f4\u540e\u4f1a\u8ba9\u540e\u53f0\u5e94\u7528\u8fdb\u5165\u4f11\u7720\u72b6\u6001\uff0c\u8bf7\u5c06\u661f\u536b\u58eb\u52a0\u5165\u5230\u7535\u91cf\u4f18\u5316\u767d\u540d\u5355\u4e2d\u3002\",\"btnTxt\":\"\u7cfb\u7edf\u4f11\u7720\",\"setupMethod\":\"\u8bbe\u7f6e->\u7535\u6c60->\u5e94\u7528\u901f\u51bb->\u627e\u5230\u661f\u536b\u58eb\uff0c\u53d6\u6d88\u540e\u53f0\u51bb\u7ed3\u548c\u5f02\u5e38\u81ea\u52a8\u4f18\u5316\uff0c\u5141\u8bb8\u5b8c\u5168\u540e\u53f0\u884c\u4e3a\",\"setupPath\":\"com.coloros.oppoguardelf/com.coloros.powermanager.fuelgaue.PowerConsumptionActivity\"},{\"title\":\"\u540e\u53f0\u81ea\u542f\u52a8\",\"desc\":\"\u5c06\u661f\u536b\u58eb\u52a0\u5165\u5230\u540e\u53f0\u4fdd\u62a4\u540d\u5355\uff0c\u53ef\u4ee5\u5728\u4e00\u5b9a\u7a0b\u5ea6\u4fdd\u8bc1APP\u540e\u53f0\u6d3b\u52a8\u7684\u6b63\u5e38\u8fd0\u884c\u3002\",\"btnTxt\":\"\u540e\u53f0\u81ea\u542f\u52a8\",\"setupMethod\":\"\u624b\u673a\u7ba1\u5bb6->\u6743\u9650\u9690\u79c1->\u81ea\u542f\u52a8\u7ba1\u7406->\u5141\u8bb8\u661f\u536b\u58eb\u81ea\u542f\u52a8\",\"setupPath\":\"com.coloros.safecenter/com.coloros.privacypermissionsentry.PermissionTopActivity\"}]",
                        new OppoSetupListType(this).getType());
                bindSetupCards(modelList, new OppoFirstSetupClickListener(this, modelList), new OppoSecondSetupClickListener(this, modelList));
            } else if (brand.contains("vivo")) {
                List<KeepAliveSettingModel> modelList = (List<KeepAliveSettingModel>) new Gson().fromJson("[{\"title\":\"\u7701\u7535\u6a21\u5f0f\",\"desc\":\"\u7531\u4e8e\u7cfb\u7edf\u7684\u7701\u7535\u8bbe\u7f6e\uff0c\u4e00\u6bb5\u65f6\u95f4\u540e\u4f1a\u8ba9\u540e\u53f0\u5e94\u7528\u8fdb\u5165\u4f11\u7720\u72b6\u6001\uff0c\u8bf7\u5c06\u661f\u536b\u58eb\u52a0\u5165\u5230\u7535\u91cf\u4f18\u5316\u767d\u540d\u5355\u4e2d\u3002\",\"btnTxt\":\"\u7701\u7535\u6a21\u5f0f\",\"setupMethod\":\"i\u7ba1\u5bb6->\u5b9e\u7528\u5de5\u5177->\u7535\u6c60\u7ba1\u7406->\u540e\u53f0\u8017\u7535\u7ba1\u7406->\u6253\u5f00\u661f\u536b\u58eb\u5bf9\u5e94\u7684\u5f00\u5173\",\"setupPath\":\"com.iqoo.powersaving/com.iqoo.powersaving.PowerSavingManagerActivity\"},{\"title\":\"\u540e\u53f0\u81ea\u52a8\u542f\u52a8\",\"desc\":\"\u5c06\u661f\u536b\u58eb\u52a0\u5165\u5230\u540e\u53f0\u4fdd\u62a4\u540d\u5355\uff0c\u53ef\u4ee5\u5728\u4e00\u5b9a\u7a0b\u5ea6\u4fdd\u8bc1APP\u540e\u53f0\u6d3b\u52a8\u7684\u6b63\u5e38\u8fd0\u884c\u3002\",\"btnTxt\":\"\u540e\u53f0\u81ea\u52a8\u542f\u52a8\",\"setupMethod\":\"i\u7ba1\u5bb6->\u5e94\u7528\u7ba1\u7406->\u6743\u9650\u7ba1\u7406->\u81ea\u542f\u52a8->\u5141\u8bb8\u661f\u536b\u58eb\u81ea\u542f\u52a8\",\"setupPath\":\"com.vivo.permissionmanager/com.vivo.permissionmanager.activity.PurviewTabActivity\"}]",
                        new VivoSetupListType(this).getType());
                bindSetupCards(modelList, new VivoFirstSetupClickListener(this, modelList), new VivoSecondSetupClickListener(this, modelList));
            } else if (brand.contains("samsung")) {
                List<KeepAliveSettingModel> modelList = (List<KeepAliveSettingModel>) new Gson().fromJson("[{\"title\":\"\u7701\u7535\u6a21\u5f0f\",\"desc\":\"\u7531\u4e8e\u7cfb\u7edf\u7684\u7701\u7535\u8bbe\u7f6e\uff0c\u4e00\u6bb5\u65f6\u95f4\u540e\u4f1a\u8ba9\u540e\u53f0\u5e94\u7528\u8fdb\u5165\u4f11\u7720\u72b6\u6001\uff0c\u8bf7\u5c06\u661f\u536b\u58eb\u52a0\u5165\u5230\u7535\u91cf\u4f18\u5316\u767d\u540d\u5355\u4e2d\u3002\",\"btnTxt\":\"\u7701\u7535\u6a21\u5f0f\",\"setupMethod\":\"\u7535\u6c60->\u627e\u5230\u5e76\u70b9\u51fb\u661f\u536b\u58eb->\u5173\u95ed\u4f7f\u5e94\u7528\u7a0b\u5e8f\u8fdb\u5165\u4f11\u7720\",\"setupPath\":\"com.samsung.android.sm_cn/com.samsung.android.sm.battery.ui.BatteryActivity\"},{\"title\":\"\u540e\u53f0\u81ea\u542f\u52a8\",\"desc\":\"\u5c06\u661f\u536b\u58eb\u52a0\u5165\u5230\u540e\u53f0\u4fdd\u62a4\u540d\u5355\uff0c\u53ef\u4ee5\u5728\u4e00\u5b9a\u7a0b\u5ea6\u4fdd\u8bc1APP\u540e\u53f0\u6d3b\u52a8\u7684\u6b63\u5e38\u8fd0\u884c\u3002\",\"btnTxt\":\"\u540e\u53f0\u81ea\u542f\u52a8\",\"setupMethod\":\"\u667a\u80fd\u7ba1\u7406\u5668->\u81ea\u52a8\u8fd0\u884c\u5e94\u7528\u7a0b\u5e8f->\u6253\u5f00\u661f\u536b\u58eb\u7684\u5f00\u5173\",\"setupPath\":\"com.samsung.android.sm_cn/com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity\"}]",
                        new SamsungSetupListType(this).getType());
                bindSetupCards(modelList, new SamsungFirstSetupClickListener(this, modelList), new SamsungSecondSetupClickListener(this, modelList));
            } else if (brand.contains("meizu")) {
                List<KeepAliveSettingModel> modelList = (List<KeepAliveSettingModel>) new Gson().fromJson("[{\"title\":\"\u7cfb\u7edf\u4f11\u7720\",\"desc\":\"\u7531\u4e8e\u7cfb\u7edf\u7684\u7701\u7535\u8bbe\u7f6e\uff0c\u4e00\u6bb5\u65f6\u95f4\u540e\u4f1a\u8ba9\u540e\u53f0\u5e94\u7528\u8fdb\u5165\u4f11\u7720\u72b6\u6001\uff0c\u8bf7\u5c06\u661f\u536b\u58eb\u52a0\u5165\u5230\u7535\u91cf\u4f18\u5316\u767d\u540d\u5355\u4e2d\u3002\",\"btnTxt\":\"\u7cfb\u7edf\u4f11\u7720\",\"setupMethod\":\"\u624b\u673a\u7ba1\u5bb6->\u7535\u91cf\u7ba1\u7406->\u5173\u95ed\u4f4e\u7535\u91cf\u6a21\u5f0f\",\"setupPath\":\"com.meizu.safe/com.meizu.safe.SecurityMainActivity\"},{\"title\":\"\u540e\u53f0\u81ea\u542f\u52a8\",\"desc\":\"\u5c06\u661f\u536b\u58eb\u52a0\u5165\u5230\u540e\u53f0\u4fdd\u62a4\u540d\u5355\uff0c\u53ef\u4ee5\u5728\u4e00\u5b9a\u7a0b\u5ea6\u4fdd\u8bc1APP\u540e\u53f0\u6d3b\u52a8\u7684\u6b63\u5e38\u8fd0\u884c\u3002\",\"btnTxt\":\"\u540e\u53f0\u81ea\u542f\u52a8\",\"setupMethod\":\"\u624b\u673a\u7ba1\u5bb6->\u6743\u9650\u7ba1\u7406->\u540e\u53f0\u7ba1\u7406->\u627e\u5230\u661f\u536b\u58eb->\u5141\u8bb8\u540e\u53f0\u8fd0\u884c\",\"setupPath\":\"com.meizu.safe/com.meizu.safe.permission.SmartBGActivity\"}]",
                        new MeizuSetupListType(this).getType());
                bindSetupCards(modelList, new MeizuFirstSetupClickListener(this, modelList), new MeizuSecondSetupClickListener(this, modelList));
            } else if (brand.contains("oneplus")) {
                // A single entry whose setupPath is the app-details path, which openSetupPath
                // swaps for the standard app-details settings intent if it is ever used as a
                // fallback.
                List<KeepAliveSettingModel> modelList = (List<KeepAliveSettingModel>) new Gson().fromJson("[{\"title\":\"\u7701\u7535\u6a21\u5f0f\",\"desc\":\"\u7531\u4e8e\u7cfb\u7edf\u7684\u7701\u7535\u8bbe\u7f6e\uff0c\u4e00\u6bb5\u65f6\u95f4\u540e\u4f1a\u8ba9\u540e\u53f0\u5e94\u7528\u8fdb\u5165\u4f11\u7720\u72b6\u6001\uff0c\u8bf7\u5c06\u661f\u536b\u58eb\u52a0\u5165\u5230\u7535\u91cf\u4f18\u5316\u767d\u540d\u5355\u4e2d\u3002\",\"btnTxt\":\"\u7701\u7535\u6a21\u5f0f\",\"setupMethod\":\"\u5b89\u5168\u4e2d\u5fc3->\u5e94\u7528\u667a\u80fd\u7701\u7535->\u627e\u5230\u661f\u536b\u58eb->\u8bbe\u7f6e\u4e3a\u4e0d\u4f18\u5316\",\"setupPath\":\"com.android.settings/com.android.settings.applications.InstalledAppDetails\"}]",
                        new OneplusSetupListType(this).getType());
                bindSetupCards(modelList, new OneplusSetupClickListener(this, modelList), null);
            } else if (brand.contains("gionee")) {
                // Single entry, so this branch passes null for the second listener and only the
                // first card shows.
                List<KeepAliveSettingModel> modelList = (List<KeepAliveSettingModel>) new Gson().fromJson("[{\"title\":\"\u540e\u53f0\u81ea\u542f\u52a8\",\"desc\":\"\u5c06\u661f\u536b\u58eb\u52a0\u5165\u5230\u540e\u53f0\u4fdd\u62a4\u540d\u5355\uff0c\u53ef\u4ee5\u5728\u4e00\u5b9a\u7a0b\u5ea6\u4fdd\u8bc1APP\u540e\u53f0\u6d3b\u52a8\u7684\u6b63\u5e38\u8fd0\u884c\u3002\",\"btnTxt\":\"\u540e\u53f0\u81ea\u542f\u52a8\",\"setupMethod\":\"\u7cfb\u7edf\u7ba1\u5bb6->\u5e94\u7528\u7ba1\u7406->\u5e94\u7528\u81ea\u542f->\u6253\u5f00\u661f\u536b\u58eb\u7684\u5f00\u5173\",\"setupPath\":\"com.gionee.softmanager/com.gionee.softmanager.MainActivity\"}]",
                        new GioneeSetupListType(this).getType());
                bindSetupCards(modelList, new GioneeSetupClickListener(this, modelList), null);
            } else if (brand.contains("realme")) {
                List<KeepAliveSettingModel> modelList = (List<KeepAliveSettingModel>) new Gson().fromJson("[{\"title\":\"\u7cfb\u7edf\u4f11\u7720\",\"desc\":\"\u7531\u4e8e\u7cfb\u7edf\u7684\u7701\u7535\u8bbe\u7f6e\uff0c\u4e00\u6bb5\u65f6\u95f4\u540e\u4f1a\u8ba9\u540e\u53f0\u5e94\u7528\u8fdb\u5165\u4f11\u7720\u72b6\u6001\uff0c\u8bf7\u5c06\u661f\u536b\u58eb\u52a0\u5165\u5230\u7535\u91cf\u4f18\u5316\u767d\u540d\u5355\u4e2d\u3002\",\"btnTxt\":\"\u7cfb\u7edf\u4f11\u7720\",\"setupMethod\":\"\u5e94\u7528\u4fe1\u606f->\u8017\u7535\u7ba1\u7406->\u6253\u5f00\u5141\u8bb8\u5b8c\u5168\u540e\u53f0\u884c\u4e3a\uff0c\u6253\u5f00\u5404\u5141\u8bb8\u542f\u52a8\u5f00\u5173\",\"setupPath\":\"com.android.settings/com.android.settings.applications.InstalledAppDetails\"},{\"title\":\"\u540e\u53f0\u81ea\u542f\u52a8\",\"desc\":\"\u5c06\u661f\u536b\u58eb\u52a0\u5165\u5230\u540e\u53f0\u4fdd\u62a4\u540d\u5355\uff0c\u53ef\u4ee5\u5728\u4e00\u5b9a\u7a0b\u5ea6\u4fdd\u8bc1APP\u540e\u53f0\u6d3b\u52a8\u7684\u6b63\u5e38\u8fd0\u884c\u3002\",\"btnTxt\":\"\u540e\u53f0\u81ea\u542f\u52a8\",\"setupMethod\":\"\u624b\u673a\u7ba1\u5bb6->\u6743\u9650\u9690\u79c1->\u81ea\u542f\u52a8\u7ba1\u7406->\u5141\u8bb8\u661f\u536b\u58eb\u81ea\u542f\u52a8\",\"setupPath\":\"com.coloros.safecenter/com.coloros.privacypermissionsentry.PermissionTopActivity\"}]",
                        new RealmeSetupListType(this).getType());
                bindSetupCards(modelList, new RealmeFirstSetupClickListener(this, modelList), new RealmeSecondSetupClickListener(this, modelList));
            }
        }
    }

    /**
     * Runs on every return to the screen, including coming back from the system settings opened by
     * the buttons, so both buttons always show the current state. A granted state gets a flat,
     * muted style; a missing one gets a raised style with 4dp elevation, for example 3.0 * 4 =
     * 12px at density 3.0.
     */
    @Override
    public void onResume() {
        super.onResume();
        // isBatteryOptimizationIgnored also returns true when the state cannot be checked, so
        // those devices show the granted style.
        if (isBatteryOptimizationIgnored()) {
            batteryOptimizationButton.setText(R.string.fi);
            batteryOptimizationButton.setElevation(0);
            batteryOptimizationButton.setTextColor(getResources().getColor(R.color.b2));
            batteryOptimizationButton.setBackgroundResource(R.drawable.bz);
        } else {
            batteryOptimizationButton.setText(R.string.ln);
            batteryOptimizationButton.setElevation(ScreenUtils.getDensity() * 4);
            batteryOptimizationButton.setTextColor(getResources().getColor(R.color.ay));
            batteryOptimizationButton.setBackgroundResource(R.drawable.by);
        }
        // Non-null only on M and above, so in practice canDrawOverlays supplies the value and the
        // false branch is not reached.
        if (null != overlayPermissionButton) {
            boolean hasOverlayPermission;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hasOverlayPermission = Settings.canDrawOverlays(this);
            } else {
                hasOverlayPermission = false;
            }
            if (hasOverlayPermission) {
                overlayPermissionButton.setText(R.string.ff);
                overlayPermissionButton.setElevation(0);
                overlayPermissionButton.setTextColor(getResources().getColor(R.color.b2));
                overlayPermissionButton.setBackgroundResource(R.drawable.bz);
            } else {
                overlayPermissionButton.setText(R.string.lm);
                overlayPermissionButton.setElevation(ScreenUtils.getDensity() * 4);
                overlayPermissionButton.setTextColor(getResources().getColor(R.color.ay));
                overlayPermissionButton.setBackgroundResource(R.drawable.by);
            }
        }

    }

    /**
     * The base class gets the first chance to consume the back event. After that, every path
     * returns true, so the event never propagates further from here.
     */
    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        if (super.handleBackPressed(event)) {
            return true;
        }
        // 106 forwards to a running screen, 107 forwards to the device detail screen, and any
        // other value, including the 0 set by launchKeepAliveSetting or a missing extra, just
        // closes the screen.
        int requestCode = getIntent().getIntExtra("requestCode", 0);
        if (requestCode == 106) {
            // A missing running_type defaults to the indoor code. The incoming intent itself is
            // re-targeted with setClass and started, so all of its extras, requestCode included,
            // travel on to the next screen.
            int runningTypeCode = getIntent().getIntExtra("running_type", RunningType.INDOOR.getCode());
            if (runningTypeCode == RunningType.OUTDOOR.getCode()) {
                getIntent().setClass(this, RunningOutdoorActivity.class);
                startActivity(getIntent());
            } else if (runningTypeCode == RunningType.INDOOR.getCode()) {
                getIntent().setClass(this, RunningIndoorActivity.class);
                startActivity(getIntent());
            } else if (runningTypeCode == RunningType.WALKING.getCode()) {
                getIntent().setClass(this, RunningWalkActivity.class);
                startActivity(getIntent());
            } else if (runningTypeCode == RunningType.CYCLING.getCode()) {
                getIntent().setClass(this, RunningCyclingActivity.class);
                startActivity(getIntent());
            } else {
                // A running_type matching none of the four known codes opens the sport section
                // through MainNavigator instead of a running screen.
                MainNavigator.open("sport");
            }
        } else if (requestCode == 107) {
            getIntent().setClass(this, DeviceDetailActivity.class);
            startActivity(getIntent());
        } else {
            finish();
            // Replaces the default transition with no enter animation and a right-out exit. The
            // early return keeps finish from being called a second time below.
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
            return true;
        }
        // Shared exit for the 106 and 107 branches: the forwarded screen has already been started,
        // so this one closes with the default transition.
        finish();
        return true;
    }

    /**
     * Two paths that name an app-details screen are replaced by the standard
     * ACTION_APPLICATION_DETAILS_SETTINGS intent for this package. Any other path is read as
     * "package/class" and launched as an explicit component.
     */
    public final void openSetupPath(String path) {
        Logger.debug("keepAlive", "openPath: " + path);
        boolean isDetailsSettings = "com.android.settings/com.android.settings.applications.InstalledAppDetails".equals(path) || "com.miui.securitycenter/com.miui.appmanager.ApplicationsDetailsActivity".equals(path);
        if (isDetailsSettings) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Uri.fromParts builds "package:<this package>", which the details action needs in
            // order to open this app's page.
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            // Splits at the first slash, so "a.b/a.b.C" yields package "a.b" and class "a.b.C".
            // The path must contain a slash; without one indexOf returns -1 and substring(0, -1)
            // throws StringIndexOutOfBoundsException.
            intent.setComponent(new ComponentName(path.substring(0, path.indexOf("/")), path.substring(path.indexOf("/") + 1)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // startActivity throws ActivityNotFoundException when the named component is not
            // installed on the device.
            startActivity(intent);
        }
    }

    /**
     * modelList must hold at least one entry, because get(0) runs unconditionally. Entry 0 fills
     * the first card and entry 1, when present, fills the second; any later entries and the btnTxt
     * field are not read here.
     */
    public final void bindSetupCards(List<KeepAliveSettingModel> modelList, View.OnClickListener setupMethod1Listener, View.OnClickListener setupMethod2Listener) {
        KeepAliveSettingModel setupModel = modelList.get(0);
        findViewById(R.id.p7).setVisibility(View.VISIBLE);
        ((FsTextView) findViewById(R.id.a1b)).setText(setupModel.getTitle());
        ((FsTextView) findViewById(R.id.a0e)).setText(setupModel.getDesc());
        ((FsTextView) findViewById(R.id.a0t)).setText(setupModel.getSetupMethod());
        // A null listener makes this card's button fall back to opening the entry's setupPath. A
        // non-null listener replaces that fallback entirely.
        findViewById(R.id.a2a).setOnClickListener(v -> {
            if (null != setupMethod1Listener) {
                setupMethod1Listener.onClick(v);
            } else {
                openSetupPath(setupModel.getSetupPath());
            }
        });

        // With a single entry the second card is never made visible, and its button gets no
        // listener.
        if (modelList.size() >= 2) {
            KeepAliveSettingModel secondSetupModel = modelList.get(1);
            findViewById(R.id.p8).setVisibility(View.VISIBLE);
            ((FsTextView) findViewById(R.id.a1c)).setText(secondSetupModel.getTitle());
            ((FsTextView) findViewById(R.id.a0f)).setText(secondSetupModel.getDesc());
            ((FsTextView) findViewById(R.id.a0u)).setText(secondSetupModel.getSetupMethod());
            // The listener lambda captures secondSetupModel so the fallback opens the path of
            // entry 1, not entry 0.
            findViewById(R.id.a2b).setOnClickListener(v -> {
                if (null != setupMethod2Listener) {
                    setupMethod2Listener.onClick(v);
                } else {
                    openSetupPath(secondSetupModel.getSetupPath());
                }
            });
        }
    }

    /**
     * Only request code 105 with RESULT_OK is handled: the battery button gets a final label,
     * loses its compound drawables and stops taking clicks. Other results, including the overlay
     * request 108, change nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 105 && resultCode == RESULT_OK) {
            batteryOptimizationButton.setText(R.string.m9);
            batteryOptimizationButton.setCompoundDrawables(null, null, null, null);
            batteryOptimizationButton.setClickable(false);
        }
    }

    /**
     * Only delegates to the base class and adds no behavior.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Supplies the layout resource whose views onCreate and bindSetupCards look up by id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.b0;
    }

    /*
     *  判断是否忽略电池优化
     */
    public final boolean isBatteryOptimizationIgnored() {
        // Starts as true, so below M, with no PowerManager, or when an exception is thrown before
        // the query, the result reports the exemption as granted.
        boolean result = true;
        try {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pm != null) {
                result = pm.isIgnoringBatteryOptimizations(getPackageName());
                if (!result) {
                    // This intent is only built to probe resolveActivity and is never started
                    // here.
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    if (intent.resolveActivity(getPackageManager()) == null) {
                        // no page can handle the request, so treat it as ignored
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, and result keeps whatever value it held when
            // the exception occurred.
            e.printStackTrace();
        }
        return result;
    }

}
