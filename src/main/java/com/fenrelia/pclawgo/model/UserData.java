/*
 * Carries user account data read by Gson, including expiry day counts, a warning flag, a service
 * identifier and the default lawyer id and rate. The class can also be Java-serialized.
 */
package com.fenrelia.pclawgo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserData implements Serializable {
    /**
     * Primitive int and boolean fields default to 0 and false when the JSON lacks their keys.
     */
    @SerializedName("DaysToExpire")
    public int daysToExpire;
    @SerializedName("ShowExpiryWarning")
    public boolean showExpiryWarning;
    /**
     * The mobility and login flags are held as strings, not booleans, so any check on them
     * compares text.
     */
    @SerializedName("IsMobilityEnabled")
    private String isMobilityEnabled;
    @SerializedName("GraceDaysToExpire")
    public int graceDaysToExpire;
    @SerializedName("Email")
    private String email;
    @SerializedName("IsLoginEnabled")
    private String isLoginEnabled;
    @SerializedName("ServiceIdentifier")
    public String serviceIdentifier;
    @SerializedName("DefaultUserLawyerId")
    public String lawyerId;
    @SerializedName("DefaultUserLawyerRate")
    public String lawyerRate;

    @Override
    public String toString() {
        return "UserData{" +
                ", email='" + email + '\'' +
                ", isMobilityEnabled='" + isMobilityEnabled + '\'' +
                ", isLoginEnabled='" + isLoginEnabled + '\'' +
                ", serviceIdentifier='" + serviceIdentifier + '\'' +
                ", showExpiryWarning='" + showExpiryWarning +
                '\'' + ", daysToExpire='" + daysToExpire +
                '\'' + ", lawyerId='" + lawyerId +
                '\'' + ", lawyerRate='" + lawyerRate +
                '\'' +
                '}';
    }
}
