/*
 * Implements many callback interfaces in one object and forwards each callback to a static method,
 * passing along the stored target cast to the type that method expects. The constructor stores a
 * target and an int tag. onMessage and reply serve several interfaces, so they switch on the tag
 * to pick the receiving method. The other methods ignore the tag and cast the target directly, so
 * the target must match whichever interface the instance is used through.
 */
package androidx.core.view.inputmethod;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.ml.scan.HmsScan;
import com.zaldemex.beebestmanager.activity.ScanQrActivity;
import com.ixlanex.et.core.manager.PocSessionManager;
import com.ixlanex.et.utils.AlarmSchedule;

import io.flutter.embedding.android.KeyChannelResponder;
import io.flutter.embedding.android.KeyboardManager;
import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.InstanceManager;
import io.flutter.plugins.webviewflutter.WebChromeClientHostApiImpl;
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;
import io.flutter.plugins.webviewflutter.d;
import io.flutter.plugins.webviewflutter.e_2;
import io.flutter.plugins.webviewflutter.h_2;
import io.flutter.plugins.webviewflutter.k;
import io.flutter.plugins.webviewflutter.l_2;
import io.flutter.plugins.webviewflutter.m;
import io.flutter.util.ViewUtils;

/* One callback class for many targets; the int selects which call a shared method forwards to. */
public final class a_2 implements InputConnectionCompat.OnCommitContentListener, OnResultCallback,
        AlarmSchedule.AlarmListener, KeyEventChannel.EventResponseHandler, BasicMessageChannel.Reply,
        BasicMessageChannel.MessageHandler, GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply,
        InstanceManager.FinalizationListener, GeneratedAndroidWebView.InstanceManagerHostApi, ViewUtils.ViewVisitor {
    /**
     * Set once in the constructor. Only onMessage and reply read it.
     */
    public final int a;
    /**
     * Each method casts this to a different type, so a target of the wrong type throws
     * ClassCastException when the callback fires, not at construction.
     */
    public final Object b;

    /**
     * The InstanceManagerHostApi callback, which needs a WebViewFlutterPlugin target.
     */
    @Override
    public final void clear() {
        WebViewFlutterPlugin.b((WebViewFlutterPlugin) b);
    }

    /**
     * The target must be a PocSessionManager; the context is forwarded unchanged.
     */
    @Override
    public final void onAlarm(Context context) {
        PocSessionManager.runInitAlarmCallback((PocSessionManager) b, context);
    }

    /**
     * Whether the commit is accepted is whatever InputConnectionCompat.a returns for the target
     * view.
     */
    @Override
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle bundle) {
        return InputConnectionCompat.a((View) b, inputContentInfoCompat, flags, bundle);
    }

    /**
     * The target must be a BinaryMessenger; the identifier is passed through as received.
     */
    @Override
    public final void onFinalize(long identifier) {
        WebViewFlutterPlugin.a((BinaryMessenger) b, identifier);
    }

    /**
     * The target must be the key-event handled callback, which receives the framework's handled
     * flag.
     */
    @Override
    public final void onFrameworkResponse(boolean isEventHandled) {
        KeyChannelResponder.a((KeyboardManager.Responder.OnKeyEventHandledCallback) b, isEventHandled);
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // Tags 5, 7, 10, 12 and 14 each select one handler. Any other tag falls to the default
        // branch and casts the target to JavaScriptChannelHostApi. For example, tag 12 sends the
        // message and reply to k.b with the target as an InstanceManagerHostApi.
        switch (this.a) {
            case 5:
                d.b((GeneratedAndroidWebView.CustomViewCallbackHostApi) this.b, obj, reply);
                return;
            case 7:
                e_2.b((GeneratedAndroidWebView.DownloadListenerHostApi) this.b, obj, reply);
                return;
            case 10:
                h_2.b((GeneratedAndroidWebView.GeolocationPermissionsCallbackHostApi) this.b, obj, reply);
                return;
            case 12:
                k.b((GeneratedAndroidWebView.InstanceManagerHostApi) this.b, obj, reply);
                return;
            case 14:
                l_2.b((GeneratedAndroidWebView.JavaObjectHostApi) this.b, obj, reply);
                return;
            default:
                m.b((GeneratedAndroidWebView.JavaScriptChannelHostApi) this.b, obj, reply);
                return;
        }
    }

    @Override
    public final void onResult(HmsScan[] scans) {
        // The target must be the scanning activity.
        ScanQrActivity scanQrActivity = (ScanQrActivity) this.b;
        int value = ScanQrActivity.scanType;
        // getClass() throws NullPointerException if the target is null, before any scan is
        // examined.
        scanQrActivity.getClass();
        // Only the first scan is used. A null array, an empty array, a null first entry, or a null
        // or empty original value drops the result without calling the activity. With two scans,
        // only scans[0] is handled.
        if (scans != null && scans.length > 0 && scans[0] != null && !TextUtils.isEmpty(scans[0].getOriginalValue())) {
            scanQrActivity.handleScanResult(scans[0].getOriginalValue());
        }
    }

    @Override
    public final void reply(Object obj) {
        // Tags 4, 6, 8, 9, 11, 13, 15, 17, 18 and 19 each pick a FlutterApi reply forwarder. Every
        // other tag reaches the default branch.
        switch (this.a) {
            case 4:
                GeneratedAndroidWebView.CustomViewCallbackFlutterApi.a((GeneratedAndroidWebView.CustomViewCallbackFlutterApi.Reply) this.b, obj);
                return;
            case 6:
                GeneratedAndroidWebView.DownloadListenerFlutterApi.a((GeneratedAndroidWebView.DownloadListenerFlutterApi.Reply) this.b, obj);
                return;
            case 8:
                GeneratedAndroidWebView.FileChooserParamsFlutterApi.a((GeneratedAndroidWebView.FileChooserParamsFlutterApi.Reply) this.b, obj);
                return;
            case 9:
                GeneratedAndroidWebView.GeolocationPermissionsCallbackFlutterApi.a((GeneratedAndroidWebView.GeolocationPermissionsCallbackFlutterApi.Reply) this.b, obj);
                return;
            case 11:
                GeneratedAndroidWebView.HttpAuthHandlerFlutterApi.a((GeneratedAndroidWebView.HttpAuthHandlerFlutterApi.Reply) this.b, obj);
                return;
            case 13:
                GeneratedAndroidWebView.JavaObjectFlutterApi.a((GeneratedAndroidWebView.JavaObjectFlutterApi.Reply) this.b, obj);
                return;
            case 15:
                GeneratedAndroidWebView.JavaScriptChannelFlutterApi.a((GeneratedAndroidWebView.JavaScriptChannelFlutterApi.Reply) this.b, obj);
                return;
            case 17:
                GeneratedAndroidWebView.PermissionRequestFlutterApi.a((GeneratedAndroidWebView.PermissionRequestFlutterApi.Reply) this.b, obj);
                return;
            case 18:
                GeneratedAndroidWebView.ViewFlutterApi.a((GeneratedAndroidWebView.ViewFlutterApi.Reply) this.b, obj);
                return;
            case 19:
                GeneratedAndroidWebView.WebViewFlutterApi.a((GeneratedAndroidWebView.WebViewFlutterApi.Reply) this.b, obj);
                return;
            default:
                // The default branch needs a JsPromptResult target and a String or null reply, or
                // the cast throws.
                WebChromeClientHostApiImpl.WebChromeClientImpl.a((JsPromptResult) this.b, (String) obj);
                return;
        }
    }

    @Override
    public final boolean run(View view) {
        // The target must be a Class array; the visitor's boolean result comes from ViewUtils.b.
        return ViewUtils.b((Class[]) this.b, view);
    }

    /**
     * Stores the pair without checking that the tag and target type agree.
     */
    public a_2(Object target, int tag) {
        this.a = tag;
        this.b = target;
    }
}
