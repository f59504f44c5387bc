/*
 * Reads element n of the array as a Kotlin UByte, so a stored -1 arrives as 255, then returns
 * function's result.
 */
package app.arrays.unsigned;

import kotlin.UByte;
import kotlin.UByteArray;
import kotlin.jvm.functions.Function1;

public final class UByteArrayElements {

    public static Object applyToUByteElement(byte[] bytes, int n, final Function1<? super UByte, ?> function) {
        return function.invoke(UByte.box_impl(UByteArray.get_w2LRezQ(bytes, n)));
    }
}
