/*
 * Packages a call and its two arguments as a Runnable, so the call happens only when run is
 * invoked. Each constructor stores the pair and a kind code. run switches on that code, casts
 * first and second back to that constructor's parameter types, and passes them to one static
 * method, returning nothing. Constructors that share a first type, such as the two
 * ShowOperationState ones, differ only in the second argument's type, and that type alone decides
 * which method runs.
 */
package app.callbacks;

public final class DeferredAction implements java.lang.Runnable {
    /**
     * Fixed at construction; run treats any value outside 0 to 9 as kind 10.
     */
    public final int kind;
    /**
     * For kinds 5, 6 and 7 the static method called belongs to ComponentRuntime or EventBus rather
     * than to first's own class; for every other kind it belongs to first's class.
     */
    public final Object first;
    public final Object second;


    public DeferredAction(androidx.browser.trusted.TrustedWebActivityServiceConnectionPool pool, android.net.Uri uri) {
        this.kind = 0;
        this.first = pool;
        this.second = uri;
    }

    public DeferredAction(com.unity3d.services.ads.gmascar.managers.BiddingBaseManager bbm, java.lang.String str) {
        this.kind = 8;
        this.first = bbm;
        this.second = str;
    }

    public DeferredAction(androidx.core.content.res.ResourcesCompat.FontCallback fc, android.graphics.Typeface tf) {
        this.kind = 1;
        this.first = fc;
        this.second = tf;
    }

    /**
     * Overload resolution picks between this constructor and the next one by the static type of
     * the second argument; a UnityAdsShowCompletionState gives kind 9 and ShowOperationState.a.
     */
    public DeferredAction(com.unity3d.services.ads.operation.show.ShowOperationState sos, com.unity3d.ads.UnityAds.UnityAdsShowCompletionState state) {
        this.kind = 9;
        this.first = sos;
        this.second = state;
    }

    /**
     * A String second argument gives kind 10, which run reaches only through its default branch
     * and ShowOperationState.b.
     */
    public DeferredAction(com.unity3d.services.ads.operation.show.ShowOperationState sos, java.lang.String str) {
        this.kind = 10;
        this.first = sos;
        this.second = str;
    }

    /**
     * A List of locations gives kind 2, while a single Location (next constructor) gives kind 3;
     * run sends them to LocationListenerTransport.c and .f respectively.
     */
    public DeferredAction(androidx.core.location.LocationManagerCompat.LocationListenerTransport llt, java.util.List list) {
        this.kind = 2;
        this.first = llt;
        this.second = list;
    }

    public DeferredAction(androidx.core.location.LocationManagerCompat.LocationListenerTransport llt, android.location.Location location) {
        this.kind = 3;
        this.first = llt;
        this.second = location;
    }

    public DeferredAction(com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService jiss, android.app.job.JobParameters jp) {
        this.kind = 4;
        this.first = jiss;
        this.second = jp;
    }

    public DeferredAction(com.google.firebase.components.OptionalProvider optionalProvider, com.google.firebase.inject.Provider provider) {
        this.kind = 5;
        this.first = optionalProvider;
        this.second = provider;
    }

    public DeferredAction(com.google.firebase.components.LazySet lazySet, com.google.firebase.inject.Provider provider) {
        this.kind = 6;
        this.first = lazySet;
        this.second = provider;
    }

    public DeferredAction(java.util.Map.Entry entry, com.google.firebase.events.Event event) {
        this.kind = 7;
        this.first = entry;
        this.second = event;
    }

    @Override
    public final void run() {
        // Each case returns right after its call, so none falls through; listing case 5 before
        // case 4 has no effect because cases match by value.
        switch (kind) {
            case 0:
                androidx.browser.trusted.TrustedWebActivityServiceConnectionPool.a((androidx.browser.trusted.TrustedWebActivityServiceConnectionPool) first, (android.net.Uri) second);
                return;
            case 1:
                androidx.core.content.res.ResourcesCompat.FontCallback.b((androidx.core.content.res.ResourcesCompat.FontCallback) first, (android.graphics.Typeface) second);
                return;
            case 2:
                androidx.core.location.LocationManagerCompat.LocationListenerTransport.c((androidx.core.location.LocationManagerCompat.LocationListenerTransport) first, (java.util.List) second);
                return;
            case 3:
                androidx.core.location.LocationManagerCompat.LocationListenerTransport.f((androidx.core.location.LocationManagerCompat.LocationListenerTransport) first, (android.location.Location) second);
                return;
            // Kinds 5 and 6 both pass a Provider to ComponentRuntime, differing only in whether
            // the first object is an OptionalProvider (d) or a LazySet (c).
            case 5:
                com.google.firebase.components.ComponentRuntime.d((com.google.firebase.components.OptionalProvider) first, (com.google.firebase.inject.Provider) second);
                return;
            case 4:
                com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService.a((com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService) first, (android.app.job.JobParameters) second);
                return;
            case 6:
                com.google.firebase.components.ComponentRuntime.c((com.google.firebase.components.LazySet) first, (com.google.firebase.inject.Provider) second);
                return;
            case 7:
                com.google.firebase.components.EventBus.a((java.util.Map.Entry) first, (com.google.firebase.events.Event) second);
                return;
            case 8:
                com.unity3d.services.ads.gmascar.managers.BiddingBaseManager.a((com.unity3d.services.ads.gmascar.managers.BiddingBaseManager) first, (java.lang.String) second);
                return;
            case 9:
                com.unity3d.services.ads.operation.show.ShowOperationState.a((com.unity3d.services.ads.operation.show.ShowOperationState) first, (com.unity3d.ads.UnityAds.UnityAdsShowCompletionState) second);
                return;
            default:
                com.unity3d.services.ads.operation.show.ShowOperationState.b((com.unity3d.services.ads.operation.show.ShowOperationState) first, (java.lang.String) second);
                return;
        }
    }
}
