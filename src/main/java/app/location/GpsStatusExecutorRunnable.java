/*
 * Defers one of two transport calls that take an executor and an int, choosing the target by which
 * constructor built the object. Mode 0 goes to GpsStatusTransport.a, and mode 1 goes to
 * PreRGnssStatusTransport.c. The transport is kept as Object so one field serves both transport
 * types, and run casts it back by mode.
 */
package app.location;

import androidx.core.location.LocationManagerCompat;

import java.util.concurrent.Executor;

public final class GpsStatusExecutorRunnable implements Runnable {
    public final int mode;
    public final Object transport;
    public final Executor executor;
    /**
     * Passed through unchanged as the int argument of the target call.
     */
    public final int updateFlags;

    public GpsStatusExecutorRunnable(LocationManagerCompat.GpsStatusTransport gpsStatusTransport, Executor executor, int updateFlags) {
        this.mode = 0;
        this.transport = gpsStatusTransport;
        this.executor = executor;
        this.updateFlags = updateFlags;
    }

    public GpsStatusExecutorRunnable(LocationManagerCompat.PreRGnssStatusTransport preRGnssStatusTransport, Executor executor, int updateFlags) {
        this.mode = 1;
        this.transport = preRGnssStatusTransport;
        this.executor = executor;
        this.updateFlags = updateFlags;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                LocationManagerCompat.GpsStatusTransport.a((LocationManagerCompat.GpsStatusTransport) this.transport, this.executor, this.updateFlags);
                return;
            default:
                LocationManagerCompat.PreRGnssStatusTransport.c((LocationManagerCompat.PreRGnssStatusTransport) this.transport, this.executor, this.updateFlags);
                return;
        }
    }
}
