/*
 * Gives an iterator over the inclusive range start..end, so (1, 3) yields 1, 2, 3 and start > end
 * yields nothing.
 */
package app.collections;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class IntRangesKt {

    public static IntIterator intRangeIterator(int start, int end) {
        return new IntRange(start, end).iterator();
    }
}
