/*
 * Keeps one process-wide FlutterBridge in a holder class that wraps the FlutterBoost instance.
 * sendToFlutter passes a named event map to Flutter, and registerEventListener attaches a
 * FlutterEventBridge bound to this bridge for one event name.
 */
package app.bridge;

import com.idlefish.flutterboost.FlutterBoost;
import com.ixlanex.et.model.Account;

import java.util.HashMap;

public final class FlutterBridge {
    public FlutterBoost flutterBoost = FlutterBoost.instance();
    public boolean enabled = true;
    public Account account;
    public EventListener2 eventListener;

    public final void registerEventListener(String event) {
        flutterBoost.addEventListener(event,new FlutterEventBridge(this));
    }
    public final void sendToFlutter(String event, HashMap<String,Object> map) {
        flutterBoost.sendEventToFlutter(event,map);
    }

    public static final class InstanceHolder {
        /**
         * Java initializes the holder class on first access, so the bridge and its FlutterBoost
         * lookup are created lazily, the first time InstanceHolder.instance is used.
         */
        public static final FlutterBridge instance = new FlutterBridge();
    }
}
