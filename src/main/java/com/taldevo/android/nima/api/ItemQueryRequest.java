package com.taldevo.android.nima.api;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value type over brandId, allergen and type; equals and hashCode use the same three fields, so
 * equal requests hash alike.
 */
public final class ItemQueryRequest {
    private final String brandId;
    private final String allergen;
    private final String type;

    public ItemQueryRequest(String brandId, String allergen, String type) {
        Intrinsics.checkParameterIsNotNull((Object)brandId, (String)"brandId");
        Intrinsics.checkParameterIsNotNull((Object)allergen, (String)"allergen");
        Intrinsics.checkParameterIsNotNull((Object)type, (String)"type");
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
                if (Intrinsics.areEqual((Object)this.brandId, (Object)other.brandId) && Intrinsics.areEqual((Object)this.allergen, (Object)other.allergen) && Intrinsics.areEqual((Object)this.type, (Object)other.type))
                    return true;
            }
            return false;
        }
        return true;
    }

    /**
     * (hash(brandId)*31 + hash(allergen))*31 + hash(type), with nulls as 0; "a", "b", "c" give
     * (97*31+98)*31+99 = 96354.
     */
    @Override
    public int hashCode() {
        String brandId = this.brandId;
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
