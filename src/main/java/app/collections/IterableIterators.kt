package app.collections

/** Returns the receiver's own iterator; [toIterator] is never applied. */
fun <T> Iterable<T>.iteratorOf(
    iterableName: String?,
    toIterator: Function1<*, *>,
    iterableParameterName: String?
): Iterator<T> {
    // Delegates to the receiver, so its own ordering and mutation rules apply.
    return iterator()
}
