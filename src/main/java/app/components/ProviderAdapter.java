/*
 * A Provider that stores either a String (kind 0) or a Context (kind 1). On each get it passes
 * that value to ComponentDiscovery.a or DefaultHeartBeatInfo.c and returns the result without
 * keeping it.
 */
package app.components;

public final class ProviderAdapter implements com.google.firebase.inject.Provider {
    public final int kind;
    public final Object source;

    public ProviderAdapter(android.content.Context ctx) {
        this.kind = 1;
        this.source = ctx;
    }

    public ProviderAdapter(String str) {
        this.kind = 0;
        this.source = str;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return com.google.firebase.components.ComponentDiscovery.a((String) source);
            default:
                return com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo.c((android.content.Context) source);
        }
    }
}
