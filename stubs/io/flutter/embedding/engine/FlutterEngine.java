// Stand-in for the Flutter embedding (not on Maven Central): an engine that renders nothing and
// keeps the route its activity opens first.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    public String initialRoute;

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
