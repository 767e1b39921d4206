/* Stand-in for Realm's RealmQuery (see Realm.java): reads every stored object of one class. */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {
    private final Class<E> type;

    RealmQuery(Class<E> type) {
        this.type = type;
    }

    public RealmResults<E> findAll() {
        List<E> rows = new ArrayList<>();
        synchronized (Realm.TABLES) {
            for (Object row : Realm.TABLES.getOrDefault(type, new ArrayList<>())) {
                rows.add(type.cast(row));
            }
        }
        // A snapshot list: later writes do not show in it, unlike Realm's live results.
        return new RealmResults<>(type, rows);
    }

    public E findFirst() {
        RealmResults<E> rows = findAll();
        return rows.isEmpty() ? null : rows.first();
    }

    public RealmResults<E> findAllSorted(String field) {
        return findAll().sort(field, Sort.ASCENDING);
    }
}
