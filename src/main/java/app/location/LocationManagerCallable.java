/*
 * Wraps one of two calls as a Callable so its result can be fetched later, for example through a
 * Future. Mode 0 pairs a LocationManager with a GpsStatusTransport and returns
 * LocationManagerCompat.b's result. Mode 1 pairs a DefaultHeartBeatInfo with a String and returns
 * DefaultHeartBeatInfo.d's result.
 */
package app.location;

import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo;

import java.util.concurrent.Callable;

public final class LocationManagerCallable implements Callable {
    public final int mode;
    public final Object receiver;
    public final Object argument;

    public LocationManagerCallable(LocationManager locationManager, LocationManagerCompat.GpsStatusTransport transport) {
        this.mode = 0;
        this.receiver = locationManager;
        this.argument = transport;
    }

    public LocationManagerCallable(DefaultHeartBeatInfo heartBeatInfo, String name) {
        this.mode = 1;
        this.receiver = heartBeatInfo;
        this.argument = name;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // The value is returned exactly as the target produced it, so callers must cast it to what
        // that target returns.
        switch (this.mode) {
            case 0:
                return LocationManagerCompat.b((LocationManager) this.receiver, (LocationManagerCompat.GpsStatusTransport) this.argument);
            default:
                return DefaultHeartBeatInfo.d((DefaultHeartBeatInfo) this.receiver, (String) this.argument);
        }
    }
}
