/*
 * A Runnable whose mode picks which action runs; the three untyped arguments are cast to the types
 * that mode expects. Mode 0 takes a FlutterBridge, an account string and a password string, waits
 * 500 ms on the running thread, then logs in through the bridge's account. Any other mode passes
 * the arguments to KeyEmbedderResponder.a.
 */
package app.bridge;

import android.view.KeyEvent;

import io.flutter.embedding.android.KeyEmbedderResponder;
import io.flutter.embedding.android.KeyboardMap;

public final class TaskRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int mode;
    public TaskRunnable(int mode, Object first, Object second, Object third) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                FlutterBridge bridge = (FlutterBridge)first;
                String account = (String)second;
                String password = (String)third;
                // An interrupt during the wait goes to the catch block, and login is skipped for
                // that run.
                try {
                    Thread.sleep(500);
                    bridge.account.login(account,password,0,0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            default:
                KeyEmbedderResponder.a((KeyEmbedderResponder)first,(KeyboardMap.KeyPair)second,(KeyEvent)third);
                break;
        }
    }
}
