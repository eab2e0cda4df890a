package com.zaldemex.beebestmanager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The app's start here (see README): launches the Application and MainActivity under Robolectric,
 * prints the first route, then reads lines from standard input until its end:
 * "channel NAME METHOD" calls a method channel, "KEY {json}" sends a FlutterBoost event. Every
 * event the app sends to Flutter is printed as "-> EVENT {map}".
 */
@RunWith(RobolectricTestRunner.class)
public class ConsoleStart {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(ConsoleStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAIL " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Host host = new Host().start(line -> System.out.println("-> " + line));
        System.out.println("route: " + host.route());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 2);
            try {
                if (parts[0].equals("channel")) {
                    String[] call = parts[1].split("\\s+");
                    System.out.println("<- " + host.channel(call[0], call[1]));
                } else if (parts[0].equals("web")) {
                    System.out.println("web: " + WebStandIn.start(parts.length > 1 ? parts[1] : null));
                } else {
                    host.send(parts[0], parts.length > 1 ? parts[1] : "{}");
                }
                host.settle(200);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
        host.settle(500);
    }
}
