// Small working replacement of AppUpdate's DownloadManager (not on Maven Central), with the
// members the app calls: it downloads the APK over OkHttp, off the main thread, into the app's
// own files folder, and shows a notification while it runs and when it is done.
package com.azhon.appupdate.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class DownloadManager {
    private static final String CHANNEL = "appupdate";
    private static final int NOTIFICATION_ID = 1011;
    private static DownloadManager manager;

    private Context context;
    private String apkName;
    private String apkUrl;
    private int smallIcon;
    /** Only shown when a version check finds nothing newer; the app sets no version, so no check runs. */
    private boolean showNewerToast;

    /** The one manager, working in the context of the latest caller. */
    public static synchronized DownloadManager getInstance(Context context) {
        if (manager == null) {
            manager = new DownloadManager();
        }
        manager.context = context.getApplicationContext();
        return manager;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        this.showNewerToast = showNewerToast;
        return this;
    }

    public void download() {
        final String url = apkUrl;
        final File target = new File(context.getFilesDir(), apkName);
        notify("正在下载", false);
        new Thread(() -> {
            boolean done = false;
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful()) {
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    done = true;
                }
            } catch (Exception e) {
                Log.e("DownloadManager", "download " + url, e);
            }
            notify(done ? "下载完成" : "下载失败", true);
        }, "appupdate").start();
    }

    private void notify(String text, boolean finished) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "appupdate", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        nm.notify(NOTIFICATION_ID, builder.setSmallIcon(smallIcon).setContentTitle(apkName)
                .setContentText(text).setOngoing(!finished).setAutoCancel(finished).build());
    }
}
