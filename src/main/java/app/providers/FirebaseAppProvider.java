/*
 * A Provider that delays one of two calls until get runs. A FirebaseApp with a Context is handed
 * to FirebaseApp.a, and a ComponentRuntime with a Component is handed to ComponentRuntime.a. Each
 * get repeats the call, and no result is stored.
 */
package app.providers;

public final class FirebaseAppProvider implements com.google.firebase.inject.Provider {
    public final int kind;
    public final Object first;
    public final Object second;

    public FirebaseAppProvider(com.google.firebase.FirebaseApp app, android.content.Context context) {
        this.kind = 0;
        this.first = app;
        this.second = context;
    }

    public FirebaseAppProvider(com.google.firebase.components.ComponentRuntime cr, com.google.firebase.components.Component component) {
        this.kind = 1;
        this.first = cr;
        this.second = component;
    }

    @Override
    public final Object get() {
        // Only the two constructors set kind, so the default branch is reached only by the
        // ComponentRuntime pair (kind 1).
        switch (kind) {
            case 0:
                return com.google.firebase.FirebaseApp.a((com.google.firebase.FirebaseApp) first, (android.content.Context) second);
            default:
                return com.google.firebase.components.ComponentRuntime.a((com.google.firebase.components.ComponentRuntime) first, (com.google.firebase.components.Component) second);
        }
    }
}
