package app.components;

public final class RuntimeProvider implements com.google.firebase.inject.Provider {
    public final int kind;
    public final com.google.firebase.components.ComponentRegistrar registrar;

    /**
     * Despite its name, the int argument only selects the call made in get(). A value of 0 uses
     * ComponentRuntime.b, and any other value uses ComponentRuntime.Builder.a.
     */
    public RuntimeProvider(com.google.firebase.components.ComponentRegistrar r, int referenceCount) {
        this.kind = referenceCount;
        this.registrar = r;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return com.google.firebase.components.ComponentRuntime.b(registrar);
            default:
                return com.google.firebase.components.ComponentRuntime.Builder.a(registrar);
        }
    }
}
