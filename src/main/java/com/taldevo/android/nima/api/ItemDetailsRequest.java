/*
 * Immutable value holding the item id and allergen that ItemDetailService sends with a details
 * lookup, with value-based equals, hashCode and toString over both fields.
 */
package com.taldevo.android.nima.api;

import kotlin.jvm.internal.Intrinsics;

public final class ItemDetailsRequest {
    private final String itemId;
    private final String allergen;

    /**
     * Both arguments must be non-null; a null throws from the Kotlin intrinsic check before any
     * field is set.
     */
    public ItemDetailsRequest(String itemId, String allergen) {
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
            if (object instanceof ItemDetailsRequest) {
                ItemDetailsRequest other = (ItemDetailsRequest)object;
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
        // The hash is itemId's hash times 31 plus allergen's hash, so two requests that are equal
        // by equals give the same hash.
        int result = (itemId != null ? itemId.hashCode() : 0) * 31;
        String allergen = this.allergen;
        return result + (allergen != null ? allergen.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ItemDetailsRequest(itemId=" + this.itemId + ", allergen=" + this.allergen + ")";
    }

}
