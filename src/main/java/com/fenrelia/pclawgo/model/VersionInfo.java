/*
 * Holds a version response read by Gson, each value behind a getter and setter. The values are the
 * email, the error code, message and ErrorData, and the app and service version numbers.
 */
package com.fenrelia.pclawgo.model;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {

    @SerializedName("Email")
    private String email;

    /**
     * Boxed types stay null when a key is absent. Callers must null-check before unboxing, for
     * example before comparing getGoAppVesion() with a number.
     */
    @SerializedName("ErrorCode")
    private Integer errorCode;

    @SerializedName("ErrorData")
    private ErrorData errorData;

    @SerializedName("ErrorMessage")
    private String errorMessage;

    /**
     * The JSON key is spelled GoAppVesion, so changing the annotation value would stop Gson
     * filling this field.
     */
    @SerializedName("GoAppVesion")
    private Double goAppVesion;

    @SerializedName("GoServiceVersion")
    private Double goServiceVersion;

    public String getEmail() {
        return email;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public ErrorData getErrorData() {
        return errorData;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Double getGoAppVesion() {
        return goAppVesion;
    }

    public Double getGoServiceVersion() {
        return goServiceVersion;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorData(ErrorData errorData) {
        this.errorData = errorData;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setGoAppVesion(Double goAppVesion) {
        this.goAppVesion = goAppVesion;
    }

    public void setGoServiceVersion(Double goServiceVersion) {
        this.goServiceVersion = goServiceVersion;
    }
}
