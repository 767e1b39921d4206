/*
 * Stand-in for kotterknife's bindView (not served by any registry): a small replacement with the
 * forms the app calls. A view is looked up by id on first read and then kept.
 */
package kotterknife;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class ButterKnifeKt {
    private ButterKnifeKt() {
    }

    public static <V extends View> ReadOnlyProperty<Activity, V> bindView(Activity activity, int id) {
        return new Lazy<>(id, Activity::findViewById);
    }

    public static <V extends View> ReadOnlyProperty<RecyclerView.ViewHolder, V> bindView(
            RecyclerView.ViewHolder holder, int id) {
        return new Lazy<>(id, (h, viewId) -> h.itemView.findViewById(viewId));
    }

    private interface Finder<T> {
        View find(T owner, int id);
    }

    private static final class Lazy<T, V extends View> implements ReadOnlyProperty<T, V> {
        private final int id;
        private final Finder<T> finder;
        private V value;

        Lazy(int id, Finder<T> finder) {
            this.id = id;
            this.finder = finder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public V getValue(T owner, KProperty<?> property) {
            if (value == null) {
                value = (V) finder.find(owner, id);
                if (value == null) {
                    throw new IllegalStateException(
                            "View ID " + id + " for '" + property.getName() + "' not found.");
                }
            }
            return value;
        }
    }
}
