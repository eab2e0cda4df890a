package com.zaldemex.beebestmanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.zaldemex.beebestmanager.R;

import java.io.InputStream;
import java.util.HashMap;

import app.bridge.FlutterBridge;
import app.scan.ScanQrClickListener;

/**
 * The QR scan screen, started by the Flutter event "scanQr" with the int extra "type". A code seen
 * by the camera or found in a picture picked from the album goes back to Flutter as
 * FyScanQrEvent {type, result}, and the screen closes.
 */
public class ScanQrActivity extends Activity {
    /** The "type" extra of the screen last opened. */
    public static int scanType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr);
        scanType = getIntent().getIntExtra("type", 0);
        RemoteView remoteView = new RemoteView.Builder().setContext(this).build();
        remoteView.setOnResultCallback(this::onScans);
        ((FrameLayout) findViewById(R.id.scan_container)).addView(remoteView);
        findViewById(R.id.scan_close).setOnClickListener(new ScanQrClickListener(this, 0));
        findViewById(R.id.scan_album).setOnClickListener(new ScanQrClickListener(this, 1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image picked from the album (ScanQrClickListener mode 1)
        if (requestCode == 4371 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                onScans(ScanUtil.decodeWithBitmap(this, BitmapFactory.decodeStream(in),
                        new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE).create()));
            } catch (Exception e) {
                Log.e("ScanQrActivity", "decode " + data.getData(), e);
            }
        }
    }

    /** Only the first code is used; none, or an empty value, leaves the screen open. */
    private void onScans(HmsScan[] scans) {
        if (scans != null && scans.length > 0 && scans[0] != null && !TextUtils.isEmpty(scans[0].getOriginalValue())) {
            handleScanResult(scans[0].getOriginalValue());
        }
    }

    public void handleScanResult(String result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", scanType);
        map.put("result", result);
        FlutterBridge.InstanceHolder.instance.sendToFlutter("FyScanQrEvent", map);
        finish();
    }
}
