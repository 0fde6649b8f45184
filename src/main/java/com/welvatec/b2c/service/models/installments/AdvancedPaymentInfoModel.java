/*
 * Mutable holder for one rate quote: an installment id, a bank id and name, an amount, a
 * commission amount, a currency and a need3d flag. InstallmentResponseModel carries one of these
 * as its defaultRate. Every field is public and also has a plain getter and setter, so both routes
 * read and write the same storage. Nothing is validated or derived.
 */
package com.welvatec.b2c.service.models.installments;

public class AdvancedPaymentInfoModel {

    public double advancedPaymentRate;

    /**
     * amount and commissionAmount are separate doubles, and nothing here adds one to the other; an
     * unset value reads as 0.0.
     */
    public double amount;

    public int bankId;

    public String bankName;

    public double commissionAmount;

    public String currency;

    public int installmentId;

    public boolean need3d;

    public double getAdvancedPaymentRate() {
        return advancedPaymentRate;
    }

    public double getAmount() {
        return amount;
    }

    public int getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public double getCommissionAmount() {
        return commissionAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public int getInstallmentId() {
        return installmentId;
    }

    public boolean isNeed3d() {
        return need3d;
    }

    public void setAdvancedPaymentRate(double advancedPaymentRate) {
        this.advancedPaymentRate = advancedPaymentRate;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCommissionAmount(double commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setInstallmentId(int installmentId) {
        this.installmentId = installmentId;
    }

    public void setNeed3d(boolean need3d) {
        this.need3d = need3d;
    }
}
