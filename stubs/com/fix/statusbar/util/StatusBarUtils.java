// Small working replacement of a status-bar helper library (not on Maven Central), with the
// members the app calls: dark status-bar icons on MIUI and Flyme by reflection, and through the
// light-status-bar flag from Android M on.
package com.fix.statusbar.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.Locale;

public final class StatusBarUtils {
    /** 0 until a setter has worked, then 1 MIUI, 2 Flyme, 3 Android M. */
    public static int barMode;

    public static void init(Activity activity) {
        RomUtils.romName = RomUtils.systemProperty("ro.miui.ui.version.name").toLowerCase(Locale.ROOT);
    }

    public static boolean setMiuiLightStatusBar(Window window, boolean dark) {
        try {
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            window.getClass().getMethod("setExtraFlags", int.class, int.class)
                    .invoke(window, dark ? flag : 0, flag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean setFlymeLightStatusBar(Window window, boolean dark) {
        try {
            WindowManager.LayoutParams attributes = window.getAttributes();
            Field darkIcon = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkIcon.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkIcon.getInt(null);
            int value = meizuFlags.getInt(attributes);
            meizuFlags.setInt(attributes, dark ? value | bit : value & ~bit);
            window.setAttributes(attributes);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean setAndroidMLightStatusBar(Window window, boolean dark) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
