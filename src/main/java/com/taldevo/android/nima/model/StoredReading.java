package com.taldevo.android.nima.model;

/**
 * Realm model whose accessors map the lettered interface methods onto four fields: a/setTitle for
 * title, b for description, c for category, and a(double)/d for score.
 */
public class StoredReading extends io.realm.z implements io.realm.q {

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

    @Override
    public String a() {
        return title;
    }

    @Override
    public void a(double score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String b() {
        return description;
    }

    @Override
    public void b(String description) {
        this.description = description;
    }

    @Override
    public String c() {
        return category;
    }

    @Override
    public void c(String category) {
        this.category = category;
    }

    @Override
    public double d() {
        return score;
    }
}
