/*
 * Calls FlowKt.noImpl, then returns a KotlinNothingValueException for callers to throw at the call
 * site.
 */
package app.flow;

import kotlin.KotlinNothingValueException;

import kotlinx.coroutines.flow.FlowKt;

public final class FlowNotImplemented {

    public static KotlinNothingValueException throwNotImplemented() {
        FlowKt.noImpl();
        return new KotlinNothingValueException();
    }
}
