/*
 * Carries an allergen and an expression in public mutable fields, with no null checks, unlike
 * BrandsRequest.
 */
package com.taldevo.android.nima.service.model;

public class NamePairRequest {
    public String allergen;
    public String expression;

    public NamePairRequest(String allergen, String expression) {
        this.allergen = allergen;
        this.expression = expression;
    }
}
