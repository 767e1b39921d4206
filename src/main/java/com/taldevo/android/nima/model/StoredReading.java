package com.taldevo.android.nima.model;

/**
 * Realm model with four fields: getTitle/setTitle for title, getDescription/b for description,
 * getCategory/c for category, and getScore/a(double) for score.
 */
public class StoredReading extends io.realm.RealmObject {

    public String title;
    public String description;
    public String category;
    public double score;

    public StoredReading() {
    }

    /**
     * The device fields are stored as serialNumber to title, address to description, name to
     * category and version to score, so version must be numeric.
     */
    public StoredReading(NimaDevice device) {
        setTitle(device.serialNumber);
        b(device.address);
        c(device.name);
        a(device.version);
    }

    public String getTitle() {
        return title;
    }

    public void a(double score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void b(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void c(String category) {
        this.category = category;
    }

    public double getScore() {
        return score;
    }
}
