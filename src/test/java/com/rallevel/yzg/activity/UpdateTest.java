/*
 * Checks the start-up version check: a higher forced version on the backend makes the splash
 * screen offer an update, and accepting it starts the download service. The test then runs that
 * service by hand through Robolectric, because started services do not run by themselves. It waits
 * until the finished download is handed to the installer as an APK file that is not empty.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rallevel.yzg.App;
import com.rallevel.yzg.serivices.VersionUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void aHigherServedVersionOffersTheUpdateAndAForcedOneDownloads() throws Exception {
        Backend backend = App.backend();
        // Serves version 2 with the forced flag and a description, which the app checks when it
        // starts.
        backend.db.getJSONObject("version").put("version", 2);
        backend.db.getJSONObject("version").put("isForecdUpdate", "1");
        backend.db.getJSONObject("version").put("describe", "修复若干问题");

        Activity splash = App.start();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(App.dialogTexts().contains("修复若干问题"));

        App.clickText(App.dialogRoot(), "确定");
        // Accepting the dialog starts VersionUpdateService; the shadow application records the
        // intent.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VersionUpdateService.class.getName(), service.getComponent().getClassName());
        // Runs the service with the recorded intent, flags 0 and start id 1.
        Robolectric.buildService(VersionUpdateService.class, service).create().startCommand(0, 1);
        // when the download is complete the system installer is asked to open it
        final Intent[] install = new Intent[1];
        // Polls for the installer intent, keeping it in a one-element array because the lambda
        // cannot assign a local variable.
        App.waitUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The installer is opened with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals("yzg.apk", apk.getName());
        assertTrue(apk.length() > 0);
    }
}
