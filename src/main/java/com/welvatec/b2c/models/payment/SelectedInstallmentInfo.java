/*
 * Holds the installment option picked for payment: its int id plus the per-installment price,
 * installment count and total as strings, stored without parsing or checks.
 */
package com.welvatec.b2c.models.payment;

public class SelectedInstallmentInfo {

    public int installmentId;
    /**
     * All three are text, so callers that compute with them must parse them first.
     */
    public String installmentsPrice, numberofInstallments, totalPrice;

    public int getInstallmentId() {
        return installmentId;
    }

    public String getInstallmentsPrice() {
        return installmentsPrice;
    }

    public String getNumberofInstallments() {
        return numberofInstallments;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setInstallmentId(int installmentId) {
        this.installmentId = installmentId;
    }

    public void setInstallmentsPrice(String installmentsPrice) {
        this.installmentsPrice = installmentsPrice;
    }

    public void setNumberofInstallments(String numberofInstallments) {
        this.numberofInstallments = numberofInstallments;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

}
