/*
 * Stand-in for kotterknife's bindView (not served by any registry): a small replacement with the
 * forms the app calls. A view is looked up by id on first read and then kept.
 */
@file:JvmName("ButterKnifeKt")

package kotterknife

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> =
    Lazy { activity, property -> activity.findViewById<V>(id) ?: missing(id, property) }

fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
    Lazy { holder, property -> holder.itemView.findViewById<V>(id) ?: missing(id, property) }

private fun missing(id: Int, property: KProperty<*>): Nothing =
    throw IllegalStateException("View ID $id for '${property.name}' not found.")

private class Lazy<T, V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    private var value: Any? = null
    private var set = false

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (!set) {
            value = initializer(thisRef, property)
            set = true
        }
        return value as V
    }
}
