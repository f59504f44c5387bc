/*
 * Reads element n as a Kotlin UShort, so a stored -1 arrives as 65535, boxes it and returns what
 * function yields for it.
 */
package app.arrays.unsigned;

import kotlin.UShort;
import kotlin.UShortArray;
import kotlin.jvm.functions.Function1;

public final class UShortArrayElements {

    public static Object applyToUShortElement(short[] array, int n, final Function1<? super UShort, ?> function) {
        return function.invoke(UShort.box_impl(UShortArray.get_Mh2AYeg(array, n)));
    }
}
