/*
 * Carries one brand id in a public mutable field set by the constructor.
 */
package com.taldevo.android.nima.service.model;

public class BrandIdRequest {
    public String brandId;

    public BrandIdRequest(String brandId) {
        this.brandId = brandId;
    }
}
