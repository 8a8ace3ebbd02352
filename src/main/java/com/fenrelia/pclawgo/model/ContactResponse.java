/*
 * Holds the same four pieces as the accounting response wrapper, a response code, a result list,
 * an error message and an ErrorData, each reachable directly as a public field or through its
 * getter and setter. No method checks them against each other, so a caller decides success itself
 * from the code or a null ErrorData.
 */
package com.fenrelia.pclawgo.model;

import java.util.ArrayList;
import java.util.List;

public class ContactResponse {

    public int responseCode;

    /**
     * Initialised empty so a response built without results still returns a non-null list, until
     * setSuccessResponseList replaces it, possibly with null.
     */
    public List<?> successResponseList = new ArrayList<>();

    public String errorMessage;

    public ErrorData errorData;

    /**
     *
     * @return
     * The errorData
     */
    public ErrorData getErrorData() {
        return errorData;
    }

    /**
     *
     * @param errorData
     * The errorData
     */
    public void setErrorData(ErrorData errorData) {
        this.errorData = errorData;
    }

    /**
     *
     * @return
     * The errorMessage
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     *
     * @param errorMessage
     * The errorMessage
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     *
     * @return
     * The responseCode
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     *
     * @param responseCode
     * The responseCode
     */
    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     *
     * @return
     * The successResponseList
     */
    public List<?> getSuccessResponseList() {
        return successResponseList;
    }

    /**
     *
     * @param successResponseList
     * The successResponseList
     */
    public void setSuccessResponseList(List<?> successResponseList) {
        this.successResponseList = successResponseList;
    }
}
