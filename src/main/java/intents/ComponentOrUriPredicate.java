/*
 * Wraps one of four kinds of matcher behind the androidx Predicate interface. Each constructor
 * records a type code and the object, and test() uses that code to cast both the stored object and
 * its argument. Composition through and, or and negate is handed to PredicateKt with this object
 * as the first argument.
 */
package intents;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.content.UriMatcherCompat;
import androidx.core.util.Predicate;

import app.predicate.PredicateKt;

/**
 * Lambda objects of this class handle ComponentName, UriMatcher, Predicate and
 * {@link java.util.function.Predicate} filters.
 *
 * @see Predicate
 */
public final class ComponentOrUriPredicate implements Predicate {

    /**
     * Fixed at 0 to 3 by the constructor used, so the cast of delegate in test() always matches
     * what was stored.
     */
    public final int type;
    public final Object delegate;

    public ComponentOrUriPredicate(ComponentName componentName) {
        type = 0;
        delegate = componentName;
    }

    public ComponentOrUriPredicate(UriMatcher upsMatcher) {
        type = 1;
        delegate = upsMatcher;
    }

    public ComponentOrUriPredicate(Predicate predicate) {
        type = 2;
        delegate = predicate;
    }

    public ComponentOrUriPredicate(java.util.function.Predicate predicate) {
        type = 3;
        delegate = predicate;
    }

    private boolean testDelegate(Object context) {
        return PredicateKt.testNegated((Predicate) delegate, context);
    }

    @Override
    public Predicate and(Predicate value) {
        return PredicateKt.and(this, value);
    }

    @Override
    public Predicate negate() {
        return PredicateKt.negate(this);
    }

    @Override
    public Predicate or(Predicate value) {
        return PredicateKt.or(this, value);
    }

    @Override
    public final boolean test(Object context) {
        switch (type) {
            case 0:
                // The argument is cast first, so a non-ComponentName input throws
                // ClassCastException instead of returning false; a null input passes the cast and
                // yields false.
                return delegate.equals((ComponentName) context);
            case 1:
                return UriMatcherCompat.a((UriMatcher) delegate,(Uri) context);
            case 2:
                return testDelegate(context);
            default:
                return ((java.util.function.Predicate) delegate).test((ClipData.Item) context);
        }
    }
}
