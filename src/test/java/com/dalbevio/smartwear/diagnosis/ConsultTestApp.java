package com.dalbevio.smartwear.diagnosis;

import com.dalbevio.smartwear.core.CoreTest;
import com.dalbevio.smartwear.testing.AppTest;

/**
 * The app as a user who agreed to the terms earlier starts it, with the stand-in server up.
 */
public class ConsultTestApp extends CoreTest.AgreedEarlierApp {

    @Override
    public void onCreate() {
        AppTest.server();
        super.onCreate();
    }
}
