/*
 * Wraps either one Comparator or an array of Function1 selectors as a java.util.Comparator,
 * forwarding each compare to a Kotlin comparisons helper chosen by the kind fixed at construction.
 */
package app.comparators;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt__ComparisonsKt;
import kotlin.jvm.functions.Function1;

public final class ComparatorAdapter implements Comparator {
    public final int comparatorKind;
    public final Object comparatorSource;

    /**
     * The selector constructor always fixes kind 2, which reaches the default branch.
     */
    public ComparatorAdapter(Function1[] selectors) {
        this.comparatorKind = 2;
        this.comparatorSource = selectors;
    }

    @Override  // java.util.Comparator
    public final int compare(Object first, Object second) {
        switch (this.comparatorKind) {
            case 0:
                return ComparisonsKt__ComparisonsKt.b((Comparator) comparatorSource, first, second);
            case 1:
                return ComparisonsKt__ComparisonsKt.c((Comparator) comparatorSource, first, second);
            default:
                // Every kind other than 0 and 1 lands here and casts the source to Function1[].
                return ComparisonsKt__ComparisonsKt.e((Function1[]) comparatorSource, first, second);
        }
    }

    /**
     * Pass kind 0 or 1 here; any other value would cast this comparator to Function1[] in compare
     * and throw ClassCastException.
     */
    public ComparatorAdapter(Comparator comparator, int kind) {
        this.comparatorKind = kind;
        this.comparatorSource = comparator;
    }
}
