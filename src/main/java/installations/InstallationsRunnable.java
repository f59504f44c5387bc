/*
 * Runs one of two static FirebaseInstallations helpers on a stored instance with a stored boolean,
 * passed through unchanged. Unlike the other dispatchers, the type here is supplied by the caller
 * rather than fixed per constructor.
 */
package installations;

import com.google.firebase.installations.FirebaseInstallations;

/**
 * Lambda objects that run {@link FirebaseInstallations} tasks with a captured flag.
 *
 * @see FirebaseInstallations
 */
public final class InstallationsRunnable implements Runnable {
    public final int type;
    public final FirebaseInstallations installations;
    public final boolean forceRefresh;

    public InstallationsRunnable(FirebaseInstallations installations, boolean forceRefresh, int type) {
        this.type = type;
        this.installations = installations;
        this.forceRefresh = forceRefresh;
    }
    @Override
    public final void run() {
        // Type 0 calls c; every other value, not only 1, falls through to a.
        switch (type) {
            case 0:
                FirebaseInstallations.c(installations, this.forceRefresh);
                return;
            default:
                FirebaseInstallations.a(installations, this.forceRefresh);
        }
    }
}
