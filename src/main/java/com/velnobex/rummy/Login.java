/*
 * Startup screen that records device and app details in the shared AppUtils, clears any shown
 * notifications, and after 700 ms opens Dashboard and closes itself. The delayed start runs on a
 * fresh background HandlerThread whose looper is quit once the open has run.
 */
package com.velnobex.rummy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.pm.PackageInfoCompat;

import utils.AppUtils;

public class Login extends Activity {

    AppUtils appUtils;

    /**
     * Each call starts a new HandlerThread and returns a Handler on its looper, so posted work
     * runs off the main thread. The open below quits that looper once it has run.
     */
    private Handler newBackgroundHandler() {
        HandlerThread handlerThread = new HandlerThread("background");
        handlerThread.start();
        return new Handler(handlerThread.getLooper());
    }
    private void openDashboardDelayed() {
        newBackgroundHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent homeActivity = new Intent(Login.this, Dashboard.class);
                startActivity(homeActivity);
                finish();
                overridePendingTransition(R.anim.open_from_right, 0);
                // run executes on the background thread, so myLooper is that thread's looper;
                // quitSafely lets the thread end after this runnable.
                Looper.myLooper().quitSafely();
            }
        }, 700);
    }

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        appUtils = AppUtils.getInstance();

        // Stores the per-device ANDROID_ID in AppUtils for other screens to read.
        appUtils.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appUtils.versionName = pInfo.versionName;
            // PackageInfoCompat gives the long version code on every API level. If the lookup
            // fails, both version fields keep their earlier values.
            appUtils.versionCode = PackageInfoCompat.getLongVersionCode(pInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Started last, after device and version details are stored.
        openDashboardDelayed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
