/*
 * Stand-in for Realm (io.realm): the served library holds only Android native libraries and cannot
 * load on a JVM. This is a small working in-memory store with the members the app calls; objects
 * live as long as the process, for one app files folder.
 */
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    private static File filesFolder;
    private static final Realm INSTANCE = new Realm();

    /** The store lives in the app's files folder: another folder (a new install) starts empty. */
    public static void init(Context context) {
        File folder = context.getFilesDir();
        synchronized (TABLES) {
            if (!folder.equals(filesFolder)) {
                TABLES.clear();
                filesFolder = folder;
            }
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return INSTANCE;
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /**
     * Stores and returns the same instance; real Realm returns a managed copy, so edits to the
     * argument would not reach its store.
     */
    public <E> E copyToRealm(E object) {
        synchronized (TABLES) {
            TABLES.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
        }
        return object;
    }

    public <E> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(type);
    }

    public void deleteAll() {
        synchronized (TABLES) {
            TABLES.clear();
        }
    }

    public void close() {
    }
}
