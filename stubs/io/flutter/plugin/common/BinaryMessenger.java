// Stand-in for the Flutter embedding (not on Maven Central): the messenger between the host and
// Dart. It keeps each channel's method handler by name, so the host's stand-in Dart side (the
// console start and the tests) can call it.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    public final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
}
