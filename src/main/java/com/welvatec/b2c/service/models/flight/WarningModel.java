/*
 * Holds one warning record as plain data: the warning's id and text alongside the id and name of a
 * provider, an office and an operator. Every field is public and also has a matching getter and
 * setter that only reads or writes it, so code may use either route. It implements Serializable
 * but declares no serialVersionUID, so Java derives one from the class shape, and adding or
 * removing members changes that id.
 */
package com.welvatec.b2c.service.models.flight;

import java.io.Serializable;

public class WarningModel implements Serializable {
    public int warningId;
    public String warning;
    public int providerId;
    public String provider;
    public int officeId;
    public String office;
    public String operatorCode;
    public String operatorName;

    public String getOffice() {
        return office;
    }

    public int getOfficeId() {
        return officeId;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getProvider() {
        return provider;
    }

    public int getProviderId() {
        return providerId;
    }

    public String getWarning() {
        return warning;
    }

    public int getWarningId() {
        return warningId;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public void setOfficeId(int officeId) {
        this.officeId = officeId;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public void setWarningId(int warningId) {
        this.warningId = warningId;
    }
}
