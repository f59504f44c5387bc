/*
 * Defers handing a Location to a Consumer through one of two static helpers. A caller-supplied
 * mode of 0 selects LocationManagerCompat.a, and any other value selects
 * CancellableLocationListener.a.
 */
package app.location;

import android.location.Location;

import androidx.core.location.LocationManagerCompat;
import androidx.core.util.Consumer;

public final class LocationConsumerRunnable implements Runnable {
    public final int mode;
    public final Consumer consumer;
    public final Location location;

    public LocationConsumerRunnable(Consumer consumer, Location location, int mode) {
        this.mode = mode;
        this.consumer = consumer;
        this.location = location;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                LocationManagerCompat.a(this.consumer, this.location);
                return;
            default:
                LocationManagerCompat.CancellableLocationListener.a(this.consumer, this.location);
                return;
        }
    }
}
