/*
 * Defers one of two four-argument calls that share an int in the third position. Mode 0 forwards a
 * listener transport, a String, the int and a Bundle to LocationListenerTransport.b. Mode 1
 * forwards an Uploader, a TransportContext, the int and a Runnable to Uploader.a. Both receivers
 * share one Object field, and both object arguments share arg1 and arg2. run casts them back by
 * mode.
 */
package app.location;

import android.os.Bundle;

import androidx.core.location.LocationManagerCompat;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

public final class UploaderRunnable implements Runnable {
    public final Object arg1;
    public final Object arg2;
    /**
     * The same int slot serves both modes and goes to the target unchanged. Only the field's name
     * says it is an attempt number.
     */
    public final int attemptNumber;
    public final Object receiver;
    public final int mode;

    public UploaderRunnable(LocationManagerCompat.LocationListenerTransport locationListenerTransport, String str, int attemptNumber, Bundle bundle) {
        this.mode = 0;
        this.receiver = locationListenerTransport;
        this.arg1 = str;
        this.attemptNumber = attemptNumber;
        this.arg2 = bundle;
    }

    public UploaderRunnable(Uploader uploader, TransportContext transportContext, int attemptNumber, Runnable runnable) {
        this.mode = 1;
        this.receiver = uploader;
        this.arg1 = transportContext;
        this.attemptNumber = attemptNumber;
        this.arg2 = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                LocationManagerCompat.LocationListenerTransport.b((LocationManagerCompat.LocationListenerTransport) this.receiver, (String) this.arg1, this.attemptNumber, (Bundle) this.arg2);
                return;
            // Mode 1, the only other value a constructor sets, takes this branch.
            default:
                Uploader.a((Uploader) this.receiver, (TransportContext) this.arg1, this.attemptNumber, (Runnable) this.arg2);
                return;
        }
    }
}
