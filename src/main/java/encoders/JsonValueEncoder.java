package encoders;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;

/**
 * Lambda objects of this class handle the encoding of a String and a Boolean value in JSON,
 * respectively.
 *
 * @see JsonDataEncoderBuilder
 * @see ValueEncoder
 */
public final class JsonValueEncoder implements ValueEncoder {

    /**
     * Lambda object for encoding a String value in JSON.
     */
    public static final JsonValueEncoder stringEncoder = new JsonValueEncoder(0);

    /**
     * Lambda object for encoding a Boolean in JSON.
     */
    public static final JsonValueEncoder booleanEncoder = new JsonValueEncoder(1);

    /** Selects which encoding {@link #encode(Object, Object)} performs. */
    public final int type;

    public JsonValueEncoder(int value) {
        type = value;
    }

    @Override
    public final void encode(Object obj, Object ctx) throws IOException {
        // Only type 0 takes the String path. Every other value, including booleanEncoder's 1,
        // casts the input to Boolean, so a mismatched value throws ClassCastException.
        switch (type) {
            case 0:
                JsonDataEncoderBuilder.b((String) obj, (ValueEncoderContext) ctx);
                return;
            default:
                JsonDataEncoderBuilder.c((Boolean) obj, (ValueEncoderContext) ctx);
        }
    }
}
