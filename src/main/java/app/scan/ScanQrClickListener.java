/*
 * Click handler whose mode is chosen at construction. Mode 0 closes the scan activity. Any other
 * mode opens the system picker for a gallery image, and the pick comes back to the activity's
 * onActivityResult with request code 4371.
 */
package app.scan;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.zaldemex.beebestmanager.activity.ScanQrActivity;

public final class ScanQrClickListener implements View.OnClickListener {
    public final ScanQrActivity activity;

    public final int mode;

    public ScanQrClickListener(ScanQrActivity activity,int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            default:
                // 从相册选择图片
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Android's setType clears any data URI already set, so data and type are set
                // together here to keep the image collection URI.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, 4371);
                break;
        }
    }
}
