package heartbeat;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsException;

import java.util.concurrent.Callable;

/**
 * Lambda objects of this type handle calls from {@link DefaultHeartBeatInfo} and
 * {@link FirebaseInstallations}.
 *
 * @see Callable
 * @see DefaultHeartBeatInfo
 * @see FirebaseInstallations
 */
public final class HeartBeatCallable implements Callable {
    public final Object target;
    public final int type;

    /**
     * Lambda object instantiation for {@link DefaultHeartBeatInfo}.
     */
    public HeartBeatCallable(DefaultHeartBeatInfo target) {
        type = 0;
        this.target = target;
    }

    /**
     * Lambda object instantiation for {@link FirebaseInstallations}.
     */
    public HeartBeatCallable(FirebaseInstallations target) {
        type = 1;
        this.target = target;
    }

    @Override
    public final Object call() throws FirebaseInstallationsException {
        // The constructors set only 0 or 1, so the default branch always serves
        // FirebaseInstallations. The declared FirebaseInstallationsException passes straight
        // through to whoever invokes call.
        switch (type) {
            case 0:
                return DefaultHeartBeatInfo.b((DefaultHeartBeatInfo) target);
            default:
                return FirebaseInstallations.d((FirebaseInstallations) target);
        }
    }
}
