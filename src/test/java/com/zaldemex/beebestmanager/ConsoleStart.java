package com.zaldemex.beebestmanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start here (see README): launches the Application and MainActivity under Robolectric,
 * prints the first route, then reads lines from standard input until its end:
 * "channel NAME METHOD" calls a method channel, "server CALLBACK args..." makes the engine
 * stand-in push a callback, "KEY {json}" sends a FlutterBoost event, "pick FILE" picks FILE from
 * the album on the scan screen, "gps LAT LNG" gives the device a GPS fix (the user has allowed
 * location). Every event the app sends to Flutter is printed as "-> EVENT {map}", the
 * notifications it shows and the files in its own storage as they change.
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

    private List<String> shown = new ArrayList<>();

    /** Prints the app's notifications and files that changed since the last call. */
    private void printHost() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> now = new ArrayList<>();
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            now.add("notification " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        for (File file : app.getFilesDir().listFiles()) {
            now.add("file " + file + " (" + file.length() + " bytes)");
        }
        now.stream().filter(line -> !shown.contains(line)).forEach(System.out::println);
        shown = now;
    }

    @Test
    public void run() throws Exception {
        Host host = new Host().start(line -> System.out.println("-> " + line));
        System.out.println("route: " + host.route());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 2);
            try {
                if (parts[0].equals("pick")) {
                    host.pick(parts[1]);
                } else if (parts[0].equals("gps")) {
                    String[] coords = parts[1].split("\\s+");
                    Location fix = new Location(LocationManager.GPS_PROVIDER);
                    fix.setLatitude(Double.parseDouble(coords[0]));
                    fix.setLongitude(Double.parseDouble(coords[1]));
                    shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
                } else if (parts[0].equals("channel")) {
                    String[] call = parts[1].split("\\s+");
                    System.out.println("<- " + host.channel(call[0], call[1]));
                } else if (parts[0].equals("server")) {
                    host.server(parts[1]);
                } else if (parts[0].equals("web")) {
                    System.out.println("web: " + WebStandIn.start(parts.length > 1 ? parts[1] : null));
                } else {
                    host.send(parts[0], parts.length > 1 ? parts[1] : "{}");
                }
                host.settle(1000);
                printHost();
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
        host.settle(500);
        printHost();
    }
}
