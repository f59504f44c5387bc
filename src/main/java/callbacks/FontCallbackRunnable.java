/*
 * Defers handing a stored int to one of two static helpers, chosen by which constructor built the
 * object; run() performs that single call, passing the int through unchanged.
 */
package callbacks;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.location.LocationManagerCompat;

/**
 * Runnable passing a captured int to a font callback or a location listener transport.
 */
public final class FontCallbackRunnable implements Runnable {
    /**
     * Set only by the constructors: 0 for a font callback, 1 for a location listener transport.
     * Because both fields are final, the cast of callback in run() always matches what was stored.
     */
    public final int type;
    public final Object callback;
    public final int status;

    public FontCallbackRunnable(ResourcesCompat.FontCallback callback, int status) {
        type = 0;
        this.callback = callback;
        this.status = status;
    }

    public FontCallbackRunnable(LocationManagerCompat.LocationListenerTransport callback, int status) {
        type = 1;
        this.callback = callback;
        this.status = status;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // Type 0 goes here; any other value reaches the default branch and is treated as a
                // transport.
                ResourcesCompat.FontCallback.a((ResourcesCompat.FontCallback) callback, this.status);
                return;
            default:
                LocationManagerCompat.LocationListenerTransport.d((LocationManagerCompat.LocationListenerTransport) callback,
                        this.status);
        }
    }
}
