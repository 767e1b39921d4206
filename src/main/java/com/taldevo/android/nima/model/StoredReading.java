/*
 * A Realm-persisted record with a title, description, category and numeric score. The device
 * constructor copies a NimaDevice into it, mapping the serial number to title, the address to
 * description, the name to category and the version to score.
 */
package com.taldevo.android.nima.model;

public class StoredReading extends io.realm.RealmObject {

    public String title;
    public String description;
    public String category;
    public double score;

    /**
     * Realm needs a public no-argument constructor to create instances when it reads them back.
     */
    public StoredReading() {
    }

    public StoredReading(NimaDevice device) {
        setTitle(device.serialNumber);
        setDescription(device.address);
        setCategory(device.name);
        setScore(device.version);
    }

    public String getTitle() {
        return title;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public double getScore() {
        return score;
    }
}
