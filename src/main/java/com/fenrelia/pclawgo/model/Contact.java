package com.fenrelia.pclawgo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*Accounting Contact response class*/
public class Contact implements Serializable, Comparable<Contact> {

    @SerializedName("ContactBusEmail")
    private String contactBusEmail;
    @SerializedName("ContactBusPhone")
    private String contactBusPhone;
    @SerializedName("ContactCellPhone")
    private String contactCellPhone;
    /**
     * Object-typed keys hold whatever Gson builds from the JSON, such as Double, String or
     * LinkedTreeMap, or null. Cast only after an instanceof check.
     */
    @SerializedName("ContactCode")
    private Object contactCode;
    @SerializedName("ContactFirstAddr1")
    private String contactFirstAddr1;
    @SerializedName("ContactFirstAddr1line")
    private String contactFirstAddr1line;
    @SerializedName("ContactFirstAddr2")
    private String contactFirstAddr2;
    @SerializedName("ContactFirstAddr3lines")
    private String contactFirstAddr3lines;
    @SerializedName("ContactFirstAddr4lines")
    private String contactFirstAddr4lines;
    @SerializedName("ContactFirstCity")
    private String contactFirstCity;
    @SerializedName("ContactFirstCountry")
    private String contactFirstCountry;
    @SerializedName("ContactFirstName")
    private String contactFirstName;
    @SerializedName("ContactFirstProv")
    private String contactFirstProv;
    @SerializedName("ContactHomeEmail")
    private String contactHomeEmail;
    @SerializedName("ContactHomePhone")
    private String contactHomePhone;
    @SerializedName("ContactID")
    private String contactID;
    @SerializedName("ContactLastName")
    private String contactLastName;
    @SerializedName("ContactName")
    private String contactName;
    @SerializedName("ContactNickName")
    private String contactNickName;
    @SerializedName("RelatedMatterCode")
    private String relatedMatterCode;
    @SerializedName("RelatedMatterId")
    private Object relatedMatterId;
    @SerializedName("RelatedMatterName")
    private Object relatedMatterName;
    /**
     * This field has no annotation, but it is not transient. Gson therefore still maps it under
     * the name "isSection", and Java serialization includes it.
     */
    public boolean isSection;

    /**
     * Leaves every field null and isSection false. Gson can call this constructor when it builds a
     * Contact from JSON.
     */
    public Contact() {

    }
    /*
     * @param   contactName - the name of the contact
     * @param   isSection - if the contact is a section header */
    public Contact(String contactName, boolean isSection) {
        super();
        // A header row carries only a name. Every other field stays null, so code that renders a
        // header must not read phones, emails or addresses from it.
        this.contactName = contactName;
        this.isSection = isSection;
    }

    /**
     *
     * @return
     * The contactBusEmail
     */
    public String getContactBusEmail() {
        return contactBusEmail;
    }

    /**
     *
     * @param contactBusEmail
     * The ContactBusEmail
     */
    public void setContactBusEmail(String contactBusEmail) {this.contactBusEmail = contactBusEmail;}

    /**
     *
     * @return
     * The contactBusPhone
     */

    public String getContactBusPhone() {
        return contactBusPhone;
    }

    /**
     *
     * @param contactBusPhone
     * The ContactBusPhone
     */

    public void setContactBusPhone(String contactBusPhone) {this.contactBusPhone = contactBusPhone;}

    /**
     *
     * @return
     * The contactCellPhone
     */

    public String getContactCellPhone() {
        return contactCellPhone;
    }

    /**
     *
     * @param contactCellPhone
     * The ContactCellPhone
     */

    public void setContactCellPhone(String contactCellPhone) {this.contactCellPhone = contactCellPhone;}

    /**
     *
     * @return
     * The contactCode
     */

    public Object getContactCode() {
        return contactCode;
    }

    /**
     *
     * @param contactCode
     * The ContactCode
     */

    public void setContactCode(Object contactCode) {this.contactCode = contactCode;}

    /**
     *
     * @return
     * The contactFirstAddr1
     */

    public String getContactFirstAddr1() {
        return contactFirstAddr1;
    }

    /**
     *
     * @param contactFirstAddr1
     * The ContactFirstAddr1
     */


    public void setContactFirstAddr1(String contactFirstAddr1) {this.contactFirstAddr1 = contactFirstAddr1;}

    /**
     *
     * @return
     * The contactFirstAddr1line
     */

    public String getContactFirstAddr1line() {
        return contactFirstAddr1line;
    }

    /**
     *
     * @param contactFirstAddr1line
     * The ContactFirstAddr1line
     */

    public void setContactFirstAddr1line(String contactFirstAddr1line) {this.contactFirstAddr1line = contactFirstAddr1line;}

    /**
     *
     * @return
     * The contactFirstAddr2
     */

    public String getContactFirstAddr2() {
        return contactFirstAddr2;
    }

    /**
     *
     * @param contactFirstAddr2
     * The ContactFirstAddr2
     */

    public void setContactFirstAddr2(String contactFirstAddr2) {this.contactFirstAddr2 = contactFirstAddr2;}

    /**
     *
     * @return
     * The contactFirstAddr3lines
     */

    public String getContactFirstAddr3lines() {
        return contactFirstAddr3lines;
    }

    /**
     *
     * @param contactFirstAddr3lines
     * The ContactFirstAddr3lines
     */

    public void setContactFirstAddr3lines(String contactFirstAddr3lines) {this.contactFirstAddr3lines = contactFirstAddr3lines;}

    /**
     *
     * @return
     * The contactFirstAddr4lines
     */

    public String getContactFirstAddr4lines() {
        return contactFirstAddr4lines;
    }

    /**
     *
     * @param contactFirstAddr4lines
     * The ContactFirstAddr4lines
     */

    public void setContactFirstAddr4lines(String contactFirstAddr4lines) {this.contactFirstAddr4lines = contactFirstAddr4lines;}

    /**
     *
     * @return
     * The contactFirstCity
     */
    public String getContactFirstCity() {
        return contactFirstCity;
    }

    /**
     *
     * @param contactFirstCity
     * The ContactFirstCity
     */
    public void setContactFirstCity(String contactFirstCity) {this.contactFirstCity = contactFirstCity;}

    /**
     *
     * @return
     * The contactFirstCountry
     */

    public String getContactFirstCountry() {
        return contactFirstCountry;
    }

    /**
     *
     * @param contactFirstCountry
     * The ContactFirstCountry
     */

    public void setContactFirstCountry(String contactFirstCountry) {this.contactFirstCountry = contactFirstCountry;}

    /**
     *
     * @return
     * The contactFirstName
     */
    public String getContactFirstName() {
        return contactFirstName;
    }

    /**
     *
     * @param contactFirstName
     * The ContactFirstName
     */
    public void setContactFirstName(String contactFirstName) {this.contactFirstName = contactFirstName;}

    /**
     *
     * @return
     * The contactFirstProv
     */
    public String getContactFirstProv() {
        return contactFirstProv;
    }

    /**
     *
     * @param contactFirstProv
     * The ContactFirstProv
     */
    public void setContactFirstProv(String contactFirstProv) {this.contactFirstProv = contactFirstProv;}

    /**
     *
     * @return
     * The contactHomeEmail
     */

    public String getContactHomeEmail() {
        return contactHomeEmail;
    }

    /**
     *
     * @param contactHomeEmail
     * The ContactHomeEmail
     */

    public void setContactHomeEmail(String contactHomeEmail) {this.contactHomeEmail = contactHomeEmail;}

    /**
     *
     * @return
     * The contactHomePhone
     */

    public String getContactHomePhone() {
        return contactHomePhone;
    }

    /**
     *
     * @param contactHomePhone
     * The ContactHomePhone
     */

    public void setContactHomePhone(String contactHomePhone) {this.contactHomePhone = contactHomePhone;}

    /**
     *
     * @return
     * The contactID
     */
    public String getContactID() {
        return contactID;
    }

    /**
     *
     * @param contactID
     * The ContactID
     */
    public void setContactID(String contactID) {this.contactID = contactID;}

    /**
     *
     * @return
     * The contactLastName
     */
    public String getContactLastName() {
        return contactLastName;
    }

    /**
     *
     * @param contactLastName
     * The ContactLastName
     */
    public void setContactLastName(String contactLastName) {this.contactLastName = contactLastName;}

    /**
     *
     * @return
     * The contactName
     */
    public String getContactName() {
        return contactName;
    }

    /**
     *
     * @param contactName
     * The ContactName
     */
    public void setContactName(String contactName) {this.contactName = contactName;}

    /**
     *
     * @return
     * The contactNickName
     */
    public String getContactNickName() {
        return contactNickName;
    }

    /**
     *
     * @param contactNickName
     * The ContactNickName
     */
    public void setContactNickName(String contactNickName) {this.contactNickName = contactNickName;}

    /**
     *
     * @return
     * The relatedMatterCode
     */
    public String getRelatedMatterCode() {
        return relatedMatterCode;
    }

    /**
     *
     * @param relatedMatterCode
     * The RelatedMatterCode
     */
    public void setRelatedMatterCode(String relatedMatterCode) {this.relatedMatterCode = relatedMatterCode;}

    /**
     *
     * @return
     * The relatedMatterId
     */
    public Object getRelatedMatterId() {
        return relatedMatterId;
    }

    /**
     *
     * @param relatedMatterId
     * The RelatedMatterId
     */
    public void setRelatedMatterId(Object relatedMatterId) {this.relatedMatterId = relatedMatterId;}

    /**
     *
     * @return
     * The relatedMatterName
     */
    public Object getRelatedMatterName() {
        return relatedMatterName;
    }

    /**
     *
     * @param relatedMatterName
     * The RelatedMatterName
     */
    public void setRelatedMatterName(Object relatedMatterName) {this.relatedMatterName = relatedMatterName;}

    /**
     * @return  Returns if the contact is a section header.
     */

    public boolean isSection() {return this.isSection;}

    /**
     * @param section
     *            Sets if the contact is a section header.
     */
    public void setSection(boolean section) {
        this.isSection = section;
    }

    /**
     * Case-insensitive comparison of contact names.
     */
    @Override
    public int compareTo(Contact contact) {
        // Both names must be non-null, or this throws NullPointerException, so header rows need a
        // name too. toUpperCase() with no argument follows the device default locale, so the order
        // can vary between locales. Because equals is not overridden, "Smith" and "smith" compare
        // as 0 yet are unequal, and a TreeSet or TreeMap keyed on Contact keeps only one of them.
        return this.contactName.toUpperCase().compareTo(contact.getContactName().toUpperCase());
    }

}
