/*
 * Returns true only for a disabled notification time while the shared displayHidden flag is set.
 */
package app.data.model

import app.dao.NotificationTime
import kotlin.jvm.internal.Ref

class VisibleItemPredicate(private val displayHidden: Ref.BooleanRef) : (NotificationTime) -> Boolean {

    override fun invoke(time: NotificationTime): Boolean =
        !time.enabled && displayHidden.element
}
