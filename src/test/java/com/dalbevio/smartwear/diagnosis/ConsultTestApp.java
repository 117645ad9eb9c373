package com.dalbevio.smartwear.diagnosis;

import android.app.Application;

import com.dalbevio.smartwear.testing.AppTest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.core.framework.AppSettingsNavigator;
import shared.core.app.config.AppConfig;
import stub.server.StubServer;

/**
 * The host's part for the consultation tests: until core's DalbevioWearApplication compiles, the
 * part of its start these pages need (the stand-in server's hosts and the doctor page of the page
 * table, the request path, the image loader).
 */
public class ConsultTestApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppTest.server();
        String base = "http://127.0.0.1:" + StubServer.portSetting() + "/";
        AppConfig config = AppConfig.getInstance();
        config.context = this;
        config.hosts.put("api", base);
        config.hosts.put("web", base + "web");
        config.apis.put("doctorInfo", base + "web/doctor.html?doctorId=");
        AppSettingsNavigator.initNetwork(this, base);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
