/*
 * Bundles eleven stateless checks for IntentSanitizer.Builder into one Predicate class. Each
 * shared constant holds a type code from 0 to 10, and test() uses it to pick a static Builder
 * helper and the cast applied to its input. The and, or and negate methods pass this object to
 * PredicateKt for composition.
 */
package intents;

import android.content.ClipData;
import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

import app.predicate.PredicateKt;

/**
 * Lambda objects of this class handle Predicate filters for {@link IntentSanitizer}.
 *
 * @see IntentSanitizer.Builder
 * @see Predicate
 */
public final class IntentSanitizerFilters implements Predicate {

    /**
     * Each constant is a single shared instance; the only field is the final type, so sharing one
     * holds no mutable state.
     */
    public static final IntentSanitizerFilters extrasFilter = new IntentSanitizerFilters(0);

    public static final IntentSanitizerFilters componentFilter = new IntentSanitizerFilters(1);

    public static final IntentSanitizerFilters dataFilter = new IntentSanitizerFilters(2);

    public static final IntentSanitizerFilters stringFilter = new IntentSanitizerFilters(3);

    public static final IntentSanitizerFilters uriFilter = new IntentSanitizerFilters(4);

    public static final IntentSanitizerFilters actionFilter = new IntentSanitizerFilters(5);

    public static final IntentSanitizerFilters categoryFilter = new IntentSanitizerFilters(6);

    public static final IntentSanitizerFilters packageFilter = new IntentSanitizerFilters(7);

    public static final IntentSanitizerFilters componentNameFilter = new IntentSanitizerFilters(8);

    public static final IntentSanitizerFilters uriDataFilter = new IntentSanitizerFilters(9);

    public static final IntentSanitizerFilters clipDataFilter = new IntentSanitizerFilters(10);

    /** Selects which {@link IntentSanitizer.Builder} check {@link #test(Object)} runs. */
    public final int type;

    /**
     * The constructor is public and accepts any int; values outside 0 to 9 all reach the default
     * branch of test(), so they behave like clipDataFilter.
     */
    public IntentSanitizerFilters(int value) {
        type = value;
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
        // Each case casts the input to the type its helper takes, so passing, for example, a Uri
        // to componentFilter throws ClassCastException.
        switch (type) {
            case 0:
                // Cases 0 and 2 pass the input uncast, so any object reaches the helper.
                return IntentSanitizer.Builder.f(intent);
            case 1:
                return IntentSanitizer.Builder.d((ComponentName) intent);
            case 2:
                return IntentSanitizer.Builder.l(intent);
            case 3:
                return IntentSanitizer.Builder.e((String) intent);
            case 4:
                return IntentSanitizer.Builder.i((Uri) intent);
            case 5:
                return IntentSanitizer.Builder.a((String) intent);
            case 6:
                return IntentSanitizer.Builder.j((String) intent);
            case 7:
                return IntentSanitizer.Builder.h((String) intent);
            case 8:
                return IntentSanitizer.Builder.o((ComponentName) intent);
            case 9:
                return IntentSanitizer.Builder.b((Uri) intent);
            default:
                // Type 10 and every unlisted code end here, and all of them require a ClipData.
                return IntentSanitizer.Builder.q((ClipData) intent);
        }
    }
}
