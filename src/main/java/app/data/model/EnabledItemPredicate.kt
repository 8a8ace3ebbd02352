/*
 * Returns true only for a disabled entry while the shared displayHidden flag is set.
 */
package app.data.model

import app.dao.ShortcutEntry
import kotlin.jvm.internal.Ref

class EnabledItemPredicate(private val displayHidden: Ref.BooleanRef) : (ShortcutEntry) -> Boolean {

    override fun invoke(entry: ShortcutEntry): Boolean =
        !entry.enabled && displayHidden.element
}
