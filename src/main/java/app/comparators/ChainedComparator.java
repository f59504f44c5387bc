/*
 * Joins two comparators into one java.util.Comparator whose compare hands both comparators and
 * both values to a Kotlin comparisons helper chosen by the kind given at construction.
 */
package app.comparators;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt__ComparisonsKt;

public final class ChainedComparator implements Comparator {
    /**
     * Only 0 is tested, selecting helper d; every other value, negative included, selects helper
     * a, so the kind acts as a two-way flag.
     */
    public final int comparatorKind;
    public final Comparator primaryComparator;
    public final Comparator secondaryComparator;

    public ChainedComparator(Comparator primary, Comparator secondary, int kind) {
        this.comparatorKind = kind;
        this.primaryComparator = primary;
        this.secondaryComparator = secondary;
    }

    @Override  // java.util.Comparator
    public final int compare(Object first, Object second) {
        switch (this.comparatorKind) {
            case 0:
                return ComparisonsKt__ComparisonsKt.d(this.primaryComparator, this.secondaryComparator, first, second);
            default:
                return ComparisonsKt__ComparisonsKt.a(this.primaryComparator, this.secondaryComparator, first, second);
        }
    }
}
