/*
 * Holds one accounts-receivable entry as Gson reads it from JSON, with each property bound to a
 * capitalized JSON key through @SerializedName.
 */
package com.fenrelia.pclawgo.model

import com.google.gson.annotations.SerializedName

/**
 * Amounts and dates are all Strings, so callers must parse them before any arithmetic or date
 * comparison. Only the last two properties are read-only and have no default, so direct
 * construction must pass them; the rest may stay null.
 */
data class ARBalanceDetail(
    @SerializedName("EntryID")
    var entryID: String? = null,
    @SerializedName("EntryType")
    var entryType: String? = null,
    @SerializedName("InvoiceNumber")
    var invoiceNumber: String? = null,
    @SerializedName("MatterCode")
    var matterCode: String? = null,
    @SerializedName("FeeAmount")
    var feeAmount: String? = null,
    @SerializedName("DisbAmount")
    var disbAmount: String? = null,
    @SerializedName("MatterID")
    var matterID: String? = null,
    @SerializedName("TaxAmount")
    var taxAmount: String? = null,
    @SerializedName("TotalBilled")
    var totalBilled: String? = null,
    @SerializedName("TotalPaid")
    var totalPaid: String? = null,
    @SerializedName("TotalInvPaid")
    var totalInvPaid: String? = null,
    @SerializedName("ARBalance")
    var arBalance: String? = null,
    @SerializedName("InvoiceDate")
    var invoiceDate: String? = null,
    @SerializedName("SecUserId")
    var secUserId: String? = null,
    @SerializedName("TotalBilledValue")
    val totalBilledValue: String,
    @SerializedName("OrgBilledAmountValue")
    val orgBilledAmountValue: String
)
