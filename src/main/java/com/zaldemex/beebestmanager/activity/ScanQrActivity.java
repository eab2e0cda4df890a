package com.zaldemex.beebestmanager.activity;

import android.app.Activity;

public class ScanQrActivity extends Activity {
    public static int staticValue;

    public void handleScanResult(String result) {
    }
}
