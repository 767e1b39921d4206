/*
 * Holds the two non-null strings that BrandDetailsApi sends as brand id and allergen, fixed at
 * construction. Equality, hashing and text form are all computed from these two values.
 */
package com.taldevo.android.nima.api;

import kotlin.jvm.internal.Intrinsics;

/**
 * BrandDetailsRequest
 *
 * Typed parameters for ApiService.getBrandDetails().
 */
public final class BrandDetailsRequest {

    /**
     * Both fields are final and set only in the constructor, so a request never changes after it
     * is built.
     */
    private final String brandId;
    private final String allergen;

    public BrandDetailsRequest(String brandId, String allergen) {
        // Both arguments go through checkParameterIsNotNull under their own names before being
        // stored.
        Intrinsics.checkParameterIsNotNull(brandId, "brandId");
        Intrinsics.checkParameterIsNotNull(allergen, "allergen");

        this.brandId = brandId;
        this.allergen = allergen;
    }

    public final String getBrandId() {
        return this.brandId;
    }

    public final String getAllergen() {
        return this.allergen;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal without comparing fields.
        if (this == other) {
            return true;
        }

        // The class is final, so only another BrandDetailsRequest can match; a null other fails
        // instanceof and gives false.
        if (!(other instanceof BrandDetailsRequest)) {
            return false;
        } else {
            BrandDetailsRequest typedOther = (BrandDetailsRequest) other;
            // Two requests are equal when both fields match under areEqual.
            return Intrinsics.areEqual(brandId, typedOther.brandId)
                    && Intrinsics.areEqual(allergen, typedOther.allergen);
        }
    }

    @Override
    public int hashCode() {
        // brandId is weighted by 31 before allergen is added, so with brandId "a" (hash 97) and
        // allergen "b" (hash 98) the result is 31 * 97 + 98 = 3105.
        int result = brandId != null ? brandId.hashCode() : 0;
        result = (31 * result) + (allergen != null ? allergen.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Produces text such as "BrandDetailsRequest(brandId=a, allergen=b)".
        return "BrandDetailsRequest(brandId=" + brandId + ", allergen=" + allergen + ")";
    }
}
