/*
 * Immutable pair of item id and allergen with value equality. Its fields, checks, equals, hashCode
 * and toString mirror ItemDetailsRequest, but the two types never compare equal because equals
 * tests for ItemReviewRequest.
 */
package com.taldevo.android.nima.api;

import kotlin.jvm.internal.Intrinsics;

public final class ItemReviewRequest {
    private final String itemId;
    private final String allergen;

    /**
     * A null for either argument throws at once, so the getters always return non-null strings.
     */
    public ItemReviewRequest(String itemId, String allergen) {
        Intrinsics.checkParameterIsNotNull(itemId, "itemId");
        Intrinsics.checkParameterIsNotNull(allergen, "allergen");
        this.itemId = itemId;
        this.allergen = allergen;
    }

    public final String getItemId() {
        return this.itemId;
    }

    public final String getAllergen() {
        return this.allergen;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof ItemReviewRequest) {
                ItemReviewRequest other = (ItemReviewRequest)object;
                if (Intrinsics.areEqual(this.itemId, other.itemId) && Intrinsics.areEqual(this.allergen, other.allergen))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String itemId = this.itemId;
        // For example, an itemId hash of 5 and an allergen hash of 7 give 5 * 31 + 7 = 162.
        int result = (itemId != null ? itemId.hashCode() : 0) * 31;
        String allergen = this.allergen;
        return result + (allergen != null ? allergen.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ItemReviewRequest(itemId=" + this.itemId + ", allergen=" + this.allergen + ")";
    }
}
