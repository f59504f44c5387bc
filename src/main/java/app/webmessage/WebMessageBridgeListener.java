/*
 * Adapts a Unity Ads bridge to the androidx WebMessageListener interface. One listener object
 * serves either role, chosen by mode when it is constructed. Each posted message passes its view,
 * message, origin, main-frame flag and reply proxy unchanged to the chosen bridge method. Two
 * listeners with different modes can share one bridge.
 */
package app.webmessage;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

public final class WebMessageBridgeListener implements WebViewCompat.WebMessageListener {
    // 0 forwards to onHandleInvocation, anything else to onHandleCallback
    public final int mode;
    public final WebViewBridgeInterface bridge;

    public WebMessageBridgeListener(WebViewBridgeInterface bridge, int mode) {
        this.mode = mode;
        this.bridge = bridge;
    }

    @Override // androidx.webkit.WebViewCompat.WebMessageListener
    public final void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy) {
        // The mode is final, so a given listener always sends every message to the same bridge
        // method.
        switch (this.mode) {
            case 0:
                this.bridge.onHandleInvocation(view, message, sourceOrigin, isMainFrame, replyProxy);
                return;
            default:
                this.bridge.onHandleCallback(view, message, sourceOrigin, isMainFrame, replyProxy);
                return;
        }
    }
}
