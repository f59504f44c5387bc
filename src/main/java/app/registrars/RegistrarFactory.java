/*
 * A ComponentFactory whose create passes the container to one of four static methods chosen by
 * kind: transport, heartbeat info, installations or user agent publisher. Each of the four shared
 * constants holds one kind.
 */
package app.registrars;

public final class RegistrarFactory implements com.google.firebase.components.ComponentFactory {
    public final int kind;

    public RegistrarFactory(int kind) {
        this.kind = kind;
    }

    public static final RegistrarFactory TRANSPORT_FACTORY = new RegistrarFactory(0);
    public static final RegistrarFactory HEART_BEAT_FACTORY = new RegistrarFactory(1);
    public static final RegistrarFactory INSTALLATIONS_FACTORY = new RegistrarFactory(2);
    public static final RegistrarFactory USER_AGENT_FACTORY = new RegistrarFactory(3);

    @Override
    public final Object create(com.google.firebase.components.ComponentContainer container) {
        // Kind 3, and any other value outside 0 to 2 passed to the public constructor, reaches
        // DefaultUserAgentPublisher.a through the default branch.
        switch (kind) {
            case 0:
                return com.google.firebase.datatransport.TransportRegistrar.a(container);
            case 1:
                return com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo.e(container);
            case 2:
                return com.google.firebase.installations.FirebaseInstallationsRegistrar.a(container);
            default:
                return com.google.firebase.platforminfo.DefaultUserAgentPublisher.a(container);
        }
    }
}
