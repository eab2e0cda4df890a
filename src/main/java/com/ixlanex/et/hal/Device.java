/*
 * Static device and network helpers that read Android services through Hal.getContext().
 * getNetworkType sets the shared networkType code, and on WiFi it refreshes the cached WiFi name,
 * counts and signal strength. getNetworkSignal reads networkType to choose between that WiFi
 * strength and a cellular reading scaled to 0–31, with 99 kept when there is no reading. So
 * calling getNetworkType first gives a current result. Telephony identifier getters swallow any
 * exception and return null. scheduleAlarm and requestWakeLockOnTimeout keep the CoreService alarm
 * and a timed CPU wake lock.
 */
package com.ixlanex.et.hal;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.DeviceUtils;
import com.ixlanex.et.core.CoreService;
import com.ixlanex.et.utils.MyLog;

import java.io.File;
import java.util.List;

public class Device {
    private static final String TAG = Device.class.getSimpleName();

    public static int DEVICE_TERMINAL_TYPE = 4;

    /**
     * The WiFi fields allCount, channelCount, wifiChannel and wifiName are written only by
     * updateWifiInfo, so they stay 0 or null until a WiFi connection has been seen.
     */
    private static int allCount;
    private static int channelCount;
    public static String networkOperatorName = "";
    /**
     * Codes stored by getNetworkType: 10 for WiFi, 4 for LTE, and 3 or 2 for the telephony groups
     * in its switch.
     */
    public static int networkType;
    public static int settingNetworkType;
    /**
     * Starts at 99, and 99 is also what getNetworkSignal stores when no usable cellular value is
     * found.
     */
    public static int strength = 99;
    private static AlarmManager am;
    private static PendingIntent pi;
    private static int wifiChannel;
    private static String wifiName;

    public static int getWIFICurChannel() {
        log("getWIFICurChannel: " + wifiChannel);
        return wifiChannel;
    }

    public static int getWIFISameChCount() {
        log("getWIFISameChCount: " + channelCount);
        return channelCount;
    }

    public static int getWIFICount() {
        log("getWIFICount: " + allCount);
        return allCount;
    }

    /**
     * Returns the same cached field as getWIFICurChannel, which holds the frequency in MHz of the
     * matching scan result.
     */
    public static int getWIFIFreq() {
        log("getWIFIFreq: " + wifiChannel);
        return wifiChannel;
    }

    public static String getWIFIName() {
        log("getWIFIName: " + wifiName);
        return wifiName;
    }

    public static String getConfigPathName(int type) {
        if (Hal.getContext() != null) {
            String name = "echat.ini";
            // Type 1 selects "pinyin" and every other type selects "echat.ini"; for example, type
            // 0 gives <filesDir>/echat.ini.
            if (type == 1) {
                name = "pinyin";
            }
            String pathName = Hal.getContext().getFilesDir().toString() + File.separator + name;
            log("配置文件地址:" + type + "/" + pathName);
            return pathName;
        }
        return null;
    }

    public static String getConfigPathName() {
        if (Hal.getContext() != null) {
            // The trailing separator lets callers append a file name directly.
            String pathName = Hal.getContext().getFilesDir().toString() + File.separator;
            log("配置文件地址:" + pathName);
            return pathName;
        }
        return null;
    }

    /**
     * Returns the previously stored strength unchanged when there is no context.
     */
    public static int getNetworkSignal() {
        String detail;
        if (Hal.getContext() == null) {
            return strength;
        }
        log("getNetworkSignal: start netWorkType:" + networkType);
        // on WiFi the strength is already set by updateWifiInfo()
        if (networkType != 10) {
            TelephonyManager tm = (TelephonyManager) Hal.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                int asu = -1;
                int dbm = 99;
                // Only registered cells are used; if several are registered, the last one in the
                // list overwrites asu and dbm.
                List<CellInfo> list = tm.getAllCellInfo();
                if (list != null) {
                    for (final CellInfo info : list) {
                        if (info.isRegistered()) {
                            if (info instanceof CellInfoLte) {
                                log("LTE");
                                CellSignalStrengthLte lte = ((CellInfoLte) info).getCellSignalStrength();
                                asu = lte.getAsuLevel();
                                dbm = lte.getDbm();
                                if (dbm < 0) {
                                    dbm = -dbm;
                                }
                                // The LTE reading is rescaled here to a positive value; for
                                // example, -100 dBm becomes (−100 + 182.26) × 31 / 100 + 0.5 ≈
                                // 26.0, stored as 26, which then passes the clamp unchanged.
                                dbm = (int) ((-1 * dbm + 182.26) * 31.0 / 100.0 + 0.5);
                            } else if (info instanceof CellInfoWcdma) {
                                log("WCDMA");
                                CellSignalStrengthWcdma wcdma = ((CellInfoWcdma) info).getCellSignalStrength();
                                asu = wcdma.getAsuLevel();
                                dbm = wcdma.getDbm();
                            } else if (info instanceof CellInfoCdma) {
                                log("CDMA");
                                CellSignalStrengthCdma cdma = ((CellInfoCdma) info).getCellSignalStrength();
                                asu = cdma.getAsuLevel();
                                dbm = cdma.getCdmaDbm();
                            } else if (info instanceof CellInfoGsm) {
                                log("GSM");
                                CellSignalStrengthGsm gsm = ((CellInfoGsm) info).getCellSignalStrength();
                                asu = gsm.getAsuLevel();
                                dbm = gsm.getDbm();
                            }
                            detail = "asu:" + asu + " rssi:" + dbm;
                            log(detail);
                        }
                    }
                }
                // map a negative dBm value to the [0~31] range
                if (networkType != 4 && dbm < 0) {
                    if (dbm < 0) {
                        dbm = -dbm;
                    }
                    dbm = 125 - dbm;
                    dbm = (dbm * 31) / 50;
                }
                // Values above 31 are capped to 31, except 99, which is kept. Zero or below
                // becomes 99: for example, −130 gives −5 × 31 / 50 = −3, which becomes 99. If no
                // registered cell was found, dbm stays 99.
                if (dbm > 31 && dbm != 99) {
                    dbm = 31;
                } else if (dbm <= 0) {
                    dbm = 99;
                }
                strength = dbm;
            }
        }
        log("getNetworkSignal: " + strength);
        return strength;
    }

    public static int getNetworkType() {
        if (Hal.getContext() == null) {
            return networkType;
        }
        // WiFi is checked first, so a device with both WiFi and mobile data reports 10.
        ConnectivityManager cm = (ConnectivityManager) Hal.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
            updateWifiInfo();
            networkType = 10;
            log("getNetworkType: " + networkType);
            return networkType;
        }
        TelephonyManager tm = (TelephonyManager) Hal.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Telephony types not listed fall through to default and keep the previous networkType,
        // for example after leaving WiFi with an unknown mobile type.
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkType = 3;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkType = 4;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkType = 2;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkType = 3;
                break;
            default:
                break;
        }
        log("getNetworkType: " + networkType);
        return networkType;
    }

    public static int getSettingNetworkType() {
        if (Hal.getContext() != null) {
            // The broadcast is asynchronous, so this call returns the current settingNetworkType
            // without waiting for any reply.
            Intent intent = new Intent("unipro.netmode.instance");
            Hal.getContext().sendBroadcast(intent);
        }
        log("getSettingNetworkType: " + settingNetworkType);
        return settingNetworkType;
    }

    public static String getSystemVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static void scheduleAlarm(long ping) {
        log("scheduleAlarm: ping:" + ping);
        // The AlarmManager and the PendingIntent aimed at CoreService are built once and reused,
        // so cancel() matches the same intent that setRepeating registered.
        if (am == null) {
            am = (AlarmManager) Hal.getContext().getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(Hal.getContext(), CoreService.class);
            pi = PendingIntent.getService(Hal.getContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // A ping of zero or less cancels the alarm. Otherwise, for example, ping 30000 fires 30 s
        // from now and every 30 s after, waking the device on elapsed realtime.
        if (ping <= 0) {
            am.cancel(pi);
        } else {
            long start = SystemClock.elapsedRealtime() + ping;
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, start, ping, pi);
        }
    }

    private static void log(String msg) {
        MyLog.i(TAG, msg);
    }

    private static final void updateWifiInfo() {
        if (Hal.getContext() == null) {
            return;
        }
        WifiManager wm = (WifiManager) Hal.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The quotes Android puts around the SSID are stripped so it can be compared with
        // ScanResult.SSID below.
        wifiName = wm.getConnectionInfo().getSSID().replace("\"", "");

        // calculateSignalLevel with 31 levels yields 0 to 30, already in the 0–31 scale used by
        // getNetworkSignal.
        strength = WifiManager.calculateSignalLevel(wm.getConnectionInfo().getRssi(), 31);

        List<ScanResult> lst = wm.getScanResults();
        // If there are no scan results, allCount, wifiChannel and channelCount keep their earlier
        // values.
        if (lst != null) {
            allCount = lst.size();
            wifiChannel = 0;
            log("updateWifiInfo: name>" + wifiName);
            // If several scan results share the SSID, the last one's frequency is kept.
            for (ScanResult sr : lst) {
                log("updateWifiInfo: >" + sr);
                if (sr.SSID.equals(wifiName)) {
                    wifiChannel = sr.frequency;
                }
            }
            channelCount = 0;
            // The count includes the connected network's own scan result.
            for (ScanResult sr : lst) {
                if (wifiChannel == sr.frequency) {
                    channelCount++;
                }
            }
        }
    }

    private static TelephonyManager geTelephonyManager() {
        return (TelephonyManager) Hal.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getDeviceId() {
        if (Hal.getContext() != null) {
            try {
                // Any exception, such as a missing permission, is swallowed and null is returned.
                return geTelephonyManager().getDeviceId();
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Returns versionCode as a string; versionName is only logged.
     */
    public static String getEchatVersion() {
        String version = null;
        String ver = null;
        if (Hal.getContext() != null) {
            try {
                final PackageManager packageManager = Hal.getContext().getPackageManager();
                PackageInfo packInfo = packageManager.getPackageInfo(Hal.getContext().getPackageName(), 0);
                version = packInfo.versionName;
                ver = String.valueOf(packInfo.versionCode);
                log("版本信息：" + ver + "/" + version);
                return ver;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    public static String getICCID() {
        try {
            // On Android 10 and later the Android ID from utilcode is returned instead of the SIM
            // serial.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return DeviceUtils.getAndroidID();
            } else if (Hal.getContext() != null) {
                return geTelephonyManager().getSimSerialNumber();
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String getIMEI() {
        return getDeviceId();
    }

    public static String getIMSI() {
        if (Hal.getContext() != null) {
            try {
                final TelephonyManager tm = geTelephonyManager();
                String imsi = tm.getSubscriberId();
                log("IMSI:" + imsi);
                return imsi;
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static String getOperatorName() {
        if (Hal.getContext() != null) {
            try {
                return geTelephonyManager().getNetworkOperatorName();
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static String getPhonenum() {
        if (Hal.getContext() != null) {
            try {
                final TelephonyManager tm = geTelephonyManager();
                String phoneNum = tm.getLine1Number();
                log("电话号码：" + phoneNum);
                return phoneNum;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * The timeout is in seconds and is converted to milliseconds; for example, 5 acquires the lock
     * for 5000 ms. Timeouts below 1 are ignored. Each call creates a new partial wake lock that
     * the system releases after the timeout.
     */
    public static synchronized void requestWakeLockOnTimeout(long timeout) {
        if (timeout < 1) return;
        try {
            PowerManager powerManager = (PowerManager) Hal.getContext().getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "eChat");
            wakeLock.acquire(timeout * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
