/*
 * Immutable value holding the five filters ItemDetailService.getItems sends with a food item list
 * request: three strings and two ints. Equality, hashing and the string form cover every field.
 */
package com.taldevo.android.nima.api;

import kotlin.jvm.internal.Intrinsics;

public final class ItemsRequest {
    private final String allergen;
    private final String expression;
    private final int generic;
    private final int includeScores;
    private final String type;

    /**
     * Only the three strings are null-checked; generic and includeScores are plain ints and take
     * any value, zero and negatives included.
     */
    public ItemsRequest(String allergen, String expression, int generic, int includeScores, String type) {
        Intrinsics.checkParameterIsNotNull(allergen, "allergen");
        Intrinsics.checkParameterIsNotNull(expression, "expression");
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.allergen = allergen;
        this.expression = expression;
        this.generic = generic;
        this.includeScores = includeScores;
        this.type = type;
    }

    public final String getAllergen() {
        return this.allergen;
    }

    public final String getExpression() {
        return this.expression;
    }

    public final int getGeneric() {
        return this.generic;
    }

    public final int getIncludeScores() {
        return this.includeScores;
    }

    public final String getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof ItemsRequest) {
                ItemsRequest other = (ItemsRequest)object;
                // The ints compare with ==, while the strings go through Intrinsics.areEqual,
                // which is a null-tolerant equals.
                if (Intrinsics.areEqual(this.allergen, other.allergen) && Intrinsics.areEqual(this.expression, other.expression) && this.generic == other.generic && this.includeScores == other.includeScores && Intrinsics.areEqual(this.type, other.type))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String allergen = this.allergen;
        int result = (allergen != null ? allergen.hashCode() : 0) * 31;
        String expression = this.expression;
        // Each field folds in as result * 31 + next, in declaration order; for instance allergen
        // hash 1, expression hash 2, generic 0, includeScores 1 and type hash 3 give
        // ((((1*31+2)*31+0)*31+1)*31)+3 = 983137.
        result = (((result + (expression != null ? expression.hashCode() : 0)) * 31 + this.generic) * 31 + this.includeScores) * 31;
        String type = this.type;
        return result + (type != null ? type.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ItemsRequest(allergen=" + this.allergen + ", expression=" + this.expression + ", generic=" + this.generic + ", includeScores=" + this.includeScores + ", type=" + this.type + ")";
    }

}
