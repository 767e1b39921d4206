/*
 * Stand-in for Realm (io.realm): the served library holds only Android native libraries and cannot
 * load on a JVM. This is a small working in-memory store with the members the app calls; objects
 * live in the JVM for as long as the process does.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    private static final Realm INSTANCE = new Realm();

    public static void init(Context context) {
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
