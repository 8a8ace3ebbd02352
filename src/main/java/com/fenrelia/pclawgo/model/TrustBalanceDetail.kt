/*
 * Holds one trust balance entry read by Gson from a JSON object, with @SerializedName tying each
 * property to its capitalized JSON key so the Kotlin names can differ from the names in the JSON.
 */
package com.fenrelia.pclawgo.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var that defaults to null, so keys missing from the JSON stay null
 * and the class gets a no-argument constructor; the Any? properties take whatever Gson builds for
 * an untyped value, such as a String, a Double for a number or a map for a nested object, so
 * callers must check the runtime type before using them.
 */
data class TrustBalanceDetail (
    @SerializedName("BillingID"          ) var billingID          : String? = null,
    @SerializedName("InvoiceID"          ) var invoiceID          : String? = null,
    @SerializedName("MatterID"           ) var matterID           : String? = null,
    @SerializedName("MatterDesc"         ) var matterDesc         : Any?    = null,
    @SerializedName("LawyerId"           ) var lawyerId           : String? = null,
    @SerializedName("EntryDate"          ) var entryDate          : String? = null,
    @SerializedName("EntryType"          ) var entryType          : String? = null,
    @SerializedName("EntryID"            ) var entryID            : String? = null,
    @SerializedName("EntryPaidTo"        ) var entryPaidTo        : String? = null,
    @SerializedName("EntryReceiveFrom"   ) var entryReceiveFrom   : String? = null,
    @SerializedName("ExpCodeNickName"    ) var expCodeNickName    : Any?    = null,
    @SerializedName("Explanation"        ) var explanation        : String? = null,
    @SerializedName("Amount"             ) var amount             : String? = null,
    @SerializedName("EntryDuration"      ) var entryDuration      : Int?    = null,
    @SerializedName("EntryChkNo"         ) var entryChkNo         : String? = null,
    @SerializedName("MatterUnBilledDisb" ) var matterUnBilledDisb : Any?    = null,
    @SerializedName("MatterUnBilledFees" ) var matterUnBilledFees : Any?    = null,
    @SerializedName("EntryAmountValue"   ) var entryAmountValue   : String? = null

)
