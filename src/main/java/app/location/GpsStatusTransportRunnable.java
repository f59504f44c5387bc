/*
 * Defers one of two calls on a GpsStatusTransport with its executor. Unlike the sibling runnables,
 * the caller passes the mode directly: 0 calls c, and any other value calls d.
 */
package app.location;

import androidx.core.location.LocationManagerCompat;

import java.util.concurrent.Executor;

public final class GpsStatusTransportRunnable implements Runnable {
    public final int mode;
    public final Executor executor;
    public final LocationManagerCompat.GpsStatusTransport transport;

    public GpsStatusTransportRunnable(LocationManagerCompat.GpsStatusTransport transport, Executor executor, int mode) {
        this.mode = mode;
        this.transport = transport;
        this.executor = executor;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only 0 is singled out, so 1, 2 or -1 all go to d.
        switch (this.mode) {
            case 0:
                LocationManagerCompat.GpsStatusTransport.c(this.transport, this.executor);
                return;
            default:
                LocationManagerCompat.GpsStatusTransport.d(this.transport, this.executor);
                return;
        }
    }
}
