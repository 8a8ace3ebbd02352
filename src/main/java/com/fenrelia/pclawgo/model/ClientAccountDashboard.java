/*
 * Carries one accounting dashboard record that Gson fills from the JSON keys given in each
 * @SerializedName, then exposes through getter and setter pairs that each read or overwrite a
 * single field. Every value is held as a String except four tax totals typed Object, so any
 * arithmetic, date handling or formatting happens in callers, which must null-check and parse
 * first. No method checks, converts or links fields to one another; a key missing from the JSON
 * leaves its field null, and an unknown key is ignored.
 */
package com.fenrelia.pclawgo.model;

import com.google.gson.annotations.SerializedName;

/*Accounting client dashboard response class*/

public class ClientAccountDashboard {

    /**
     * Gson matches this key exactly and case-sensitively against the JSON; renaming the Java field
     * is harmless, but changing the quoted key stops the value from being filled.
     */
    @SerializedName("ARValues")
    private String aRValues;
    /**
     * Kept as raw text and nothing here confirms it holds a number, so a caller combining billed
     * and unbilled values must parse both and handle null or unparsable strings.
     */
    @SerializedName("BilledValues")
    private String billedValues;
    /**
     * Like the other totals, this is left null when the response omits CollectedTotal; it is not
     * defaulted to zero.
     */
    @SerializedName("CollectedTotal")
    private String collectedTotal;
    @SerializedName("GeneralRetainer")
    private String generalRetainer;
    /**
     * Gson's String adapter also accepts a JSON number here and stores its literal text, so 42 in
     * the JSON becomes the string "42".
     */
    @SerializedName("MatterCode")
    private String matterCode;
    /**
     * Dates are not parsed into date objects; whatever text format the JSON carries is exactly
     * what callers receive.
     */
    @SerializedName("MatterDateLastActivity")
    private String matterDateLastActivity;
    @SerializedName("MatterDateLastBilled")
    private String matterDateLastBilled;
    /**
     * A separate key from MatterDateLastBilled; no code here keeps the two in step, so each is
     * filled only from its own JSON key and either may be null while the other is set.
     */
    @SerializedName("MatterDateLastBilledDT")
    private String matterDateLastBilledDT;
    @SerializedName("MatterDateLastDisb")
    private String matterDateLastDisb;
    @SerializedName("MatterDateLastEntry")
    private String matterDateLastEntry;
    /**
     * Paired by name with MatterDateLastEntry but filled independently, so a caller choosing one
     * of the two cannot assume the other is present.
     */
    @SerializedName("MatterDateLastEntryDT")
    private String matterDateLastEntryDT;
    @SerializedName("MatterDateLastFee")
    private String matterDateLastFee;
    @SerializedName("MatterDateLastReceipt")
    private String matterDateLastReceipt;
    /**
     * Same independent pairing as the other DT keys, here with MatterDateLastReceipt.
     */
    @SerializedName("MatterDateLastReceiptDT")
    private String matterDateLastReceiptDT;
    @SerializedName("MatterDateLastReminder")
    private String matterDateLastReminder;
    @SerializedName("MatterDateLastTrust")
    private String matterDateLastTrust;
    /**
     * Stored as a String even though it identifies a matter, so comparing it with a numeric id
     * needs an explicit conversion, and equality checks work on the text.
     */
    @SerializedName("MatterId")
    private String matterId;
    @SerializedName("MatterName")
    private String matterName;
    @SerializedName("MatterTotalAR")
    private String matterTotalAR;
    @SerializedName("MatterTotalDisbBilled")
    private String matterTotalDisbBilled;
    @SerializedName("MatterTotalDisbUnbilled")
    private String matterTotalDisbUnbilled;
    @SerializedName("MatterTotalFees")
    private String matterTotalFees;
    @SerializedName("MatterTotalFeesBilled")
    private String matterTotalFeesBilled;
    @SerializedName("MatterTotalFeesUnbilled")
    private String matterTotalFeesUnbilled;
    /**
     * Hours and seconds totals are both kept as text with no conversion between them; deriving one
     * from the other, for example 5400 seconds into 1.5 hours, is left to the caller.
     */
    @SerializedName("MatterTotalHours")
    private String matterTotalHours;
    @SerializedName("MatterTotalHoursBilled")
    private String matterTotalHoursBilled;
    /**
     * The last receipt amount is its own key, not derived from MatterTotalReceipts or the billed
     * and unbilled receipt totals.
     */
    @SerializedName("MatterTotalLastReceiptAmount")
    private String matterTotalLastReceiptAmount;
    @SerializedName("MatterTotalReceipts")
    private String matterTotalReceipts;
    @SerializedName("MatterTotalReceiptsBilled")
    private String matterTotalReceiptsBilled;
    @SerializedName("MatterTotalReceiptsUnbilled")
    private String matterTotalReceiptsUnbilled;
    /**
     * Gson compares keys exactly, so this singular "Second" key and the plural keys beside it are
     * distinct names; the field name follows the key's spelling.
     */
    @SerializedName("MatterTotalSecondUnbilled")
    private String matterTotalSecondUnbilled;
    @SerializedName("MatterTotalSeconds")
    private String matterTotalSeconds;
    @SerializedName("MatterTotalSecondsBilled")
    private String matterTotalSecondsBilled;
    /**
     * Typed Object, so Gson picks the runtime type from the JSON token: a number such as 12.5
     * becomes a Double, a string stays a String, an object becomes a LinkedTreeMap and null stays
     * null.
     */
    @SerializedName("MatterTotalTax")
    private Object matterTotalTax;
    /**
     * Same Object typing as MatterTotalTax; test the value with instanceof before casting to avoid
     * a ClassCastException.
     */
    @SerializedName("MatterTotalTaxDisb")
    private Object matterTotalTaxDisb;
    @SerializedName("MatterTotalTaxFees")
    private Object matterTotalTaxFees;
    /**
     * The key is matched letter for letter, including the lowercase "and".
     */
    @SerializedName("MatterTotalTaxandDisb")
    private Object matterTotalTaxandDisb;
    @SerializedName("MatterTrustBalance")
    private String matterTrustBalance;
    /**
     * Two trust balance keys, one matter-prefixed and one not, are stored side by side with no
     * rule here relating them.
     */
    @SerializedName("TrustBalance")
    private String trustBalance;
    /**
     * The key is spelled with a capital B in "UnBilledValues", and the getter and setter names
     * follow that spelling.
     */
    @SerializedName("UnBilledValues")
    private String unBilledValues;

    /**
     *
     * @return
     * The aRValues
     */
    public String getARValues() {
        // Returns whatever Gson or the setter last stored, or null if neither did; no defaulting
        // happens on read.
        return aRValues;
    }

    /**
     *
     * @param aRValues
     * The ARValues
     */
    public void setARValues(String aRValues) {
        // Overwrites the field with the given reference unchanged; null is accepted and clears the
        // value.
        this.aRValues = aRValues;
    }

    /**
     *
     * @return
     * The billedValues
     */
    public String getBilledValues() {
        // Expect null here when the response lacks BilledValues.
        return billedValues;
    }

    /**
     *
     * @param billedValues
     * The BilledValues
     */
    public void setBilledValues(String billedValues) {
        this.billedValues = billedValues;
    }

    /**
     *
     * @return
     * The collectedTotal
     */
    public String getCollectedTotal() {
        return collectedTotal;
    }

    /**
     *
     * @param collectedTotal
     * The CollectedTotal
     */
    public void setCollectedTotal(String collectedTotal) {
        this.collectedTotal = collectedTotal;
    }

    /**
     *
     * @return
     * The generalRetainer
     */
    public String getGeneralRetainer() {
        return generalRetainer;
    }

    /**
     *
     * @param generalRetainer
     * The GeneralRetainer
     */
    public void setGeneralRetainer(String generalRetainer) {
        this.generalRetainer = generalRetainer;
    }

    /**
     *
     * @return
     * The matterCode
     */
    public String getMatterCode() {
        // The matter code is returned as sent, with no trimming or case change.
        return matterCode;
    }

    /**
     *
     * @param matterCode
     * The MatterCode
     */
    public void setMatterCode(String matterCode) {
        this.matterCode = matterCode;
    }

    /**
     *
     * @return
     * The matterDateLastActivity
     */
    public String getMatterDateLastActivity() {
        // Returned as raw date text, so sorting on it sorts by string order, which matches date
        // order only for formats that put the year first.
        return matterDateLastActivity;
    }

    /**
     *
     * @param matterDateLastActivity
     * The MatterDateLastActivity
     */
    public void setMatterDateLastActivity(String matterDateLastActivity) {
        this.matterDateLastActivity = matterDateLastActivity;
    }

    /**
     *
     * @return
     * The matterDateLastBilled
     */
    public String getMatterDateLastBilled() {
        return matterDateLastBilled;
    }

    /**
     *
     * @param matterDateLastBilled
     * The MatterDateLastBilled
     */
    public void setMatterDateLastBilled(String matterDateLastBilled) {
        this.matterDateLastBilled = matterDateLastBilled;
    }

    /**
     *
     * @return
     * The matterDateLastBilledDT
     */
    public String getMatterDateLastBilledDT() {
        // Reading the DT variant does not fall back to MatterDateLastBilled when this one is null.
        return matterDateLastBilledDT;
    }

    /**
     *
     * @param matterDateLastBilledDT
     * The MatterDateLastBilledDT
     */
    public void setMatterDateLastBilledDT(String matterDateLastBilledDT) {
        this.matterDateLastBilledDT = matterDateLastBilledDT;
    }

    /**
     *
     * @return
     * The matterDateLastDisb
     */
    public String getMatterDateLastDisb() {
        return matterDateLastDisb;
    }

    /**
     *
     * @param matterDateLastDisb
     * The MatterDateLastDisb
     */
    public void setMatterDateLastDisb(String matterDateLastDisb) {
        this.matterDateLastDisb = matterDateLastDisb;
    }

    /**
     *
     * @return
     * The matterDateLastEntry
     */
    public String getMatterDateLastEntry() {
        return matterDateLastEntry;
    }

    /**
     *
     * @param matterDateLastEntry
     * The MatterDateLastEntry
     */
    public void setMatterDateLastEntry(String matterDateLastEntry) {
        this.matterDateLastEntry = matterDateLastEntry;
    }

    /**
     *
     * @return
     * The matterDateLastEntryDT
     */
    public String getMatterDateLastEntryDT() {
        return matterDateLastEntryDT;
    }

    /**
     *
     * @param matterDateLastEntryDT
     * The MatterDateLastEntryDT
     */
    public void setMatterDateLastEntryDT(String matterDateLastEntryDT) {
        this.matterDateLastEntryDT = matterDateLastEntryDT;
    }

    /**
     *
     * @return
     * The matterDateLastFee
     */
    public String getMatterDateLastFee() {
        return matterDateLastFee;
    }

    /**
     *
     * @param matterDateLastFee
     * The MatterDateLastFee
     */
    public void setMatterDateLastFee(String matterDateLastFee) {
        this.matterDateLastFee = matterDateLastFee;
    }

    /**
     *
     * @return
     * The matterDateLastReceipt
     */
    public String getMatterDateLastReceipt() {
        return matterDateLastReceipt;
    }

    /**
     *
     * @param matterDateLastReceipt
     * The MatterDateLastReceipt
     */
    public void setMatterDateLastReceipt(String matterDateLastReceipt) {
        this.matterDateLastReceipt = matterDateLastReceipt;
    }

    /**
     *
     * @return
     * The matterDateLastReceiptDT
     */

    public String getMatterDateLastReceiptDT() {
        return matterDateLastReceiptDT;
    }

    /**
     *
     * @param matterDateLastReceiptDT
     * The MatterDateLastReceiptDT
     */
    public void setMatterDateLastReceiptDT(String matterDateLastReceiptDT) {
        this.matterDateLastReceiptDT = matterDateLastReceiptDT;
    }

    /**
     *
     * @return
     * The matterDateLastReminder
     */
    public String getMatterDateLastReminder() {
        return matterDateLastReminder;
    }

    /**
     *
     * @param matterDateLastReminder
     * The MatterDateLastReminder
     */
    public void setMatterDateLastReminder(String matterDateLastReminder) {
        this.matterDateLastReminder = matterDateLastReminder;
    }

    /**
     *
     * @return
     * The matterDateLastTrust
     */
    public String getMatterDateLastTrust() {
        return matterDateLastTrust;
    }

    /**
     *
     * @param matterDateLastTrust
     * The MatterDateLastTrust
     */
    public void setMatterDateLastTrust(String matterDateLastTrust) {
        this.matterDateLastTrust = matterDateLastTrust;
    }

    /**
     *
     * @return
     * The matterId
     */
    public String getMatterId() {
        // Returns the id text as received; null here means the JSON lacked MatterId.
        return matterId;
    }

    /**
     *
     * @param matterId
     * The MatterId
     */
    public void setMatterId(String matterId) {
        this.matterId = matterId;
    }

    /**
     *
     * @return
     * The matterName
     */
    public String getMatterName() {
        return matterName;
    }

    /**
     *
     * @param matterName
     * The MatterName
     */
    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    /**
     *
     * @return
     * The matterTotalAR
     */
    public String getMatterTotalAR() {
        // For a value like "1,234.50" a plain Double.parseDouble call throws
        // NumberFormatException, so grouping separators would have to be removed before parsing if
        // the text contains them.
        return matterTotalAR;
    }

    /**
     *
     * @param matterTotalAR
     * The MatterTotalAR
     */
    public void setMatterTotalAR(String matterTotalAR) {
        this.matterTotalAR = matterTotalAR;
    }

    /**
     *
     * @return
     * The matterTotalDisbBilled
     */
    public String getMatterTotalDisbBilled() {
        return matterTotalDisbBilled;
    }

    /**
     *
     * @param matterTotalDisbBilled
     * The MatterTotalDisbBilled
     */
    public void setMatterTotalDisbBilled(String matterTotalDisbBilled) {
        this.matterTotalDisbBilled = matterTotalDisbBilled;
    }

    /**
     *
     * @return
     * The matterTotalDisbUnbilled
     */
    public String getMatterTotalDisbUnbilled() {
        // Billed and unbilled disbursement totals are separate texts, and nothing here requires
        // them to add up to any other total.
        return matterTotalDisbUnbilled;
    }

    /**
     *
     * @param matterTotalDisbUnbilled
     * The MatterTotalDisbUnbilled
     */
    public void setMatterTotalDisbUnbilled(String matterTotalDisbUnbilled) {
        this.matterTotalDisbUnbilled = matterTotalDisbUnbilled;
    }

    /**
     *
     * @return
     * The matterTotalFees
     */
    public String getMatterTotalFees() {
        return matterTotalFees;
    }

    /**
     *
     * @param matterTotalFees
     * The MatterTotalFees
     */
    public void setMatterTotalFees(String matterTotalFees) {
        this.matterTotalFees = matterTotalFees;
    }

    /**
     *
     * @return
     * The matterTotalFeesBilled
     */
    public String getMatterTotalFeesBilled() {
        return matterTotalFeesBilled;
    }

    /**
     *
     * @param matterTotalFeesBilled
     * The MatterTotalFeesBilled
     */
    public void setMatterTotalFeesBilled(String matterTotalFeesBilled) {
        this.matterTotalFeesBilled = matterTotalFeesBilled;
    }

    /**
     *
     * @return
     * The matterTotalFeesUnbilled
     */
    public String getMatterTotalFeesUnbilled() {
        // Unbilled fees are read straight from MatterTotalFeesUnbilled and are not computed as
        // total fees minus billed fees.
        return matterTotalFeesUnbilled;
    }

    /**
     *
     * @param matterTotalFeesUnbilled
     * The MatterTotalFeesUnbilled
     */
    public void setMatterTotalFeesUnbilled(String matterTotalFeesUnbilled) {
        this.matterTotalFeesUnbilled = matterTotalFeesUnbilled;
    }

    /**
     *
     * @return
     * The matterTotalHours
     */
    public String getMatterTotalHours() {
        // Hours come back as text such as "2.5"; Double.parseDouble turns that into 2.5, but null
        // or an empty string throws, so check first.
        return matterTotalHours;
    }

    /**
     *
     * @param matterTotalHours
     * The MatterTotalHours
     */
    public void setMatterTotalHours(String matterTotalHours) {
        this.matterTotalHours = matterTotalHours;
    }

    /**
     *
     * @return
     * The matterTotalHoursBilled
     */
    public String getMatterTotalHoursBilled() {
        return matterTotalHoursBilled;
    }

    /**
     *
     * @param matterTotalHoursBilled
     * The MatterTotalHoursBilled
     */
    public void setMatterTotalHoursBilled(String matterTotalHoursBilled) {
        this.matterTotalHoursBilled = matterTotalHoursBilled;
    }

    /**
     *
     * @return
     * The matterTotalLastReceiptAmount
     */
    public String getMatterTotalLastReceiptAmount() {
        return matterTotalLastReceiptAmount;
    }

    /**
     *
     * @param matterTotalLastReceiptAmount
     * The MatterTotalLastReceiptAmount
     */
    public void setMatterTotalLastReceiptAmount(String matterTotalLastReceiptAmount) {
        this.matterTotalLastReceiptAmount = matterTotalLastReceiptAmount;
    }

    /**
     *
     * @return
     * The matterTotalReceipts
     */
    public String getMatterTotalReceipts() {
        return matterTotalReceipts;
    }

    /**
     *
     * @param matterTotalReceipts
     * The MatterTotalReceipts
     */
    public void setMatterTotalReceipts(String matterTotalReceipts) {
        this.matterTotalReceipts = matterTotalReceipts;
    }

    /**
     *
     * @return
     * The matterTotalReceiptsBilled
     */
    public String getMatterTotalReceiptsBilled() {
        return matterTotalReceiptsBilled;
    }

    /**
     *
     * @param matterTotalReceiptsBilled
     * The MatterTotalReceiptsBilled
     */
    public void setMatterTotalReceiptsBilled(String matterTotalReceiptsBilled) {
        this.matterTotalReceiptsBilled = matterTotalReceiptsBilled;
    }

    /**
     *
     * @return
     * The matterTotalReceiptsUnbilled
     */
    public String getMatterTotalReceiptsUnbilled() {
        return matterTotalReceiptsUnbilled;
    }

    /**
     *
     * @param matterTotalReceiptsUnbilled
     * The MatterTotalReceiptsUnbilled
     */
    public void setMatterTotalReceiptsUnbilled(String matterTotalReceiptsUnbilled) {
        this.matterTotalReceiptsUnbilled = matterTotalReceiptsUnbilled;
    }

    /**
     *
     * @return
     * The matterTotalSecondUnbilled
     */
    public String getMatterTotalSecondUnbilled() {
        // The getter name keeps the singular "Second" of its JSON key.
        return matterTotalSecondUnbilled;
    }

    /**
     *
     * @param matterTotalSecondUnbilled
     * The MatterTotalSecondUnbilled
     */
    public void setMatterTotalSecondUnbilled(String matterTotalSecondUnbilled) {
        this.matterTotalSecondUnbilled = matterTotalSecondUnbilled;
    }

    /**
     *
     * @return
     * The matterTotalSeconds
     */
    public String getMatterTotalSeconds() {
        // Seconds come back as text such as "9000"; Integer.parseInt gives 9000, which is 2.5
        // hours after dividing by 3600.
        return matterTotalSeconds;
    }

    /**
     *
     * @param matterTotalSeconds
     * The MatterTotalSeconds
     */
    public void setMatterTotalSeconds(String matterTotalSeconds) {
        this.matterTotalSeconds = matterTotalSeconds;
    }

    /**
     *
     * @return
     * The matterTotalSecondsBilled
     */
    public String getMatterTotalSecondsBilled() {
        return matterTotalSecondsBilled;
    }

    /**
     *
     * @param matterTotalSecondsBilled
     * The MatterTotalSecondsBilled
     */
    public void setMatterTotalSecondsBilled(String matterTotalSecondsBilled) {
        this.matterTotalSecondsBilled = matterTotalSecondsBilled;
    }

    /**
     *
     * @return
     * The matterTotalTax
     */
    public Object getMatterTotalTax() {
        // Returns the same instance Gson created, so a map value obtained here is shared and
        // changes made through it show up in this object.
        return matterTotalTax;
    }

    /**
     *
     * @param matterTotalTax
     * The MatterTotalTax
     */
    public void setMatterTotalTax(Object matterTotalTax) {
        // Accepts any Object; Gson serializes it by its runtime type, so a Double set here is
        // written as a JSON number and a String as a JSON string.
        this.matterTotalTax = matterTotalTax;
    }

    /**
     *
     * @return
     * The matterTotalTaxDisb
     */
    public Object getMatterTotalTaxDisb() {
        return matterTotalTaxDisb;
    }

    /**
     *
     * @param matterTotalTaxDisb
     * The MatterTotalTaxDisb
     */
    public void setMatterTotalTaxDisb(Object matterTotalTaxDisb) {
        this.matterTotalTaxDisb = matterTotalTaxDisb;
    }

    /**
     *
     * @return
     * The matterTotalTaxFees
     */
    public Object getMatterTotalTaxFees() {
        return matterTotalTaxFees;
    }

    /**
     *
     * @param matterTotalTaxFees
     * The MatterTotalTaxFees
     */
    public void setMatterTotalTaxFees(Object matterTotalTaxFees) {
        this.matterTotalTaxFees = matterTotalTaxFees;
    }

    /**
     *
     * @return
     * The matterTotalTaxandDisb
     */
    public Object getMatterTotalTaxandDisb() {
        // Returns the Object held for MatterTotalTaxandDisb; no sum of the tax and disbursement
        // fields is computed here.
        return matterTotalTaxandDisb;
    }

    /**
     *
     * @param matterTotalTaxandDisb
     * The MatterTotalTaxandDisb
     */
    public void setMatterTotalTaxandDisb(Object matterTotalTaxandDisb) {
        this.matterTotalTaxandDisb = matterTotalTaxandDisb;
    }

    /**
     *
     * @return
     * The matterTrustBalance
     */
    public String getMatterTrustBalance() {
        return matterTrustBalance;
    }

    /**
     *
     * @param matterTrustBalance
     * The MatterTrustBalance
     */
    public void setMatterTrustBalance(String matterTrustBalance) {
        this.matterTrustBalance = matterTrustBalance;
    }

    /**
     *
     * @return
     * The trustBalance
     */
    public String getTrustBalance() {
        // Reads only TrustBalance and does not consult MatterTrustBalance when this is null.
        return trustBalance;
    }

    /**
     *
     * @param trustBalance
     * The TrustBalance
     */
    public void setTrustBalance(String trustBalance) {
        this.trustBalance = trustBalance;
    }

    /**
     *
     * @return
     * The unBilledValues
     */
    public String getUnBilledValues() {
        return unBilledValues;
    }

    /**
     *
     * @param unBilledValues
     * The UnBilledValues
     */
    public void setUnBilledValues(String unBilledValues) {
        // Setting null here makes Gson omit UnBilledValues when serializing, since Gson skips null
        // fields unless serializeNulls is enabled.
        this.unBilledValues = unBilledValues;
    }

}
