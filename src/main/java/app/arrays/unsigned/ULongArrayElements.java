/*
 * Reads element n as a Kotlin ULong, so a stored -1 arrives as 18446744073709551615, boxes it and
 * returns function's result.
 */
package app.arrays.unsigned;

import kotlin.ULong;
import kotlin.ULongArray;
import kotlin.jvm.functions.Function1;

public final class ULongArrayElements {

    public static Object applyToULongElement(long[] array, int n, final Function1<? super ULong, ?> function) {
        return function.invoke(ULong.box_impl(ULongArray.get_s_VKNKU(array, n)));
    }
}
