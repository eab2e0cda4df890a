/*
 * Turns engine request-result notices into RequestResultEvents posted to the app. Join-group acks
 * get extra handling when the stored token-lock flag is set.
 */
package com.ixlanex.et.core.manager;

import com.blankj.utilcode.util.LogUtils;
import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.core.CoreStore;
import com.ixlanex.et.notice.event.RequestResultEvent;
import com.ixlanex.et.utils.TimeInernetNow;

/**
 * 请求结果通知分发管理器
 */
public class PocRRManager {
    private static final PocRRManager ourInstance = new PocRRManager();

    public static PocRRManager get() {
        return ourInstance;
    }

    private PocRRManager() {
    }

    public void onNotifyRR(int index, int rindex) {
        // index is a position in Request.values(). rindex arrives as zero or negative, so -rindex
        // picks the result code: rindex -2 selects values()[2]. A positive rindex throws an
        // out-of-bounds exception.
        ETStatusCode.Request requestCode = ETStatusCode.Request.values()[index];
        ETStatusCode.RequestResultCode resultCode = ETStatusCode.RequestResultCode.values()[-rindex];

        int locaResultCode = 0;
        LogUtils.dTag("RR","request:" + requestCode + ", result:" + resultCode);
        switch (requestCode) {
            case ET_RR_JoinGroupAck:
            {
                switch (resultCode) {
                    case UNEXIST:
                    case EXPIRED:
                        //加入组失败
                        if (CoreStore.instance().getBoolean("sdk.function.lockjoingroup.bytoken", false)) {
                            PocFunctionManager.instance().setFailNowCodeTime(TimeInernetNow.getInstance().getNowInternetTime());
                            CoreStore.instance().putBoolean("sdk.function.lockjoingroup.bytoken", false).commit();
                        }else {
                            new RequestResultEvent(requestCode, resultCode, locaResultCode).post();
                        }
                        return;
                    case SUCCESS:
                        // A successful join under the token lock resets the lock and clears the
                        // flag, then falls through to the normal event below.
                        if (CoreStore.instance().getBoolean("sdk.function.lockjoingroup.bytoken", false)) {
                            PocFunctionManager.instance().resettingLock(true,0L);
                            CoreStore.instance().putBoolean("sdk.function.lockjoingroup.bytoken", false).commit();
                        }
                        break;
                    default:
                        break;
                }

                break;
            }
            case ET_RR_CreateGroupAck:
                break;
            default:
                break;
        }
        new RequestResultEvent(requestCode, resultCode, locaResultCode).post();
    }
}
