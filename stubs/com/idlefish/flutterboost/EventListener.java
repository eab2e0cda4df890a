// Stand-in for FlutterBoost (a Flutter plugin, not on Maven Central): a listener for the events
// that Dart sends under one key.
package com.idlefish.flutterboost;

import java.util.Map;

public interface EventListener {
    void onEvent(String key, Map<Object, Object> args);
}
