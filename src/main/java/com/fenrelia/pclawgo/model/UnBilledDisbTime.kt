/*
 * Maps one JSON object of billing, matter, lawyer and entry fields onto an immutable Kotlin value
 * for Gson, binding each property to its JSON key through SerializedName.
 */
package com.fenrelia.pclawgo.model

import com.google.gson.annotations.SerializedName

/**
 * Gson matches the SerializedName strings, such as LawyerId, not the property names, so a property
 * can be renamed freely but a changed key stops that field from filling. The Any? fields with null
 * defaults take whatever JSON type arrives, amounts stay as strings, and only EntryDuration is a
 * number.
 */
data class UnBilledDisbTime(
    @SerializedName("BillingID")
    val billingID: String,


    @SerializedName("InvoiceID")
    val invoiceID: String,


    @SerializedName("MatterID")
    val matterID: String,


    @SerializedName("MatterDesc")
    val matterDesc: Any? = null,


    @SerializedName("LawyerId")
    val lawyerID: String,


    @SerializedName("EntryDate")
    val entryDate: String,


    @SerializedName("EntryType")
    val entryType: String,


    @SerializedName("EntryID")
    val entryID: String,


    @SerializedName("EntryPaidTo")
    val entryPaidTo: String,


    @SerializedName("EntryReceiveFrom")
    val entryReceiveFrom: Any? = null,


    @SerializedName("ExpCodeNickName")
    val expCodeNickName: Any? = null,


    @SerializedName("Explanation")
    val explanation: String,


    @SerializedName("Amount")
    val amount: String,


    @SerializedName("EntryDuration")
    val entryDuration: Long,


    @SerializedName("EntryChkNo")
    val entryChkNo: String,


    @SerializedName("TrustAccountNum")
    val trustAccountNum: Any? = null,


    @SerializedName("MatterUnBilledDisb")
    val matterUnBilledDisb: Any? = null,


    @SerializedName("MatterUnBilledFees")
    val matterUnBilledFees: Any? = null,


    @SerializedName("EntryAmountValue")
    val entryAmountValue: String
)
