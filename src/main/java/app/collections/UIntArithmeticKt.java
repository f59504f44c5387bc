package app.collections;

import kotlin.UInt;

public final class UIntArithmeticKt {

    public static int plus(UInt $this$plus, int increment) {
        // Int addition wraps on overflow. This matches unsigned arithmetic modulo 2^32.
        return UInt.constructor_impl($this$plus.unbox_impl() + increment);
    }
}
