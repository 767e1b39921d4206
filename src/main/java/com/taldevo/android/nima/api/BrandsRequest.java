/*
 * Holds the allergen and expression strings for a brands query, both checked non-null and fixed at
 * construction. Equality, hashing and text form are all computed from these two values.
 */
package com.taldevo.android.nima.api;

import kotlin.jvm.internal.Intrinsics;

/**
 * BrandsRequest
 *
 * Typed parameters for a brands query.
 */
public final class BrandsRequest {

    /**
     * Final fields set only by the constructor, so a request never changes after it is built.
     */
    private final String allergen;
    private final String expression;

    public BrandsRequest(String allergen, String expression) {
        // Both arguments go through checkParameterIsNotNull under their own names before being
        // stored.
        Intrinsics.checkParameterIsNotNull(allergen, "allergen");
        Intrinsics.checkParameterIsNotNull(expression, "expression");

        this.allergen = allergen;
        this.expression = expression;
    }

    public final String getAllergen() {
        return this.allergen;
    }

    public final String getExpression() {
        return this.expression;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal without comparing fields.
        if (this == other) {
            return true;
        }

        // The class is final, so only another BrandsRequest can match; a null other fails
        // instanceof and gives false.
        if (!(other instanceof BrandsRequest)) {
            return false;
        } else {
            BrandsRequest typedOther = (BrandsRequest) other;
            // Two requests are equal when both fields match under areEqual.
            return Intrinsics.areEqual(allergen, typedOther.allergen)
                    && Intrinsics.areEqual(expression, typedOther.expression);
        }
    }

    @Override
    public int hashCode() {
        // Field order matters. Allergen "x" (120) with expression "y" (121) gives 31 * 120 + 121 =
        // 3841, while the swapped pair gives 31 * 121 + 120 = 3871.
        int result = allergen != null ? allergen.hashCode() : 0;
        result = 31 * result + (expression != null ? expression.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Produces text such as "BrandsRequest(allergen=x, expression=y)".
        return "BrandsRequest(allergen=" + allergen + ", expression=" + expression + ")";
    }
}
