/*
 * Downloads an app package from the "url" extra given when the service starts, then opens the
 * system installer on it. onStartCommand picks the target file, posts a notification and starts a
 * worker thread running updateRunnable. That thread calls downloadUpdateFile, which streams the
 * response into the file and updates the shared notification builder with progress. It then posts
 * DOWNLOAD_COMPLETE or DOWNLOAD_FAIL to updateHandler, which runs on the main thread, launches the
 * installer or shows a failure notice, and stops the service. The notification manager and builder
 * are set up only in onStartCommand, so showNotification and downloadUpdateFile rely on it having
 * run first.
 */
package com.rallevel.yzg.serivices;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载服务
 */
@SuppressWarnings("deprecation")
public class VersionUpdateService extends Service {
    private final String TAG = "VersionUpdateService";
    /**
     * Set to true once external storage is seen mounted and not cleared again during the service's
     * life.
     */
    boolean sdCardFlag = false;
    private String mTitle;
    private String mFolderName;

    /**
     * Message codes sent from the download thread to updateHandler.
     */
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;

    // 下载包安装路径
    private File updateFile = null;
    /**
     * Holds the last path segment of the download URL and stays empty when no URL was given.
     */
    private String fileName = "";

    public VersionUpdateService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    private boolean hasSDCard() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            sdCardFlag = true;
        }
        return sdCardFlag;
    }

    // 通知调用类
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;
    private String downloadUrl = "";

    /**
     * The no-argument Handler binds to the looper of the thread that builds it, which for a
     * Service is the main thread, so handleMessage runs there even though the message comes from
     * the download thread.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    // A file URI plus the package-archive MIME type lets the system installer open
                    // the downloaded file. FLAG_ACTIVITY_NEW_TASK is required when a Service,
                    // which has no task of its own, starts an activity.
                    Uri uri = Uri.fromFile(updateFile);
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    updatePendingIntent = PendingIntent.getActivity(VersionUpdateService.this, 0,
                            installIntent, 0);
                    // cancelAll removes every notification this app has posted, including the
                    // progress entry, before the installer opens.
                    updateNotificationManager.cancelAll();
                    // 直接启动安装界面
                    startActivity(installIntent);
                    VersionUpdateService.this.stopSelf();
                    break;

                case DOWNLOAD_FAIL:
                    // Reuses the shared builder and notification id 0, so the failure text
                    // replaces the progress text in the same entry.
                    showNotification(mTitle, "下载失败，请Clear并返回重新下载");
                    VersionUpdateService.this.stopSelf();
                    break;

                default:
                    VersionUpdateService.this.stopSelf();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private int id;
    Notification.Builder builder;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mFolderName = "YZG";
        // The caller must pass the download link in the "url" extra.
        this.downloadUrl = intent.getStringExtra("url");

        LogUtils.d(TAG, "downloadUrl = " + downloadUrl);

        // Takes everything after the last slash, so a URL ending in /dl/app.apk gives the name
        // app.apk.
        if (!CommonUtils.isEmpty(downloadUrl))
            this.fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());

        // The external folder is created before the storage check, whichever location is used
        // later.
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + mFolderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // With storage mounted, an earlier file of the same name is deleted and the target goes in
        // the external folder. Otherwise the cache subfolder is deleted, recreated, and the file
        // is placed inside it.
        if (hasSDCard()) {
            File temp = new File(Environment.getExternalStorageDirectory() + "/" + mFolderName + "/",
                    fileName);
            if (temp.exists()) {
                temp.delete();
            }
            updateFile = new File(Environment.getExternalStorageDirectory() + "/" + mFolderName + "/",
                    fileName);
        } else {
            File temp = new File(getCacheDir() + "/" + mFolderName);
            if (temp.exists()) {
                temp.delete();
            }
            temp.mkdir();
            updateFile = new File(temp.getAbsolutePath(), fileName);
        }

        LogUtils.d(TAG, "apk路径 = " + updateFile.getAbsolutePath());

        String ns = Context.NOTIFICATION_SERVICE;
        updateNotificationManager = (NotificationManager) getSystemService(ns);

        builder = new Notification.Builder(this);
        updateIntent = new Intent();
        updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);

        builder.setContentTitle(getString(R.string.app_name)).setContentText("开始下载").setContentIntent
                (updatePendingIntent)
                .setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_MAX).setOngoing
                (false).setSmallIcon(R.drawable.unionworld_icon).setAutoCancel(false);

        // Id 0 is reused by every later notify call, so start, progress and failure messages all
        // replace one entry.
        updateNotificationManager.notify(0, builder.build());

        // The download runs off the main thread because Android rejects network calls on the main
        // thread.
        new Thread(new updateRunnable()).start();// 这个是下载的重点，是下载的过程

        // If the process is killed, the system restarts the service and delivers this same intent
        // again, so the download begins anew from the same URL.
        return START_REDELIVER_INTENT;
    }

    /**
     * 在状态栏上显示通知
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showNotification(CharSequence contentTitle, CharSequence contentText) {
        // Relies on builder and updateNotificationManager having been set by onStartCommand.
        Intent updateIntent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(VersionUpdateService.this, 0,
                updateIntent, 0);
        builder.setContentTitle(contentTitle);
        builder.setContentIntent(pendingIntent);
        builder.setContentText(contentText);
        updateNotification = builder.build();
        updateNotificationManager.notify(0, updateNotification);
    }

    // 下载更新文件
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
        LogUtils.d("url路径", downloadUrl);
        // totalSize counts bytes written so far. downloadCount is the percentage threshold reached
        // by the last refresh, and stepCount is the gap between refreshes.
        int downloadCount = 0;
        int totalSize = 0;
        int stepCount = 4;

        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            URL url = new URL(downloadUrl);

            httpConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            httpConnection.setRequestProperty("Connection", "Keep-Alive");
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            // The length reported by the server is used as the 100% mark for progress.
            int updateTotalSize = httpConnection.getContentLength();

            if (httpConnection.getResponseCode() != 200) {
                throw new Exception("fail!");
            }

            is = httpConnection.getInputStream();
            fos = new FileOutputStream(saveFile, false);
            byte buffer[] = new byte[4096];
            int readsize = 0;

            while ((readsize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readsize);
                totalSize += readsize;

                // Multiplying by 100L keeps the math in long. After 30,000,000 bytes, int math
                // would reach 3,000,000,000 and wrap past the int limit, while long math on a
                // 40,000,000-byte file gives 75.
                int per = (int) (totalSize * 100L / updateTotalSize);
                // 每增加 stepCount 个百分点才刷新一次通知
                if (downloadCount == 0
                        || (int) (totalSize * 100L / updateTotalSize) - stepCount > downloadCount) {
                    // The first chunk always refreshes. After that, a refresh happens once the
                    // percentage minus 4 exceeds downloadCount, which grows by 4 each time. Trace:
                    // first chunk sets 4, the next refresh comes at 9% and sets 8, then at 13% it
                    // sets 12.
                    downloadCount += stepCount;

                    builder.setProgress(100, per, false).setContentText("正在下载：" + per + "%");
                    updateNotificationManager.notify(0, builder.build());
                }
            }
        } finally {
            // Runs whether or not the copy finished, releasing the connection, the input stream
            // and the file stream.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }

        return totalSize;
    }


    // 下载线程
    private class updateRunnable implements Runnable {
        /**
         * The message is taken when the runnable is constructed in onStartCommand. run marks it
         * complete, switches it to DOWNLOAD_FAIL if the download throws, and sends it once.
         */
        Message message = updateHandler.obtainMessage();

        public void run() {
            message.what = DOWNLOAD_COMPLETE;
            try {
                downloadUpdateFile(downloadUrl, updateFile);
            } catch (Exception e) {
                e.printStackTrace();
                message.what = DOWNLOAD_FAIL;
            }
            updateHandler.sendMessage(message);
        }
    }

    /**
     * This override and the ones below it only log and defer to the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogUtils.d(TAG, "onStart");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }
}
