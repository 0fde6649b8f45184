/*
 * Holds one cancellation rule as serializable data: a date span, a fee type and amount in a
 * currency, a day count, remarks and a non-refundable flag. Fields are public, with accessors that
 * only read or write them.
 */
package com.welvatec.b2c.service.models.hotel;

import java.io.Serializable;
import java.util.Date;

public class CancellationPolicyModel implements Serializable {
    /**
     * Int codes named for an amount fee and a nights fee; feeType is held as a String, so these
     * are not assigned to it directly.
     */
    public static final int TYPE_AMOUNT = 1;
    public static final int TYPE_NIGHTS = 2;

    /**
     * Date objects are mutable and are stored and returned as the same object, so a caller that
     * later changes the Date it passed also changes this policy's span.
     */
    public Date fromDate;
    public Date toDate;
    public String feeType;
    public double feeAmount;
    public int cancellationDay;
    public String currency;
    public String remarks;
    public boolean nonrefundable;

    public int getCancellationDay() {
        return cancellationDay;
    }

    public String getCurrency() {
        return currency;
    }

    public double getFeeAmount() {
        return feeAmount;
    }

    public String getFeeType() {
        return feeType;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public Date getToDate() {
        return toDate;
    }

    public boolean isNonrefundable() {
        return nonrefundable;
    }

    public void setCancellationDay(int cancellationDay) {
        this.cancellationDay = cancellationDay;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFeeAmount(double feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public void setNonrefundable(boolean nonrefundable) {
        this.nonrefundable = nonrefundable;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }
}
