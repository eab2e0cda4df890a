/*
 * Android Service that hosts the core session. On creation it initialises PocSessionManager with
 * itself, registers the debug receiver in debug builds and subscribes to EventBus; on destruction
 * it undoes both registrations. Bound clients reach the instance through CoreServiceBinder. When
 * an OnlineStatusEvent reports online, the service enters the foreground with the notification
 * from the account options, and passing null to setForeground takes it back out. Most other
 * lifecycle callbacks only log.
 */
package com.ixlanex.et.core;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.ixlanex.et.BuildConfig;
import com.ixlanex.et.core.manager.ContactManager;
import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.core.manager.PocSessionManager;
import com.ixlanex.et.core.manager.PocSpeakManager;
import com.ixlanex.et.model.Account;
import com.ixlanex.et.notice.event.OnlineStatusEvent;
import com.ixlanex.et.utils.MyLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:核心服务 .
 */
public class CoreService extends Service {

    private static final String TAG = CoreService.class.getSimpleName();

    /**
     * One binder per service instance, so every bind returns this same object.
     */
    private CoreServiceBinder mBinder = new CoreServiceBinder();
    /**
     * Stays null unless onCreate ran in a debug build, which is why onDestroy checks it before
     * stopping.
     */
    private CoreReceiver coreReceiver;

    public class CoreServiceBinder extends Binder {
        public CoreService getService() {
            return CoreService.this;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        log("onTrimMemory>"+level);
    }

    private void loadManagers() {
        // Each instance() call only forces its singleton to be created; the returned objects are
        // discarded.
        PocAccountManager.instance();
        ContactManager.instance();
        PocGroupManager.instance();
        PocSpeakManager.instance();
    }

    private void log(String string) {
          MyLog.i(TAG,string);
          MyLog.i(TAG,"log: " + string);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        log("onBind");
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The session manager is initialised with this service before the receiver and the
        // EventBus subscription are set up.
        PocSessionManager.get().init(this);
        // the debug receiver ends the process in a release build, which runs without it
        if (BuildConfig.DEBUG) {
            coreReceiver = new CoreReceiver().start(this);
        }
        log( "onCreate: success...");
        // EventBus throws if a subscriber registers twice, so the check guards against a repeated
        // onCreate on a registered instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing first keeps later OnlineStatusEvents from calling startForeground on a
        // service that is being destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        //释放资源
        if(coreReceiver !=null) {
            coreReceiver.stop(this);
        }
        super.onDestroy();
        log( "onDestroy");
    }

    @Override
    public void onLowMemory() {
        log("onLowMemory");
        super.onLowMemory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log( "onStartCommand");
        // START_NOT_STICKY means the system does not recreate the service after killing it; it
        // runs again only when next started or bound.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        log("onTaskRemoved>"+rootIntent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        log("onUnBind");
        return super.onUnbind(intent);
    }

    public void setForeground(Notification notification) {
        String string;
        if (notification != null) {
            // android.R.string.ok serves only as the non-zero notification ID that startForeground
            // requires, so repeated calls replace the same notification.
            startForeground(android.R.string.ok, notification);
            string = "RUN FROEGRAND";
        } else {
            // Passing true also removes the notification that was shown.
            stopForeground(true);
            string = "RUN backgrand";
        }
        log(string);

    }

    /**
     * EventBus delivers this on the main thread whatever thread posted it. Offline events are
     * ignored, so going offline alone does not leave the foreground.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startForeground(OnlineStatusEvent event) {
        if (event.isOnline()) {
            setForeground(Account.account().getOption().getNotification());
        }
    }
}
