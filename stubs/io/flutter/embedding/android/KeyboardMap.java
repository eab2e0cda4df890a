// Stand-in for the Flutter embedding (not on Maven Central): the physical/logical key pair of
// Flutter's key map.
package io.flutter.embedding.android;

public class KeyboardMap {
    public static class KeyPair {
        public final long physicalKey;
        public final long logicalKey;

        public KeyPair(long physicalKey, long logicalKey) {
            this.physicalKey = physicalKey;
            this.logicalKey = logicalKey;
        }
    }
}
