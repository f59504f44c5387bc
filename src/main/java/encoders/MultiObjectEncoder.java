package encoders;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.google.firebase.encoders.proto.ProtobufDataEncoderContext;
import com.google.firebase.encoders.proto.ProtobufEncoder;

import java.io.IOException;
import java.util.Map;

/**
 * Lambda objects of this class handle the encoding of a JSON object, a ProtoBuffer Map Entry,
 * and a ProtoBuffer Object.
 *
 * @see ObjectEncoder
 * @see com.google.firebase.encoders.json.JsonDataEncoderBuilder
 * @see ProtobufDataEncoderContext
 * @see ProtobufEncoder
 */
public final class MultiObjectEncoder implements ObjectEncoder {

    /**
     * Lambda object delegating to {@link JsonDataEncoderBuilder}.
     */
    public static final MultiObjectEncoder jsonEncoder = new MultiObjectEncoder(0);

    /**
     * Lambda object encoding a {@link Map.Entry} through {@link ProtobufDataEncoderContext}.
     */
    public static final MultiObjectEncoder protoMapEntryEncoder = new MultiObjectEncoder(1);

    /**
     * Lambda object delegating to {@link ProtobufEncoder.Builder}.
     */
    public static final MultiObjectEncoder protoEncoder = new MultiObjectEncoder(2);

    /** Selects which encoding {@link #encode(Object, Object)} performs. */
    public final int type;

    /**
     * The value is stored unchecked. 0 and 1 select their own branches, and 2 or any other number
     * falls through to the ProtobufEncoder.Builder path.
     */
    public MultiObjectEncoder(int value) {
        type = value;
    }

    @Override
    public final void encode(Object obj, Object ctx) throws IOException {
        // Each branch casts its arguments. An input of the wrong class throws ClassCastException
        // before the delegate runs.
        switch (type) {
            case 0:
                JsonDataEncoderBuilder.a(obj, (ObjectEncoderContext) ctx);
                return;
            case 1:
                // This instance only accepts Map.Entry objects, so register it only for map
                // entries.
                ProtobufDataEncoderContext.a((Map.Entry<?, ?>) obj, (ObjectEncoderContext) ctx);
                return;
            default:
                ProtobufEncoder.Builder.a(obj, (ObjectEncoderContext) ctx);
        }
    }
}
