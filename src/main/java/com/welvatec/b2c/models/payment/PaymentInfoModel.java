/*
 * Holds the payment choices for a booking: card expiry both as text and as int ids, currency,
 * total price, a price detail id, the identity type and the chosen installment plan. Setters store
 * each value independently, so the text and id forms of the expiry are not kept in step here.
 */
package com.welvatec.b2c.models.payment;

import com.welvatec.b2c.models.enums.IdentityType;

public class PaymentInfoModel {

    public String expireMonth, expireYear, currency, priceDetailId;
    /**
     * Held as a double, unlike the String totalPrice of SelectedInstallmentInfo.
     */
    public double totalPrice;

    /**
     * expirationMonthId starts at -1 while expirationYearId starts at Java's default 0. A fresh
     * object can therefore be told apart from one whose month id was set to 0.
     */
    public int expirationMonthId = -1, expirationYearId;
    public IdentityType identityType;
    /**
     * Null until setSelectedInstallmentInfo is called.
     */
    public SelectedInstallmentInfo selectedInstallmentInfo;

    public String getCurrency() {
        return currency;
    }

    public int getExpirationMonthId() {
        return expirationMonthId;
    }

    public int getExpirationYearId() {
        return expirationYearId;
    }

    public String getExpireMonth() {
        return expireMonth;
    }

    public String getExpireYear() {
        return expireYear;
    }

    public IdentityType getIdentityType() {
        return identityType;
    }

    public String getPriceDetailId() {
        return priceDetailId;
    }

    public SelectedInstallmentInfo getSelectedInstallmentInfo() {
        return selectedInstallmentInfo;
    }

    public double getTotalPrice() {
        return this.totalPrice;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExpirationMonthId(int expirationMonthId) {
        this.expirationMonthId = expirationMonthId;
    }

    public void setExpirationYearId(int expirationYearId) {
        this.expirationYearId = expirationYearId;
    }

    public void setExpireMonth(String expireMonth) {
        this.expireMonth = expireMonth;
    }

    public void setExpireYear(String expireYear) {
        this.expireYear = expireYear;
    }

    public void setIdentityType(IdentityType identityType) {
        this.identityType = identityType;
    }

    public void setPriceDetailId(String priceDetailId) {
        this.priceDetailId = priceDetailId;
    }

    public void setSelectedInstallmentInfo(SelectedInstallmentInfo selectedInstallmentInfo) {
        this.selectedInstallmentInfo = selectedInstallmentInfo;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
