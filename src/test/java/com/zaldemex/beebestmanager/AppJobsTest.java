/*
 * Robolectric tests that send loadLocInfo, downloadApk and scanQr through a started Host and check
 * what reaches Flutter in host.events, along with the shadowed location, notification and file
 * state. start() sets up location permission and a last known fix before any event is sent. The
 * scan tests then act on host.scanScreen.
 */
package com.zaldemex.beebestmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.location.Location;
import android.location.LocationManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import app.util.LocationHelper;

/** loadLocInfo, downloadApk and scanQr, sent in as Flutter sends them. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app; the location manager is looked up again (the cached one is an earlier test's). */
    private Host start(boolean permission, Location fix) {
        Host host = new Host().start(null);
        if (permission) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Clearing the cached manager makes LocationHelper look it up again, so the shadow
        // configured below is the one it uses.
        LocationHelper.locationManager = null;
        // The fix is stored as the GPS provider's last known location, which loadLocInfo reads
        // before asking for updates.
        if (fix != null) gps().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        return host;
    }

    private ShadowLocationManager gps() {
        return shadowOf(app.getSystemService(LocationManager.class));
    }

    private static Location fix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        return fix;
    }

    private static boolean sent(Host host, String event) {
        // Matches by prefix, so any map sent with the event counts.
        return host.events.stream().anyMatch(line -> line.startsWith(event));
    }

    @Test
    public void loadLocInfoSendsLastFix() throws Exception {
        Host host = start(true, fix());
        host.send("loadLocInfo", "{}");
        // The latitude and longitude of fix() come back along with the event name as type.
        assertTrue(host.events.contains("FyLocationEvent {latitude=31.25, type=loadLocInfo, longitude=121.5}"));
    }

    @Test
    public void loadLocInfoWithoutFixAsksGpsForUpdates() throws Exception {
        Host host = start(true, null);
        host.send("loadLocInfo", "{}");
        assertFalse(sent(host, "FyLocationEvent"));
        // Without a last known fix, the helper's listener is registered for GPS updates exactly
        // once, and nothing is sent yet.
        assertEquals(Collections.singletonList(LocationHelper.locationListener),
                gps().getLocationUpdateListeners(LocationManager.GPS_PROVIDER));
    }

    @Test
    public void loadLocInfoWithApproximateLocationOnlyAsksTheNetworkForUpdates() throws Exception {
        Host host = start(false, null);
        // Only approximate location is granted, so updates are requested from the network provider
        // and none from GPS.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        host.send("loadLocInfo", "{}");
        assertEquals(Collections.singletonList(LocationHelper.locationListener),
                gps().getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER));
        assertTrue(gps().getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void loadLocInfoWithoutPermissionDoesNothing() throws Exception {
        Host host = start(false, fix());
        host.send("loadLocInfo", "{}");
        // A fix exists but no permission was granted, so nothing is sent and no provider gets a
        // listener.
        assertFalse(sent(host, "FyLocationEvent"));
        assertTrue(gps().getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void downloadApkSavesFileAndNotifies() throws Exception {
        byte[] apk = "PK apk bytes".getBytes();
        // Port 0 lets the system choose a free loopback port, which the URL below reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            // The declared length equals the body length, so the client reads exactly these bytes.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            Host host = start(false, null);
            host.send("downloadApk", "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk\"}");
            List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
            // Polls up to 500 times, settling 20 ms each time, until exactly one notification
            // shows the completion text. The assertions then run even if that never happens.
            for (int i = 0; i < 500 && !(shown.size() == 1 && "下载完成".equals(text(shown.get(0)))); i++) {
                host.settle(20);
                shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
            }
            assertEquals("下载完成", text(shown.get(0)));
            assertEquals(R.mipmap.ic_launcher, shown.get(0).getSmallIcon().getResId());
            // The file appupdate.apk in the app's files folder holds exactly the bytes the server
            // sent.
            assertArrayEquals(apk, Files.readAllBytes(new File(app.getFilesDir(), "appupdate.apk").toPath()));
        } finally {
            // Stopped in finally, so the port is released even after a failed assertion.
            server.stop(0);
        }
    }

    private static String text(Notification notification) {
        // String.valueOf turns missing text into "null" rather than throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void scanQrSendsDecodedTextAndTypeOfPickedImage() throws Exception {
        Host host = start(false, null);
        // The type 2 given here comes back in the scan result.
        host.send("scanQr", "{\"type\":2}");
        // A picked image holding a QR code is decoded; the result and type are sent, and the
        // screen finishes.
        host.pick("src/test/resources/qr.png");
        assertTrue(host.events.contains("FyScanQrEvent {result=beebest:group:1001, type=2}"));
        assertTrue(host.scanScreen.isFinishing());
    }

    @Test
    public void scanQrImageWithoutCodeKeepsScreenOpen() throws Exception {
        Host host = start(false, null);
        host.send("scanQr", "{\"type\":2}");
        // The launcher icon holds no code, so nothing is sent and the screen stays open.
        host.pick("src/main/res/mipmap/ic_launcher.png");
        assertFalse(sent(host, "FyScanQrEvent"));
        assertFalse(host.scanScreen.isFinishing());
    }

    @Test
    public void scanQrCloseControlClosesWithoutResult() throws Exception {
        Host host = start(false, null);
        host.send("scanQr", "{\"type\":2}");
        // The close control finishes the screen without sending a result.
        host.scanScreen.findViewById(R.id.scan_close).performClick();
        assertTrue(host.scanScreen.isFinishing());
        assertFalse(sent(host, "FyScanQrEvent"));
    }
}
