// Stand-in for the app's generated Flutter plugin registrant (not in this repository): the
// plugins are Dart-side code, so registering them only counts the engines they were given.
package com.common.app.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class PluginRegistrar {
    public static int registered;

    public static void register(FlutterEngine flutterEngine) {
        registered++;
    }
}
