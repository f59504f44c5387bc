/*
 * Static helpers behind CombinedPredicate's composition methods. and and or null-check the second
 * predicate, then build a CombinedPredicate in mode 0 or 1 whose test calls back into
 * testAndCombined or testOrCombined. negate wraps the predicate in a ComponentOrUriPredicate. The
 * remaining test helpers evaluate the combinations directly.
 */
package app.predicate;

import android.annotation.SuppressLint;

import androidx.core.util.Predicate;

import java.util.Objects;

import intents.ComponentOrUriPredicate;

public final class PredicateKt {

    public static boolean testBoth(Predicate predicate, Predicate other, Object t) {
        // Short-circuits: with isEven and isPositive on -2, isEven passes, isPositive fails, and
        // the result is false. On -3, isPositive is never called.
        return predicate.test(t) && other.test(t);
    }

    public static boolean testNot(Predicate predicate, Object t) {
        return !predicate.test(t);
    }

    public static boolean testEither(Predicate predicate, Predicate other, Object t) {
        // other is tested only when predicate rejects t.
        return predicate.test(t) || other.test(t);
    }

    @SuppressLint("MissingNullability")
    public static Predicate and(Predicate predicate, Predicate other) {
        // Checking here makes a null argument fail when the predicates are combined, not later on
        // the first test.
        Objects.requireNonNull(other);
        return new CombinedPredicate(predicate, other, 0);
    }

    @SuppressLint("MissingNullability")
    public static Predicate negate(Predicate predicate) {
        return new ComponentOrUriPredicate(predicate);
    }

    @SuppressLint("MissingNullability")
    public static Predicate or(Predicate predicate, Predicate other) {
        Objects.requireNonNull(other);
        return new CombinedPredicate(predicate, other, 1);
    }

    public static boolean testNegated(Predicate predicate, Object t) {
        return testNot(predicate, t);
    }

    public static boolean testAndCombined(Predicate predicate, Predicate other, Object t) {
        return testBoth(predicate, other, t);
    }

    public static boolean testOrCombined(Predicate predicate, Predicate other, Object t) {
        return testEither(predicate, other, t);
    }
}
