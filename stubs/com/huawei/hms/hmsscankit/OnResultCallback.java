// Stand-in for Huawei Scan Kit's OnResultCallback (not on Maven Central): what the camera view
// calls with the codes it has seen.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
