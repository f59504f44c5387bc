/*
 * Lets one object stand in for whichever of several callback interfaces a caller needs. Each
 * constructor stores one target and sets a kind code. Each interface method then either switches
 * on that code or casts the target directly, and hands the work to a method of the target's type.
 * Nothing changes after construction, so the constructor used decides which interface methods can
 * run without a ClassCastException. Kind numbers do not follow constructor order: the two listener
 * constructors use 1 and 2, while the Map constructor uses 10.
 */
package app.callbacks;

public final class CallbackAdapter implements androidx.concurrent.futures.CallbackToFutureAdapter.Resolver, androidx.core.app.SharedElementCallback.OnSharedElementsReadyListener, androidx.core.os.CancellationSignal.OnCancelListener, androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener, com.google.android.datatransport.runtime.retries.Function, com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection, com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Producer, com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Function {
    /**
     * Set once by each constructor and read only by apply, execute and produce to pick a branch;
     * the other callback methods ignore it.
     */
    public final int kind;
    /**
     * Held as Object, so each method casts it back to the type its branch assumes; a branch
     * reached with a target of another type throws ClassCastException.
     */
    public final Object target;

    public CallbackAdapter(androidx.browser.trusted.ConnectionHolder ch) {
        this.kind = 0;
        this.target = ch;
    }

    public CallbackAdapter(com.google.android.datatransport.cct.CctTransportBackend ctb) {
        this.kind = 4;
        this.target = ctb;
    }

    public CallbackAdapter(com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader uploader) {
        this.kind = 5;
        this.target = uploader;
    }

    public CallbackAdapter(com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore store) {
        this.kind = 6;
        this.target = store;
    }

    public CallbackAdapter(com.google.android.datatransport.runtime.scheduling.persistence.EventStore store) {
        this.kind = 7;
        this.target = store;
    }

    public CallbackAdapter(com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer init) {
        this.kind = 8;
        this.target = init;
    }

    public CallbackAdapter(com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager manager) {
        this.kind = 9;
        this.target = manager;
    }

    public CallbackAdapter(java.util.Map map) {
        this.kind = 10;
        this.target = map;
    }

    public CallbackAdapter(android.database.sqlite.SQLiteDatabase db) {
        this.kind = 11;
        this.target = db;
    }

    public CallbackAdapter(android.app.SharedElementCallback.OnSharedElementsReadyListener listener) {
        this.kind = 1;
        this.target = listener;
    }

    public CallbackAdapter(androidx.core.location.LocationManagerCompat.CancellableLocationListener listener) {
        this.kind = 2;
        this.target = listener;
    }

    public CallbackAdapter(android.view.View view) {
        this.kind = 3;
        this.target = view;
    }

    @Override
    public final Object apply(Object obj) {
        // Kind 4 passes obj on as an HTTP request. Every other kind falls to the default branch,
        // which casts target to Map and obj to Cursor, so it fits only an instance built by the
        // Map constructor (kind 10).
        switch (kind) {
            case 4:
                return com.google.android.datatransport.cct.CctTransportBackend.b((com.google.android.datatransport.cct.CctTransportBackend) target, (com.google.android.datatransport.cct.CctTransportBackend.HttpRequest) obj);
            default:
                return com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.u((java.util.Map) target, (android.database.Cursor) obj);
        }
    }

    @Override
    public final Object attachCompleter(androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer) throws Exception {
        // Ignores kind and always casts target to ConnectionHolder, so only an instance from the
        // ConnectionHolder constructor (kind 0) can serve as this resolver.
        return androidx.browser.trusted.ConnectionHolder.a((androidx.browser.trusted.ConnectionHolder) target, completer);
    }

    @Override
    public final Object execute() {
        // Kinds 5 to 7 each map to one call. The default branch casts target to WorkInitializer,
        // so it fits only kind 8.
        switch (kind) {
            case 5:
                return com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader.i((com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader) target);
            case 6:
                return ((com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore) target).loadClientMetrics();
            case 7:
                return ((com.google.android.datatransport.runtime.scheduling.persistence.EventStore) target).cleanUp();
            default:
                return com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer.a((com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer) target);
        }
    }

    @Override
    public final void onCancel() {
        ((androidx.core.location.LocationManagerCompat.CancellableLocationListener) target).cancel();
    }

    @Override
    public final boolean onCommitContent(androidx.core.view.inputmethod.InputContentInfoCompat info, int flags, android.os.Bundle opts) {
        // The View given to the kind 3 constructor is passed first, followed by the three
        // arguments unchanged, and the boolean result is returned as is.
        return androidx.core.view.inputmethod.InputConnectionCompat.a((android.view.View) target, info, flags, opts);
    }

    @Override
    public final void onSharedElementsReady() {
        // Ignores kind and hands the listener from the kind 1 constructor to
        // ActivityCompat.SharedElementCallback21Impl.a.
        androidx.core.app.ActivityCompat.SharedElementCallback21Impl.a((android.app.SharedElementCallback.OnSharedElementsReadyListener) target);
    }

    @Override
    public final Object produce() {
        // Kind 9 returns the writable database from SchemaManager. The default branch casts target
        // to SQLiteDatabase and passes it to SQLiteEventStore.e, which fits only the kind 11
        // constructor.
        switch (kind) {
            case 9:
                return ((com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager) target).getWritableDatabase();
            default:
                return com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.e((android.database.sqlite.SQLiteDatabase) target);
        }
    }
}
