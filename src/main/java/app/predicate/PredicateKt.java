package app.predicate;

import android.annotation.SuppressLint;

import androidx.core.util.Predicate;

import java.util.Objects;

import intents.ComponentOrUriPredicate;

public final class PredicateKt {

    /**
     * Short-circuits: if the first predicate is false, other is never tested.
     */
    public static boolean testBoth(Predicate $this$testAnd, Predicate other, Object t) {
        return $this$testAnd.test(t) && other.test(t);
    }

    public static boolean testNot(Predicate $this$negate, Object t) {
        return !$this$negate.test(t);
    }

    /**
     * Short-circuits: if the first predicate is true, other is never tested.
     */
    public static boolean testEither(Predicate $this$testOr, Predicate other, Object t) {
        return $this$testOr.test(t) || other.test(t);
    }

    @SuppressLint("MissingNullability")
    public static Predicate and(Predicate $this$and, Predicate other) {
        // Fails at construction instead of later inside test() when other is null.
        Objects.requireNonNull(other);
        // Mode 0 makes CombinedPredicate.test() evaluate both predicates with AND.
        return new CombinedPredicate($this$and, other, 0);
    }

    @SuppressLint("MissingNullability")
    public static Predicate negate(Predicate $this$negate) {
        // This returns a predicate built around this one, not a CombinedPredicate.
        return new ComponentOrUriPredicate($this$negate);
    }

    @SuppressLint("MissingNullability")
    public static Predicate or(Predicate $this$or, Predicate other) {
        Objects.requireNonNull(other);
        // Mode 1 makes CombinedPredicate.test() evaluate both predicates with OR.
        return new CombinedPredicate($this$or, other, 1);
    }

    public static boolean testNegated(Predicate predicate, Object t) {
        return testNot(predicate, t);
    }

    public static boolean testAndCombined(Predicate predicate, Predicate p1, Object t) {
        return testBoth(predicate, p1, t);
    }

    public static boolean testOrCombined(Predicate predicate, Predicate p1, Object t) {
        return testEither(predicate, p1, t);
    }
}
