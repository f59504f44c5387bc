/*
 * Packs many single-method callbacks into one class: each instance holds a kind number set at
 * construction, and each interface method either switches on that kind or forwards without looking
 * at it. The shared constants are the instances callers hand out, one for each kind from 0 to 18.
 * Methods that ignore the kind act the same on every instance, so only extract and apply differ
 * between instances. A kind outside a switch's listed cases falls to that switch's default branch.
 */
package app.datatransport;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.cct.CctTransportBackend;
import com.google.android.datatransport.runtime.TransportImpl;
import com.google.android.datatransport.runtime.retries.RetryStrategy;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.OptionalProvider;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.unity3d.services.ads.token.INativeTokenGeneratorListener;
import com.unity3d.services.ads.token.InMemoryTokenStorage;
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker;
import com.unity3d.services.core.webview.bridge.Invocation;
import com.unity3d.services.core.webview.bridge.SharedInstances;

public final class TransportCallbacks implements SQLiteEventStore.Function, RetryStrategy,
        TransportScheduleCallback,
        LibraryVersionComponent.VersionExtractor, Deferred.DeferredHandler,
        INativeTokenGeneratorListener, IInvocationCallbackInvoker {
    /**
     * Never changes after construction, so each shared instance keeps one fixed behaviour in
     * extract and apply.
     */
    public final int callbackKind;

    /**
     * Kind 0 matches no case in either switch, so it reaches the default branch of both extract
     * and apply.
     */
    public static final TransportCallbacks INSTANCE = new TransportCallbacks(0);
    public static final TransportCallbacks exceptionListener = new TransportCallbacks(1);
    public static final TransportCallbacks eventRowsReader = new TransportCallbacks(2);
    public static final TransportCallbacks eventRowsRecorder = new TransportCallbacks(3);
    public static final TransportCallbacks cursorAdvancer = new TransportCallbacks(4);
    public static final TransportCallbacks cursorEventsReader = new TransportCallbacks(5);
    public static final TransportCallbacks databaseEventCounter = new TransportCallbacks(6);
    public static final TransportCallbacks throwableStateFunction = new TransportCallbacks(7);
    public static final TransportCallbacks eventCountReader = new TransportCallbacks(8);
    public static final TransportCallbacks eventRowsCounter = new TransportCallbacks(9);
    public static final TransportCallbacks throwableCauseFunction = new TransportCallbacks(10);
    public static final TransportCallbacks databaseSetupFunction = new TransportCallbacks(11);
    public static final TransportCallbacks defaultVersionExtractor = new TransportCallbacks(12);
    public static final TransportCallbacks firebaseVersionExtractor = new TransportCallbacks(13);
    public static final TransportCallbacks installerVersionExtractor = new TransportCallbacks(14);
    /**
     * Kind 15 has no case of its own in extract and takes the default branch, the same as kind 0.
     */
    public static final TransportCallbacks platformVersionExtractor = new TransportCallbacks(15);
    public static final TransportCallbacks optionalProviderHandler = new TransportCallbacks(16);
    public static final TransportCallbacks sharedInstancesCallback = new TransportCallbacks(17);
    public static final TransportCallbacks tokenReadyListener = new TransportCallbacks(18);

    public TransportCallbacks(int kind) {
        this.callbackKind = kind;
    }

    @Override  // com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
    public String extract(Object context) {
        switch (this.callbackKind) {
            case 12:
                return FirebaseCommonRegistrar.b((Context) context);
            case 13:
                return FirebaseCommonRegistrar.c((Context) context);
            case 14:
                return FirebaseCommonRegistrar.d((Context) context);
            default:
                return FirebaseCommonRegistrar.a((Context) context);
        }
    }

    @Override  // com.google.firebase.inject.Deferred.DeferredHandler
    public void handle(Provider provider) {
        OptionalProvider.b(provider);
    }

    @Override  // com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker
    public void invokeCallback(Invocation invocation) {
        SharedInstances.a(invocation);
    }

    @Override  // com.google.android.datatransport.TransportScheduleCallback
    public void onSchedule(Exception e) {
        TransportImpl.a(e);
    }

    @Override  // com.unity3d.services.ads.token.INativeTokenGeneratorListener
    public void onReady(String token) {
        InMemoryTokenStorage.a(token);
    }

    @Override  // com.google.android.datatransport.runtime.retries.RetryStrategy
    public Object shouldRetry(Object request, Object response) {
        return CctTransportBackend.a((CctTransportBackend.HttpRequest) request, (CctTransportBackend.HttpResponse) response);
    }

    @Override  // com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Function
    public Object apply(Object obj) {
        switch (this.callbackKind) {
            case 2:
                return SQLiteEventStore.g((Cursor) obj);
            case 3:
                return SQLiteEventStore.z((Cursor) obj);
            case 4:
                // The only case computed here: moveToNext returns false past the last row, so an
                // empty cursor yields Boolean.FALSE.
                return Boolean.valueOf(((Cursor) obj).moveToNext());
            case 5:
                return SQLiteEventStore.i((Cursor) obj);
            case 6:
                return SQLiteEventStore.y((SQLiteDatabase) obj);
            case 7:
                return SQLiteEventStore.a((Throwable) obj);
            case 8:
                return SQLiteEventStore.n((Cursor) obj);
            case 9:
                return SQLiteEventStore.r((Cursor) obj);
            case 10:
                return SQLiteEventStore.b((Throwable) obj);
            default:
                // Kinds 0, 1 and 11 through 18 all land here and therefore need an SQLiteDatabase
                // argument.
                return SQLiteEventStore.h((SQLiteDatabase) obj);
        }
    }
}
