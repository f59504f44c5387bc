package sequences

/** Returns the receiver's own iterator; [iterator] is never applied. */
fun <T> Sequence<T>.iteratorOf(
    next: String?,
    iterator: Function1<*, *>,
    iteratorParameterName: String?
): Iterator<T> {
    // A sequence limited to one pass throws IllegalStateException when iterated again.
    return this.iterator()
}
