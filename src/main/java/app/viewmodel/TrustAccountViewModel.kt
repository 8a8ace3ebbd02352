/*
 * Puts a new set of trust accounts into the adapter's lists and carries over which bank accounts
 * were selected in DataCache.trustBalances. Both members depend on trustAccountAdapter being set:
 * setAccounts does nothing while it is null, and getAccount reads the displayedItems that
 * setAccounts fills.
 */
package app.viewmodel

import android.app.Application
import app.accounting.ClientAccountViewModel
import app.cache.util.DataCache
import app.ui.adapter.TrustBalanceAdapter
import com.fenrelia.pclawgo.model.TrustBalanceAccountItem

class TrustAccountViewModel(application: Application): BaseViewModel(application) {
    lateinit var trustRepository: ClientAccountViewModel
    var progressVisibility: androidx.databinding.ObservableInt? = null
    var trustAccountAdapter:TrustBalanceAdapter?= null
    fun getAccount(index: Int ): TrustBalanceAccountItem{
      return trustAccountAdapter?.displayedItems?.get(index) as TrustBalanceAccountItem
    }

    fun setAccounts(accounts : List<TrustBalanceAccountItem>) {

       trustAccountAdapter?.let {
           it.itemList  = accounts as ArrayList<TrustBalanceAccountItem?>
           val rememberedBankIDs = ArrayList<String>()

           // An ID is remembered only from cached balances that are selected and have a bank
           // account ID. Example: if cached ID X is selected, a new account with ID X starts
           // selected. Selections are only added here, never cleared.
           for(trustBalance in DataCache.trustBalances){
               if(trustBalance.itemSelected){
                   if(trustBalance.trustBankAcctID !=null){
                       rememberedBankIDs.add(trustBalance.trustBankAcctID!!)
                   }
               }
           }

           for(account in accounts){
               if(rememberedBankIDs.contains(account.trustBankAcctID)){
                   account.itemSelected = true
               }
           }
           it.displayedItems = accounts
       }
        trustAccountAdapter?.notifyDataSetChanged()
    }

}
