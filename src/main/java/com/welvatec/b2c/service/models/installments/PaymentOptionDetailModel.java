/*
 * One installment plan within a PaymentOptionModel's details list. It holds an installment id and
 * count, an extra installment count, a rate and an advanced payment rate, the bank and currency, a
 * need3d flag and a set of payFor flags, one per kind of purchase. Every value is a public field
 * with a plain accessor pair. Nothing is computed or checked here, so a total count or a price has
 * to be worked out by the caller.
 */
package com.welvatec.b2c.service.models.installments;

public class PaymentOptionDetailModel {

    /**
     * advancedPaymentRate is stored next to rate with no link between them, so setting one leaves
     * the other as it was.
     */
    public double advancedPaymentRate;

    public int bankId;

    public String bankName;

    public String currency;

    /**
     * extraInstallmentCount is kept apart from installmentCount and is never added to it here; for
     * a plan with installmentCount 6 and extraInstallmentCount 2, the two getters return 6 and 2
     * unchanged.
     */
    public int extraInstallmentCount;

    public int installmentCount;

    public int installmentId;

    public boolean need3d;

    /**
     * Eight of the ten payFor flags share a name with a PaymentType constant, while
     * payForAncillary and payForRentalHouse have none. Nothing in this class maps a PaymentType to
     * its flag, so the caller must pick the flag to test.
     */
    public boolean payForAgencyFreePayment;

    public boolean payForAncillary;

    public boolean payForBus;

    public boolean payForCroPayment;

    public boolean payForDpack;

    public boolean payForFlight;

    public boolean payForHotel;

    public boolean payForRentalHouse;

    public boolean payForTour;

    public boolean payForTransfer;

    /**
     * rate defaults to 0.0 when it is never set, which reads the same as an explicit zero rate.
     */
    public double rate;

    public double getAdvancedPaymentRate() {
        return advancedPaymentRate;
    }

    public int getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCurrency() {
        return currency;
    }

    public int getExtraInstallmentCount() {
        return extraInstallmentCount;
    }

    public int getInstallmentCount() {
        return installmentCount;
    }

    public int getInstallmentId() {
        return installmentId;
    }

    public double getRate() {
        return rate;
    }

    /**
     * need3d here is set per plan and is separate from the option-level useVpos3d in
     * PaymentOptionModel.
     */
    public boolean isNeed3d() {
        return need3d;
    }

    public boolean isPayForAgencyFreePayment() {
        return payForAgencyFreePayment;
    }

    public boolean isPayForAncillary() {
        return payForAncillary;
    }

    public boolean isPayForBus() {
        return payForBus;
    }

    public boolean isPayForCroPayment() {
        return payForCroPayment;
    }

    public boolean isPayForDpack() {
        return payForDpack;
    }

    public boolean isPayForFlight() {
        return payForFlight;
    }

    public boolean isPayForHotel() {
        return payForHotel;
    }

    public boolean isPayForRentalHouse() {
        return payForRentalHouse;
    }

    public boolean isPayForTour() {
        return payForTour;
    }

    public boolean isPayForTransfer() {
        return payForTransfer;
    }

    public void setAdvancedPaymentRate(double advancedPaymentRate) {
        this.advancedPaymentRate = advancedPaymentRate;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExtraInstallmentCount(int extraInstallmentCount) {
        this.extraInstallmentCount = extraInstallmentCount;
    }

    public void setInstallmentCount(int installmentCount) {
        this.installmentCount = installmentCount;
    }

    public void setInstallmentId(int installmentId) {
        this.installmentId = installmentId;
    }

    public void setNeed3d(boolean need3d) {
        this.need3d = need3d;
    }

    public void setPayForAgencyFreePayment(boolean payForAgencyFreePayment) {
        this.payForAgencyFreePayment = payForAgencyFreePayment;
    }

    public void setPayForAncillary(boolean payForAncillary) {
        this.payForAncillary = payForAncillary;
    }

    public void setPayForBus(boolean payForBus) {
        this.payForBus = payForBus;
    }

    public void setPayForCroPayment(boolean payForCroPayment) {
        this.payForCroPayment = payForCroPayment;
    }

    public void setPayForDpack(boolean payForDpack) {
        this.payForDpack = payForDpack;
    }

    public void setPayForFlight(boolean payForFlight) {
        this.payForFlight = payForFlight;
    }

    public void setPayForHotel(boolean payForHotel) {
        this.payForHotel = payForHotel;
    }

    public void setPayForRentalHouse(boolean payForRentalHouse) {
        this.payForRentalHouse = payForRentalHouse;
    }

    public void setPayForTour(boolean payForTour) {
        this.payForTour = payForTour;
    }

    public void setPayForTransfer(boolean payForTransfer) {
        this.payForTransfer = payForTransfer;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
