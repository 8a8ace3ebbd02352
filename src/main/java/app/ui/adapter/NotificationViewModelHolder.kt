/*
 * Passes its layout id and BalanceViewModel straight to BindingAdapter, adding no members.
 */
package app.ui.adapter

import androidx.annotation.LayoutRes
import app.viewmodel.BalanceViewModel

class NotificationViewModelHolder(
        @LayoutRes layoutId: Int,
        balanceViewModel: BalanceViewModel
) : BindingAdapter(layoutId, balanceViewModel) {
}
