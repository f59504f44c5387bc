/*
 * Adds to an unsigned int's raw bits with wrapping arithmetic, so 4294967295 plus 1 gives 0.
 */
package app.collections;

import kotlin.UInt;

public final class UIntArithmeticKt {

    public static int plus(UInt value, int increment) {
        return UInt.constructor_impl(value.unbox_impl() + increment);
    }
}
