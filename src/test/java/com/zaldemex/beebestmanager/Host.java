package com.zaldemex.beebestmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.idlefish.flutterboost.EventListener;
import com.idlefish.flutterboost.FlutterBoost;
import com.zaldemex.beebestmanager.activity.ScanQrActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Plays the Flutter side for the console start and the tests: it starts MainActivity under
 * Robolectric, sends FlutterBoost events and channel calls in, and keeps each event the app
 * sends to Flutter as one line "EVENT {map}".
 */
public final class Host {
    public final List<String> events = new CopyOnWriteArrayList<>();
    public MainActivity activity;
    /** The scan screen, once the app has started it. */
    public ScanQrActivity scanScreen;

    public Host start(Consumer<String> printer) {
        FlutterBoost.instance().dartSide = (key, map) -> {
            String line = key + " " + map;
            events.add(line);
            if (printer != null) {
                printer.accept(line);
            }
        };
        // Robolectric makes a new Application for each test but keeps static state: only the
        // listeners the latest Application registered (the last of each key) stay.
        FlutterBoost.instance().listeners.values().forEach(list -> list.subList(0, list.size() - 1).clear());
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
