/*
 * Shows trust bank accounts in a RecyclerView through data binding and filters them by a search
 * term. itemList holds the full set, searchList the latest filter output, and displayedItems what
 * the list shows. The filter builds its result on the framework's worker thread, and
 * publishResults makes it visible on the main thread. Each row receives only its position, the
 * click listener and the view model.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TrustBalanceItemBaseBinding
import app.viewmodel.TrustAccountViewModel
import com.fenrelia.pclawgo.R
import com.fenrelia.pclawgo.model.TrustBalanceAccountItem
import java.util.Locale

class TrustBalanceAdapter(private val viewType: Int, private val viewModel: TrustAccountViewModel, private val listener: OnItemClickListener) :
        RecyclerView.Adapter<TrustBalanceAdapter.AccountViewHolder>(), Filterable {
    /**
     * Must be assigned before filtering starts, since performFiltering reads it and an unset
     * lateinit property throws.
     */
    lateinit var itemList: ArrayList<TrustBalanceAccountItem?>

    lateinit var searchList: ArrayList<TrustBalanceAccountItem?>

    var displayedItems: List<TrustBalanceAccountItem?>? = null

    /**
     * Shows nothing until a filter has published results or displayedItems is set directly.
     */
    override fun getItemCount() = displayedItems?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        // Every row uses the type passed to the constructor.
        return viewType
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        holder.binding.apply {
            setPosition(position)
            setListener(this@TrustBalanceAdapter.listener)
            setViewModel(this@TrustBalanceAdapter.viewModel)
            // Applies the bindings now so the row is correct before it is measured or drawn.
            executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val binding = DataBindingUtil.inflate<TrustBalanceItemBaseBinding>(LayoutInflater.from(parent.context),
            R.layout.trust_balance_account_item_view,
            parent,
            false)
        return AccountViewHolder(binding)
    }

    override fun getFilter(): Filter {
        return AccountFilter()
    }


    private inner class AccountFilter : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            // A null term leaves searchList as it was, so it must already be set.
            charSequence?.let {
                val term = charSequence.toString()
                searchList = if (term.isEmpty()) {
                    itemList
                } else {
                    val filtered = arrayListOf<TrustBalanceAccountItem?>()
                    itemList.forEach {
                        val item = it as TrustBalanceAccountItem
                        // This is a case-insensitive substring match on either field, so "fir"
                        // matches a bank name "First Bank". Null entries or null fields throw
                        // here.
                        if ((item.trustBankAcctNN!!.lowercase(Locale.getDefault()).contains(term.lowercase(Locale.getDefault())))
                            || (item.trustBankAcctBankName!!.lowercase(Locale.getDefault()).contains(term.lowercase(Locale.getDefault())))
                        ) {
                            filtered.add(item)
                        }
                    }
                    filtered
                }
            }

            return FilterResults().apply {
                values = searchList
            }
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
            searchList = filterResults?.values as ArrayList<TrustBalanceAccountItem?>
            displayedItems = searchList
            notifyDataSetChanged()
        }
    }


    class AccountViewHolder(val binding: TrustBalanceItemBaseBinding) : RecyclerView.ViewHolder(binding.root)



    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
