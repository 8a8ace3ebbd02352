/*
 * Models one unbilled time entry read from JSON by Gson, where each field's SerializedName gives
 * its exact JSON key, such as "TaskCodeId" for taskCodeID.
 */
package com.fenrelia.pclawgo.model

import com.google.gson.annotations.SerializedName

/**
 * Only the five Any? fields default to null, so callers must pass the other fifteen. Gson fills
 * the Any? fields with whatever JSON type it finds. Duration, Amount and ActivityId are Long, so a
 * fractional JSON value such as 1.5 fails to parse.
 */
data class UnBilledTime (
    @SerializedName("BillingID")
    val billingID: String,
    @SerializedName("TaskCodeId")
    val taskCodeID: String,
    @SerializedName("TaskCodeName")
    val taskCodeName: String,
    @SerializedName("TaskCodeNickName")
    val taskCodeNickName: String,
    @SerializedName("InvoiceID")
    val invoiceID: String,
    @SerializedName("MatterID")
    val matterID: String,
    @SerializedName("MatterDesc")
    val matterDesc: Any? = null,
    @SerializedName("LawyerId")
    val lawyerID: Any? = null,
    @SerializedName("ContactID")
    val contactID: Any? = null,
    @SerializedName("Contact")
    val contact: Any? = null,
    @SerializedName("ContactName")
    val contactName: Any? = null,
    @SerializedName("Rate")
    val rate: String,
    @SerializedName("Duration")
    val duration: Long,
    @SerializedName("Amount")
    val amount: Long,
    @SerializedName("EntryDate")
    val entryDate: String,
    @SerializedName("ExpCodeNickName")
    val expCodeNickName: String,
    @SerializedName("Explanation")
    val explanation: String,
    @SerializedName("ActivityId")
    val activityID: Long,
    @SerializedName("HoldFlag")
    val holdFlag: Boolean,
    @SerializedName("SecUserId")
    val secUserID: String
)
