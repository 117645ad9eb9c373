/*
 * Checks that an uncaught exception passed to the default handler, once the splash has started,
 * opens BugReportActivity. The page must show the exception with its message and the thread's
 * name, and tapping view R.id.di must finish it.
 */
package com.dalbevio.smartwear.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dalbevio.smartwear.activity.BugReportActivity;
import com.dalbevio.smartwear.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A crash opens the crash report page with what happened.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashTest extends CoreTest {

    @Test
    public void aCrashShowsTheReportPage() {
        // The default handler is read only after the splash is up.
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Thread worker = new Thread("worker");
        // The handler is called directly with a named thread that never runs, so no real crash
        // ends the test.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(worker, new IllegalStateException("手表数据解析失败"));

        BugReportActivity page = Screens.open(Screens.nextStarted(BugReportActivity.class, 1000));
        String text = ((TextView) page.findViewById(com.dalbevio.smarthealth.R.id.text_content)).getText().toString();
        // The report must show the class and message, and the thread as 线程：worker (thread:
        // worker).
        assertTrue(text.contains("java.lang.IllegalStateException: 手表数据解析失败"));
        assertTrue(text.contains("线程：worker"));
        page.findViewById(com.fuyunhealth.guard.R.id.di).performClick();
        assertTrue(page.isFinishing());
    }
}
