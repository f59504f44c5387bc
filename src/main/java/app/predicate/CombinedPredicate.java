/*
 * Predicate used for and/or combinations and for an IntentSanitizer check. Mode 0 means both
 * predicates must hold, and mode 1 means either may. The two-argument constructor sets mode 2,
 * which stores a Class in second and sends test to IntentSanitizer.Builder.p with that class, the
 * predicate and the value. and, or and negate never change this object. They wrap it, so
 * a.and(b).or(c) builds CombinedPredicate(CombinedPredicate(a, b, 0), c, 1).
 */
package app.predicate;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class CombinedPredicate implements Predicate {
    public final Predicate first;
    public final int mode;
    /**
     * Holds a Predicate in modes 0 and 1 and a Class in mode 2, which is why it is typed Object.
     */
    public final Object second;

    /**
     * Any mode other than 0 or 1 passed here still reaches the default branch, which casts second
     * to Class.
     */
    public CombinedPredicate(Predicate first, Predicate second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    public CombinedPredicate(Class cls, Predicate predicate) {
        this.mode = 2;
        this.second = cls;
        this.first = predicate;
    }

    private final boolean testAnd(Object t) {
        return PredicateKt.testAndCombined(this.first, (Predicate) this.second, t);
    }

    private final boolean testOr(Object t) {
        return PredicateKt.testOrCombined(this.first, (Predicate) this.second, t);
    }

    @Override // androidx.core.util.Predicate
    public Predicate and(Predicate other) {
        return PredicateKt.and(this, other);
    }

    @Override // androidx.core.util.Predicate
    public Predicate negate() {
        return PredicateKt.negate(this);
    }

    @Override // androidx.core.util.Predicate
    public Predicate or(Predicate other) {
        return PredicateKt.or(this, other);
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object obj) {
        switch (this.mode) {
            case 0:
                return testAnd(obj);
            case 1:
                return testOr(obj);
            default:
                return IntentSanitizer.Builder.p((Class) this.second, this.first, obj);
        }
    }
}
