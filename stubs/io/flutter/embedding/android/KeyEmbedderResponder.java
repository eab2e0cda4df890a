// Stand-in for the Flutter embedding (not on Maven Central): the responder that hands key events
// to the Dart side. No Dart runs here, so a key event has nobody to reach.
package io.flutter.embedding.android;

import android.view.KeyEvent;

public class KeyEmbedderResponder {
    public static void a(KeyEmbedderResponder responder, KeyboardMap.KeyPair keyPair, KeyEvent event) {
    }
}
