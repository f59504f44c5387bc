/*
 * A Provider whose get returns Collections.emptySet() for kind 0 or OptionalProvider.a() for any
 * other kind; the two shared instances cover both cases.
 */
package app.components;

public final class EmptyProviders implements com.google.firebase.inject.Provider {
    public final int kind;

    public EmptyProviders(int kind) {
        this.kind = kind;
    }

    public static final EmptyProviders OPTIONAL_PROVIDER = new EmptyProviders(1);
    public static final EmptyProviders EMPTY_SET_PROVIDER = new EmptyProviders(0);

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return java.util.Collections.emptySet();
            default:
                return com.google.firebase.components.OptionalProvider.a();
        }
    }
}
