/*
 * One way to pay offered in an InstallmentResponseModel. It holds the bank and currency, the
 * PaymentType it serves, three vpos flags, the list of banks with their required fields, the
 * ImplementationRequirements that say what input it needs, and its installment details. Every
 * field is a public value with plain accessors, and the lists are stored and returned as the same
 * references.
 */
package com.welvatec.b2c.service.models.installments;

import java.util.List;

public class PaymentOptionModel {

    public String bankCodeName;

    public int bankId;

    public List<BankModel> bankList;

    public String bankName;

    public String currency;

    /**
     * defaultVpos, useVpos and useVpos3d are three separate flags; none is derived from another,
     * and each is false unless set.
     */
    public boolean defaultVpos;

    public List<PaymentOptionDetailModel> details;

    /**
     * PaymentType.canPayFor compares this value against a purchase; passing ANY_PAYMENT as the
     * argument matches any receiver, and a null value here throws NullPointerException whichever
     * side it is on.
     */
    public PaymentType paymentType;

    public ImplementationRequirements requirements;

    public boolean useVpos;

    public boolean useVpos3d;

    public String getBankCodeName() {
        return bankCodeName;
    }

    public int getBankId() {
        return bankId;
    }

    public List<BankModel> getBankList() {
        return bankList;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCurrency() {
        return currency;
    }

    public List<PaymentOptionDetailModel> getDetails() {
        return details;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public ImplementationRequirements getRequirements() {
        return requirements;
    }

    public boolean isDefaultVpos() {
        return defaultVpos;
    }

    public boolean isUseVpos() {
        return useVpos;
    }

    public boolean isUseVpos3d() {
        return useVpos3d;
    }

    public void setBankCodeName(String bankCodeName) {
        this.bankCodeName = bankCodeName;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public void setBankList(List<BankModel> bankList) {
        this.bankList = bankList;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDefaultVpos(boolean defaultVpos) {
        this.defaultVpos = defaultVpos;
    }

    public void setDetails(List<PaymentOptionDetailModel> details) {
        this.details = details;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public void setRequirements(ImplementationRequirements requirements) {
        this.requirements = requirements;
    }

    public void setUseVpos(boolean useVpos) {
        this.useVpos = useVpos;
    }

    public void setUseVpos3d(boolean useVpos3d) {
        this.useVpos3d = useVpos3d;
    }
}
