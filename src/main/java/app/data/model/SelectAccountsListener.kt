package app.data.model

import android.view.View
import app.cache.util.DataCache
import com.fenrelia.pclawgo.activities.TrustBalanceAccountActivity
import com.fenrelia.pclawgo.model.TrustBalanceAccountItem

class SelectAccountsListener(private val activity: TrustBalanceAccountActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val fragment = activity.trustBalanceFragment
        // The adapter must be non-null here, or the cast throws.
        val items = fragment.viewModel.trustAccountAdapter?.displayedItems as List<TrustBalanceAccountItem>
        // Clear currently selected data, if any, and cache user selections.
        DataCache.trustBalances.clear()

        val selectedItems = mutableListOf<TrustBalanceAccountItem>()

        items.forEach {
            if (it.itemSelected) {
                selectedItems.add(it)
            }
        }

        DataCache.trustBalances.addAll(selectedItems)
        activity.finish()
    }
}
