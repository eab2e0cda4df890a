// Stand-in for FlutterBoost (a Flutter plugin, not on Maven Central): it carries events between
// the host and Dart. Events from Dart reach the listeners of their key; events to Dart go to
// whatever plays the Dart side here (the console start and the tests set dartSide).
package com.idlefish.flutterboost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();
    public final Map<String, List<EventListener>> listeners = new HashMap<>();
    public BiConsumer<String, Map<String, Object>> dartSide;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void addEventListener(String key, EventListener listener) {
        listeners.computeIfAbsent(key, k -> new ArrayList<>()).add(listener);
    }

    public void sendEventToFlutter(String key, Map<String, Object> args) {
        if (dartSide != null) {
            dartSide.accept(key, args);
        }
    }
}
