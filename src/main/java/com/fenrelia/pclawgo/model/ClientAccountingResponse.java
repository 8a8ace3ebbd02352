/*
 * Bundles a response code, a list of results, an ErrorData and an error message into one object,
 * each reachable as a public field or through its getter and setter. Nothing enforces that only
 * the success or only the error parts are set.
 */
package com.fenrelia.pclawgo.model;

import java.util.ArrayList;
import java.util.List;

public class ClientAccountingResponse {

    /*wrapper class for a generic Accounting response*/
    public int responseCode;

    public ErrorData errorData;

    /**
     * Starts as an empty list, so reading it before any setter gives size 0 rather than null; the
     * wildcard type means callers cast elements when reading them.
     */
    public List<?> successResponseList = new ArrayList<>();

    public String errorMessage;

    public ErrorData getErrorData() {
        return errorData;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public List<?> getSuccessResponseList() {
        return successResponseList;
    }

    public void setErrorData(ErrorData errorData) {
        this.errorData = errorData;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setSuccessResponseList(List<?> successResponseList) {
        this.successResponseList = successResponseList;
    }
}
