/* Stand-in for Realm's RealmResults (see Realm.java): a list of stored objects. */
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final Class<E> type;
    private final List<E> rows;

    RealmResults(Class<E> type, List<E> rows) {
        this.type = type;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public E first() {
        return rows.get(0);
    }

    public E last() {
        return rows.get(rows.size() - 1);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort order) {
        List<E> sorted = new ArrayList<>(rows);
        Comparator<E> byField = Comparator.comparing(row -> (Comparable) read(row, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        sorted.sort(order == Sort.DESCENDING ? byField.reversed() : byField);
        return new RealmResults<>(type, sorted);
    }

    /**
     * Deletes with no write transaction open, unlike Realm, which throws IllegalStateException
     * when called outside one.
     */
    public boolean deleteAllFromRealm() {
        synchronized (Realm.TABLES) {
            List<Object> table = Realm.TABLES.get(type);
            if (table != null) {
                table.removeIf(row -> rows.stream().anyMatch(r -> r == row));
            }
        }
        boolean any = !rows.isEmpty();
        rows.clear();
        return any;
    }

    private static Object read(Object row, String fieldName) {
        for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + row.getClass());
    }
}
