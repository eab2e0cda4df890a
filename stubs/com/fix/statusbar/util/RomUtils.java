// Small working replacement of a status-bar helper library (not on Maven Central), with the
// members the app calls: which ROM this is, read from the system properties.
package com.fix.statusbar.util;

import android.os.Build;

public final class RomUtils {
    /** The MIUI version name in lower case ("v9"), or "" on other ROMs. Set by StatusBarUtils.init. */
    public static String romName = "";

    /**
     * True before KitKat: there the status bar keeps the ROM's own colours and the app has
     * nothing to set.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    static String systemProperty(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
