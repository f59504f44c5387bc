package intents;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Consumer;

/**
 * Lambda objects of this class accept String values.
 *
 * @see Consumer
 * @see IntentSanitizer
 */
public final class SanitizerConsumer implements Consumer {

    public static final SanitizerConsumer keySanitizer = new SanitizerConsumer(0);

    public static final SanitizerConsumer valueSanitizer = new SanitizerConsumer(1);

    /** Selects which {@link IntentSanitizer} handler receives the value. */
    public final int type;

    public SanitizerConsumer(int value) {
        type = value;
    }

    @Override
    public final void accept(Object value) {
        // Any type other than 0 goes to IntentSanitizer.b. A non-String value throws
        // ClassCastException before either handler runs.
        switch (type) {
            case 0:
                IntentSanitizer.a((String) value);
                return;
            default:
                IntentSanitizer.b((String) value);
        }
    }
}
