/*
 * Records one error: the code and message Gson fills from ErrorCode and ErrorMessage, plus an
 * app-side message, an auth-failure flag and an HTTP code that carry no @SerializedName. toString
 * prints all five fields.
 */
package com.fenrelia.pclawgo.model;

import com.google.gson.annotations.SerializedName;

/**
 *
 * This class represents the Error(s) returned from the API services.
 *
 *
*/

public class ErrorData {


    @SerializedName("ErrorCode")
    private int  errorCode;

    private boolean isAuthFailed;

    @SerializedName("ErrorMessage")
    private String errorMessage;

    private String appErrorMessage;

    private int httpErrorCode;


    /**
     * The only constructor sets just appErrorMessage; errorCode and httpErrorCode start at 0,
     * isAuthFailed at false and errorMessage at null.
     */
    public ErrorData (String appErrorMessage){
        this.appErrorMessage = appErrorMessage;
    }

    public String getAppErrorMessage() {
        return appErrorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getHttpErrorCode() {
        return httpErrorCode;
    }

    public boolean isAuthFailed() {
        return isAuthFailed;
    }

    public void setAppErrorMessage(String appErrorMessage) {
        this.appErrorMessage = appErrorMessage;
    }

    public void setAuthFailed(boolean authFailed) {
        isAuthFailed = authFailed;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setHttpErrorCode(int httpErrorCode) {
        this.httpErrorCode = httpErrorCode;
    }

    @Override
    public String toString() {
        // For new ErrorData("Timeout") with nothing else set this yields ErrorData{errorCode=0,
        // isAuthFailed=false, errorMessage='null', appErrorMessage='Timeout', httpErrorCode='0'},
        // since a null appends as the text null.
        return new StringBuilder("ErrorData{").append("errorCode=").append(errorCode).
                append(", isAuthFailed=").append(isAuthFailed).append(", errorMessage='").
                append(errorMessage).append('\'').append(", appErrorMessage='").
                append(appErrorMessage).append('\'').append(", httpErrorCode='").append(httpErrorCode).
                append('\'').append('}').toString();
    }
}
