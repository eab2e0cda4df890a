/*
 * Checks which first Flutter route MainActivity picks from the flutter.firstUseApp and
 * flutter.accessToken values in FlutterSharedPreferences, and that the back-desktop channel call
 * moves the task to the back. routeWith writes the preferences before Host.start builds the
 * activity.
 */
package com.zaldemex.beebestmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A null argument leaves that key unset. commit writes synchronously, so the values are stored
     * before the activity starts.
     */
    private String routeWith(String firstUseApp, String token) {
        android.content.SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit();
        if (firstUseApp != null) prefs.putString("flutter.firstUseApp", firstUseApp);
        if (token != null) prefs.putString("flutter.accessToken", token);
        prefs.commit();
        return new Host().start(null).route();
    }

    @Test
    public void firstRouteWithoutFirstUseIsAuthPage() {
        // Without firstUseApp the route is AndroidAuthPage, even when a token is present.
        assertEquals("AndroidAuthPage", routeWith(null, "t0ken"));
    }

    @Test
    public void firstRouteWithoutTokenIsLogin() {
        assertEquals("login", routeWith("1", null));
    }

    @Test
    public void firstRouteWithBothIsTab() {
        assertEquals("tab", routeWith("1", "t0ken"));
    }

    @Test
    public void backDesktopRepliesTrueAndMovesTaskBack() {
        Host host = new Host().start(null);
        assertEquals(true, host.channel("android/back/desktop", "backDesktop"));
        assertTrue(shadowOf(host.activity).isTaskMovedToBack());
    }
}
