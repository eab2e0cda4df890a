package com.zaldemex.beebestmanager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.idlefish.flutterboost.EventListener;
import com.idlefish.flutterboost.FlutterBoost;
import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.core.CoreStore;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.model.Account;
import com.ixlanex.et.notice.event.OnlineStatusEvent;
import com.ixlanex.et.utils.AlarmSchedule;
import com.ixlanex.et.utils.SDKHandler;
import com.ixlanex.et.web.ServerType;
import com.zaldemex.beebestmanager.activity.ScanQrActivity;

import app.bridge.FlutterBridge;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Plays the Flutter side for the console start and the tests: it starts MainActivity under
 * Robolectric, sends FlutterBoost events and channel calls in, and keeps each event the app
 * sends to Flutter as one line "EVENT {map}".
 */
public final class Host {
    /** Where the SDK's HTTP services are pointed: this machine (nothing listens there yet). */
    public static String webServer = "127.0.0.1:1";
    public final List<String> events = new CopyOnWriteArrayList<>();
    public MainActivity activity;
    /** The scan screen, once the app has started it. */
    public ScanQrActivity scanScreen;

    static {
        // Android creates and starts a service on its first bind: Robolectric does so with this.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    public Host start(Consumer<String> printer) {
        // Robolectric empties the main looper between tests, and with it any message EventBus's
        // main-thread poster had queued, which leaves the poster waiting for it: give it another.
        // It also drops the receivers of earlier tests, the heartbeat's among them.
        try {
            Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
            poster.setAccessible(true);
            Handler mainThread = (Handler) poster.get(EventBus.getDefault());
            mainThread.sendMessage(mainThread.obtainMessage());
            Field registered = AlarmSchedule.class.getDeclaredField("registered");
            registered.setAccessible(true);
            registered.set(AlarmSchedule.instance(RuntimeEnvironment.getApplication()), false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The device's stored settings point the SDK's web services at this machine
        for (ServerType type : ServerType.values()) {
            CoreStore.instance().putString(type.name(), webServer).commit();
        }
        FlutterBoost.instance().dartSide = (key, map) -> {
            String line = key + " " + map;
            events.add(line);
            if (printer != null) {
                printer.accept(line);
            }
        };
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return this;
    }

    public String route() {
        return activity.getFlutterEngine().initialRoute;
    }

    /** Calls METHOD on channel NAME and returns the reply ("no reply" when none comes). */
    public Object channel(String name, String method) {
        Object[] reply = {"no reply"};
        MethodChannel.MethodCallHandler handler =
                activity.getFlutterEngine().getDartExecutor().getBinaryMessenger().handlers.get(name);
        handler.onMethodCall(new MethodCall(method, null), new MethodChannel.Result() {
            @Override public void success(Object result) { reply[0] = result; }
            @Override public void error(String code, String message, Object details) { reply[0] = "error " + code; }
            @Override public void notImplemented() { reply[0] = "not implemented"; }
        });
        return reply[0];
    }

    /** Sends a FlutterBoost event with the arguments of a JSON object to the app's listeners. */
    public void send(String key, String json) throws Exception {
        Map<Object, Object> args = toMap(new JSONObject(json == null || json.isEmpty() ? "{}" : json));
        List<EventListener> listeners = FlutterBoost.instance().listeners.get(key);
        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.onEvent(key, args);
            }
        }
        // Android starts the activity the app asked for (the scan screen)
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            scanScreen = Robolectric.buildActivity(ScanQrActivity.class, started).setup().get();
        }
        settle(300);
    }

    /** Taps the scan screen's album control, and as the system's picker returns FILE as the picked image. */
    public void pick(String file) throws Exception {
        scanScreen.findViewById(R.id.scan_album).performClick();
        Intent request = shadowOf(scanScreen).getNextStartedActivity();
        shadowOf(scanScreen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(file))));
        settle(300);
    }

    /** Makes the engine stand-in push a callback: "CALLBACK args..." (see CoreEngine.server). */
    public void server(String line) throws Exception {
        String[] parts = line.trim().split("\\s+", 2);
        CoreEngine.server(parts[0], parts.length > 1 ? parts[1] : "");
        settle(300);
    }

    /**
     * Waits up to 10 s for the condition, running the main looper meanwhile. A look that throws
     * (an SDK cache read while the SDK's thread changes it) counts as not yet; the last may throw.
     */
    public boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            try {
                if (condition.getAsBoolean()) {
                    return true;
                }
            } catch (RuntimeException changing) {
                // looked again after the next settle
            }
            settle(20);
        }
        return condition.getAsBoolean();
    }

    /** Waits up to 10 s for an event line holding every part; returns it, or null. */
    public String await(String... parts) throws InterruptedException {
        String[] found = {null};
        until(() -> {
            for (String line : events) {
                boolean all = true;
                for (String part : parts) {
                    all &= line.contains(part);
                }
                if (all) {
                    found[0] = line;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** initSDk (non-debug), once a process, as the Flutter side sends it at start. */
    public Host sdk() throws Exception {
        if (FlutterBridge.InstanceHolder.instance.account == null) {
            send("initSDk", "{\"debug\":false}");
        }
        return this;
    }

    /**
     * Logs out if online and waits until the SDK has handled it. A test that goes online ends
     * with this, so that the next one finds the SDK and the engine stand-in offline.
     */
    public Host offline() throws Exception {
        Account account = FlutterBridge.InstanceHolder.instance.account;
        if (account != null && account.isOnline()) {
            if (CoreEngine.getOnlineStatus() != 3) {
                // A status a test pushed left the SDK online while the engine is not: the engine says so
                CoreEngine.server("notifyOnlineStatus", "1");
            }
            send("logoutServer", "{}");
            assertTrue("offline", until(() -> {
                OnlineStatusEvent status = EventBus.getDefault().getStickyEvent(OnlineStatusEvent.class);
                return status != null && status.getOnlinestatus() == 1 && !account.isOnline();
            }));
        }
        return this;
    }

    /** initSDk, then a fresh login, waiting until Flutter is told and the default group is current. */
    public Host online(String account, String pwd) throws Exception {
        sdk().offline();
        events.clear();
        send("loginServer", "{\"account\":\"" + account + "\",\"pwd\":\"" + pwd + "\"}");
        assertNotNull(await("FyServiceStateEvent {state=1}"));
        assertTrue(until(() -> Account.account().isOnline() && PocGroupManager.instance().getCurrentGroup() != null));
        // and until the SDK's thread is through with the login (taking a current group stops any playback)
        boolean[] through = {false};
        SDKHandler.thread(() -> through[0] = true);
        assertTrue(until(() -> through[0]));
        return this;
    }

    /** Lets the main looper and the SDK's threads run for about ms milliseconds. */
    public void settle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Map<Object, Object> toMap(JSONObject object) throws Exception {
        Map<Object, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws Exception {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
