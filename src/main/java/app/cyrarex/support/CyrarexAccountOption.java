/*
 * Supplies the account settings the IAccountOption base asks for, backed by the application
 * context passed in at construction. Most overrides return fixed values: the music audio stream,
 * logging off, alarms on, CPU lock off, contacts and invitations on, and a null notification. The
 * one computed value is the device ID. It hashes identifiers read from system settings and the
 * build, and falls back to a random value when nothing can be hashed.
 */
package app.cyrarex.support;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zaldemex.beebestmanager.CyrarexApp;
import com.ixlanex.et.core.sl.model.IAccountOption;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public final class CyrarexAccountOption extends IAccountOption {

    /**
     * Set once from the app object and read through getContext, so logPath and the device ID both
     * work from the application context.
     */
    public final Context appContext;

    public CyrarexAccountOption(CyrarexApp app) {
        appContext = app;
    }

    @Override
    public final String buildDeviceID() {
        // Joins the Android ID, the build serial and a build-derived hex string with '|', skipping
        // any that are empty. It hashes the joined text with SHA-1 and returns it as 40 uppercase
        // hex characters.
        Context context = getContext();
        StringBuilder sb = new StringBuilder();

        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String serial = "";
        try {
            serial = Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String dev = "";
        try {
            // This is string concatenation, not addition: each length mod 10 is appended as one
            // digit, so a 12-character BOARD contributes '2'. A null field would throw here, be
            // caught, and leave dev empty.
            dev = "3883756" +
                    android.os.Build.BOARD.length() % 10
                    + android.os.Build.BRAND.length() % 10
                    + android.os.Build.DEVICE.length() % 10
                    + android.os.Build.HARDWARE.length() % 10
                    + android.os.Build.ID.length() % 10
                    + android.os.Build.MODEL.length() % 10
                    + android.os.Build.PRODUCT.length() % 10
                    + android.os.Build.SERIAL.length() % 10;
            // Packs the hash of the digit string and the hash of the serial into a UUID. With the
            // hyphens removed below, this gives 32 hex characters.
            dev = new UUID(dev.hashCode(),
                    android.os.Build.SERIAL.hashCode()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        dev = dev.replace("-", "");
        if (!TextUtils.isEmpty(androidId)) {
            sb.append(androidId).append("|");
        }
        if (!TextUtils.isEmpty(serial)) {
            sb.append(serial).append("|");
        }
        if (!TextUtils.isEmpty(dev)) {
            sb.append(dev);
        }
        String result = "";
        if (sb.length() > 0) {
            try {
                byte[] b = "".getBytes();
                try {
                    MessageDigest msgDigest = MessageDigest.getInstance("SHA1");
                    msgDigest.reset();
                    byte[] bytes = sb.toString().getBytes("UTF-8");
                    msgDigest.update(bytes);
                    b = msgDigest.digest();
                } catch (Exception e) {
                    // With no digest the array stays empty, so result is empty and control falls
                    // through to the random ID.
                    b = "".getBytes();
                }

                StringBuilder sbs = new StringBuilder();
                // Each byte is masked to 0..255 and padded to two digits, so 0x0A becomes "0a" and
                // then "0A" after upper-casing.
                for (int i = 0; i < b.length; i++) {
                    String s = Integer.toHexString(b[i] & 0xFF);
                    if (s.length() == 1) {
                        sbs.append("0");
                    }
                    sbs.append(s);
                }
                result = sbs.toString().toUpperCase(Locale.CHINA);

                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
        }

        // Reached when no identifier was readable or hashing produced nothing. Unlike the hashed
        // ID, this value differs on every call.
        result = UUID.randomUUID().toString().replace("-", "");

        return result;
    }

    @Override
    public final int platformId() {
        return 0;
    }

    @Override
    public final int getAudioStream() {
        return AudioManager.STREAM_MUSIC;
    }

    @Override
    public final boolean logEnable() {
        return false;
    }

    @Override
    public final String logPath() {
        return getContext().getExternalCacheDir().getPath();
    }

    @Override
    public final Context getContext() {
        return appContext;
    }

    @Override
    public final Notification getNotification() {
        return null;
    }

    @Override
    public final boolean useAlarm() {
        return true;
    }

    @Override
    public final boolean useCPULock() {
        return false;
    }

    @Override
    public final boolean useIMCache() {
        return super.useIMCache();
    }

    @Override
    public final boolean enableContact() {
        return true;
    }

    @Override
    public final boolean enableContactInvitation() {
        return true;
    }

    @Override
    public final boolean alertNotOrgAccountSourceType() {
        return true;
    }

    @Override
    public final String getTag() {
        return "CyrarexApp";
    }
}
