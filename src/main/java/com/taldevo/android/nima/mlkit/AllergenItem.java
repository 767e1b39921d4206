/*
 * Plain holder for one scan-result row with a numeric type and a name, which AllergenAdapter
 * reads.
 */
package com.taldevo.android.nima.mlkit;

/** One row of a scan's result: a dish (type 0) or an allergen ingredient (types 1 to 8). */
public class AllergenItem {
    /**
     * Defaults to 0 when never set, and AllergenAdapter shows 0 as a dish.
     */
    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
