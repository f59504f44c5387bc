/*
 * Defers a call on a LocationListenerTransport with a String argument, stored in event. The
 * caller-chosen mode picks the target: 0 calls e, and any other value calls a. Both receive the
 * same transport and string.
 */
package app.location;

import androidx.core.location.LocationManagerCompat;

public final class LocationListenerRunnable implements Runnable {
    public final String event;
    public final int mode;
    public final LocationManagerCompat.LocationListenerTransport transport;

    public LocationListenerRunnable(LocationManagerCompat.LocationListenerTransport locationListenerTransport, String event, int mode) {
        this.mode = mode;
        this.transport = locationListenerTransport;
        this.event = event;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                LocationManagerCompat.LocationListenerTransport.e(this.transport, this.event);
                return;
            default:
                LocationManagerCompat.LocationListenerTransport.a(this.transport, this.event);
                return;
        }
    }
}
