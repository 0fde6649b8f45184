/*
 * Mutable holder for what is known about a card's bin: a bank code, a brand share code, a brand
 * type and whether it is a debit card; InstallmentResponseModel carries it as ccBinInfo.
 */
package com.welvatec.b2c.service.models.installments;

public class CcBinInfoModel {

    public String bankCode;

    public String brandShareCode;

    /**
     * Null until set, since no default brand is assigned.
     */
    public CcBrandType brandType;

    public boolean debit;

    public String getBankCode() {
        return bankCode;
    }

    public String getBrandShareCode() {
        return brandShareCode;
    }

    public CcBrandType getBrandType() {
        return brandType;
    }

    public boolean isDebit() {
        return debit;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBrandShareCode(String brandShareCode) {
        this.brandShareCode = brandShareCode;
    }

    public void setBrandType(CcBrandType brandType) {
        this.brandType = brandType;
    }

    public void setDebit(boolean debit) {
        this.debit = debit;
    }
}
