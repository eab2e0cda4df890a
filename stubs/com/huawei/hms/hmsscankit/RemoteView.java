// Stand-in for Huawei Scan Kit's camera view RemoteView (not on Maven Central): a plain stand-in for
// the camera device. There is no camera here, so it shows an empty view and keeps the result
// callback that a frame with a code in it would call.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.widget.FrameLayout;

public class RemoteView extends FrameLayout {
    public OnResultCallback onResultCallback;

    private RemoteView(Activity activity) {
        super(activity);
    }

    public void setOnResultCallback(OnResultCallback onResultCallback) {
        this.onResultCallback = onResultCallback;
    }

    public static class Builder {
        private Activity activity;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity);
        }
    }
}
