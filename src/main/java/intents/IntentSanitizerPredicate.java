/*
 * Holds a String and a type code set at construction. In test() it either compares the input to
 * that String or passes both to a static IntentSanitizer.Builder helper that takes a Uri or a
 * ComponentName. Composition through and, or and negate goes to PredicateKt.
 */
package intents;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

import app.predicate.PredicateKt;

/**
 * Lambda objects of this class handle Predicate filters that compare against a captured String.
 *
 * @see Predicate
 * @see IntentSanitizer
 */
public final class IntentSanitizerPredicate implements Predicate {
    public final int type;
    public final String value;

    public IntentSanitizerPredicate(String value, int ord) {
        type = ord;
        // Every branch stores the same value, so ord only affects type and not what is kept.
        switch (ord) {
            case 1:
                this.value = value;
                return;
            case 2:
                this.value = value;
                return;
            case 3:
                this.value = value;
                return;
            case 4:
                this.value = value;
                return;
            case 5:
                this.value = value;
                return;
            case 6:
                this.value = value;
                return;
            case 7:
                this.value = value;
                return;
            case 8:
                this.value = value;
                return;
            default:
                this.value = value;
        }
    }

    @Override
    public Predicate and(Predicate intent) {
        return PredicateKt.and(this, intent);
    }

    @Override
    public Predicate negate() {
        return PredicateKt.negate(this);
    }

    @Override
    public Predicate or(Predicate intent) {
        return PredicateKt.or(this, intent);
    }

    @Override
    public final boolean test(Object intent) {
        // Codes 2, 3, 4, 6 and 7 go to Builder helpers; 1, 5 and all others, 0 and 8 included,
        // compare strings with equals.
        switch (type) {
            case 1:
                // Calls equals on the stored value, so a null value throws NullPointerException,
                // while a null input just yields false.
                return value.equals((String) intent);
            case 2:
                return IntentSanitizer.Builder.c(value, (Uri) intent);
            case 3:
                return IntentSanitizer.Builder.m(value, (ComponentName) intent);
            case 4:
                return IntentSanitizer.Builder.n(value, (Uri) intent);
            case 5:
                return value.equals((String) intent);
            case 6:
                return IntentSanitizer.Builder.k(value, (Uri) intent);
            case 7:
                return IntentSanitizer.Builder.g(value, (Uri) intent);
            default:
                return value.equals((String) intent);
        }
    }
}
