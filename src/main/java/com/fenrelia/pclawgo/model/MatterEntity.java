/*
 * Plain Serializable holder that pairs a client's id, name and code with a matter's id, name and
 * code, using public fields with matching getters and setters. It has no Gson annotations, so any
 * JSON built from it by Gson uses the field names as keys.
 */
package com.fenrelia.pclawgo.model;

import java.io.Serializable;

public class MatterEntity implements Serializable {
    /**
     * These fields are public as well as exposed through accessors, so code can write them without
     * going through the setters.
     */
    public String clientId;
    public String clientName;
    public String clientCode;
    public String matterId;
    public String matterName;
    public String matterCode;

    public String getClientCode() {
        return clientCode;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getMatterCode() {
        return matterCode;
    }

    public String getMatterId() {
        return matterId;
    }

    public String getMatterName() {
        return matterName;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setMatterCode(String matterCode) {
        this.matterCode = matterCode;
    }

    public void setMatterId(String matterId) {
        this.matterId = matterId;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }
}
