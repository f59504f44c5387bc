package app.components;

public final class ComponentFactoryAdapter implements com.google.firebase.components.ComponentFactory {
    public final int kind;
    public final Object target;

    /**
     * The int argument becomes kind directly. Kinds 0 and 1 select Component.a and Component.b,
     * and any other value selects Component.c.
     */
    public ComponentFactoryAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object create(com.google.firebase.components.ComponentContainer container) {
        switch (kind) {
            case 0:
                return com.google.firebase.components.Component.a(target, container);
            case 1:
                return com.google.firebase.components.Component.b(target, container);
            default:
                return com.google.firebase.components.Component.c(target, container);
        }
    }
}
