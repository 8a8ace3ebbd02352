/*
 * One trust bank account mapped from JSON: its id, number and bank name, plus a local selection
 * flag.
 */
package com.fenrelia.pclawgo.model

import com.google.gson.annotations.SerializedName

class TrustBalanceAccountItem {
    @SerializedName("TrustBankAcctID")
    var trustBankAcctID: String? = null
    @SerializedName("TrustBankAcctNN")
    var trustBankAcctNN: String? = null
    @SerializedName("TrustBankAcctBankName")
    var trustBankAcctBankName: String? = null
    var itemSelected: Boolean = false
}
