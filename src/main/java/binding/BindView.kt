package binding

import android.app.Dialog
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The dialog's view with the given id, looked up on first read (after setContentView) and kept;
 * a missing view throws naming the property.
 */
fun <V : View> Dialog.bindView(id: Int): ReadOnlyProperty<Dialog, V> = DialogViewBinding(id)

private class DialogViewBinding<V : View>(private val id: Int) : ReadOnlyProperty<Dialog, V> {
    private var view: V? = null

    override fun getValue(thisRef: Dialog, property: KProperty<*>): V {
        view?.let { return it }
        val found: V = thisRef.findViewById(id)
            ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
        view = found
        return found
    }
}
