package app.components;

public final class RuntimeProvider implements com.google.firebase.inject.Provider {
    public final int kind;
    public final com.google.firebase.components.ComponentRegistrar registrar;

    /**
     * The int argument selects the call made in get(). A value of 0 uses
     * ComponentRuntime.b, and any other value uses ComponentRuntime.Builder.a.
     */
    public RuntimeProvider(com.google.firebase.components.ComponentRegistrar registrar, int kind) {
        this.kind = kind;
        this.registrar = registrar;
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
