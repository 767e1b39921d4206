/*
 * Immutable value carrying the brand id, allergen and type sent by ItemQueryService, compared and
 * hashed by all three fields.
 */
package com.taldevo.android.nima.api;

import kotlin.jvm.internal.Intrinsics;

public final class ItemQueryRequest {
    private final String brandId;
    private final String allergen;
    private final String type;

    /**
     * Each argument is checked before assignment, so a built request always holds three non-null
     * strings.
     */
    public ItemQueryRequest(String brandId, String allergen, String type) {
        Intrinsics.checkParameterIsNotNull(brandId, "brandId");
        Intrinsics.checkParameterIsNotNull(allergen, "allergen");
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.brandId = brandId;
        this.allergen = allergen;
        this.type = type;
    }

    public final String getBrandId() {
        return this.brandId;
    }

    public final String getAllergen() {
        return this.allergen;
    }

    public final String getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof ItemQueryRequest) {
                ItemQueryRequest other = (ItemQueryRequest)object;
                // Equality needs all three strings to match, tested in the order brandId,
                // allergen, type, and stops at the first mismatch.
                if (Intrinsics.areEqual(this.brandId, other.brandId) && Intrinsics.areEqual(this.allergen, other.allergen) && Intrinsics.areEqual(this.type, other.type))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String brandId = this.brandId;
        // The hash works out to (brandId hash * 31 + allergen hash) * 31 + type hash, with int
        // overflow wrapping; for example, field hashes 1, 2 and 3 give (1*31 + 2)*31 + 3 = 1026.
        int result = (brandId != null ? brandId.hashCode() : 0) * 31;
        String allergen = this.allergen;
        result = (result + (allergen != null ? allergen.hashCode() : 0)) * 31;
        String type = this.type;
        return result + (type != null ? type.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ItemQueryRequest(brandId=" + this.brandId + ", allergen=" + this.allergen + ", type=" + this.type + ")";
    }

}
