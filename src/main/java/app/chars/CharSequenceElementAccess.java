/*
 * Reads the char at index n, boxes it as Character and returns function's result; n must lie
 * within the sequence length.
 */
package app.chars;

import kotlin.jvm.functions.Function1;

public final class CharSequenceElementAccess {

    public static Object applyToCharElement(CharSequence charSequence, int n, final Function1<? super Character, ?> function) {
        return function.invoke(Character.valueOf(charSequence.charAt(n)));
    }
}
