/*
 * Packs one of six different deferred calls into a single Runnable so each can be posted to an
 * executor or handler. Each constructor overload fixes a mode from 0 to 5 and fills three untyped
 * slots. run switches on that mode, casts the slots back to the constructor's types and calls the
 * matching static method. The fields are final and set only here, so the casts in run always match
 * the overload that built the object.
 */
package app.location;

import android.location.GnssStatus;
import android.webkit.ValueCallback;

import androidx.core.location.GnssStatusCompat;
import androidx.core.location.LocationManagerCompat;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.load.LoadOperationState;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.unity3d.services.core.properties.SdkProperties;
import com.unity3d.services.core.webview.WebView;

import java.util.concurrent.Executor;

/**
 * The field names fit only the Unity Ads modes 2 to 4. In modes 0, 1 and 5, error holds an
 * Executor or a String, and message holds a status object or a ValueCallback.
 */
public final class CallbackRunnable implements Runnable {
    public final Object callback;
    public final Object error;
    public final Object message;
    public final int mode;

    public CallbackRunnable(IUnityAdsInitializationListener iUnityAdsInitializationListener, UnityAds.UnityAdsInitializationError unityAdsInitializationError, String str) {
        this.mode = 4;
        this.callback = iUnityAdsInitializationListener;
        this.error = unityAdsInitializationError;
        this.message = str;
    }

    public CallbackRunnable(LoadOperationState loadOperationState, UnityAds.UnityAdsLoadError unityAdsLoadError, String str) {
        this.mode = 2;
        this.callback = loadOperationState;
        this.error = unityAdsLoadError;
        this.message = str;
    }

    public CallbackRunnable(ShowOperationState showOperationState, UnityAds.UnityAdsShowError unityAdsShowError, String str) {
        this.mode = 3;
        this.callback = showOperationState;
        this.error = unityAdsShowError;
        this.message = str;
    }

    /**
     * Modes 0 and 1 carry a transport, the executor it was registered with, and the status value
     * to hand on.
     */
    public CallbackRunnable(LocationManagerCompat.GpsStatusTransport gpsStatusTransport, Executor executor, GnssStatusCompat gnssStatusCompat) {
        this.mode = 0;
        this.callback = gpsStatusTransport;
        this.error = executor;
        this.message = gnssStatusCompat;
    }

    public CallbackRunnable(LocationManagerCompat.PreRGnssStatusTransport preRGnssStatusTransport, Executor executor, GnssStatus gnssStatus) {
        this.mode = 1;
        this.callback = preRGnssStatusTransport;
        this.error = executor;
        this.message = gnssStatus;
    }

    /**
     * Mode 5 stores the String in the error slot and the ValueCallback in the message slot, and
     * run reads them back in that order.
     */
    public CallbackRunnable(WebView webView, String str, ValueCallback valueCallback) {
        this.mode = 5;
        this.callback = webView;
        this.error = str;
        this.message = valueCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case returns straight away, so exactly one target method runs per call.
        switch (this.mode) {
            case 0:
                LocationManagerCompat.GpsStatusTransport.b((LocationManagerCompat.GpsStatusTransport) this.callback, (Executor) this.error, (GnssStatusCompat) this.message);
                return;
            case 1:
                LocationManagerCompat.PreRGnssStatusTransport.b((LocationManagerCompat.PreRGnssStatusTransport) this.callback, (Executor) this.error, (GnssStatus) this.message);
                return;
            case 2:
                LoadOperationState.b((LoadOperationState) this.callback, (UnityAds.UnityAdsLoadError) this.error, (String) this.message);
                return;
            case 3:
                ShowOperationState.d((ShowOperationState) this.callback, (UnityAds.UnityAdsShowError) this.error, (String) this.message);
                return;
            case 4:
                SdkProperties.a((IUnityAdsInitializationListener) this.callback, (UnityAds.UnityAdsInitializationError) this.error, (String) this.message);
                return;
            // Mode 5 is reached through default. It is the only other value any constructor sets.
            default:
                WebView.a((WebView) this.callback, (String) this.error, (ValueCallback) this.message);
                return;
        }
    }
}
