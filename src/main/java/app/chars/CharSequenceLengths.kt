package app.chars

/** Returns the receiver's length; [propertyFirst] is never applied. */
fun CharSequence.mergeOf(
    charSequence: String?,
    propertyFirst: Function1<*, *>,
    mergeDefaultParameterNames: String?
): Int {
    // Counts UTF-16 chars, so one surrogate-pair character adds two.
    return length
}
