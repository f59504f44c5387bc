/*
 * Reads element n as a Kotlin UInt, so a stored -1 arrives as 4294967295, boxes it and returns
 * function's result.
 */
package app.arrays.unsigned;

import kotlin.UInt;
import kotlin.UIntArray;
import kotlin.jvm.functions.Function1;

public final class UIntArrayElements {

    public static Object applyToUIntElement(int[] array, int n, final Function1<? super UInt, ?> function) {
        return function.invoke(UInt.box_impl(UIntArray.get_pVg5ArA(array, n)));
    }
}
