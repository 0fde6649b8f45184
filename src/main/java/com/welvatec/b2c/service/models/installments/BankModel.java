/*
 * Mutable holder for a bank's code, its name and a map of required fields; PaymentOptionModel
 * keeps a list of these in bankList.
 */
package com.welvatec.b2c.service.models.installments;

import java.util.Map;

public class BankModel {

    public String bankCode;

    public String bankName;

    /**
     * The setter stores the caller's Map reference as is and the getter returns it, so later edits
     * to that map show through; unset, it is null.
     */
    public Map<String, String> requiredFields;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public Map<String, String> getRequiredFields() {
        return requiredFields;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setRequiredFields(Map<String, String> requiredFields) {
        this.requiredFields = requiredFields;
    }
}
