/*
 * Holds a fare breakdown for one passenger type under a single currency string: base fare, tax,
 * service fee, supplement, agency commission and extra, and a total. Each amount is a separate
 * double with its own setter. Nothing here derives the total from the other parts, so whoever
 * fills the model must keep them consistent. TotalPersonFareModel extends it with a passenger
 * count.
 */
package com.welvatec.b2c.service.models.flight;

import com.welvatec.b2c.models.enums.PassengerType;

import java.io.Serializable;

public class PersonFareModel implements Serializable {

    public static final long serialVersionUID = 8246493500372301048L;

    public String currency;
    public double baseFare;
    public double tax;
    /**
     * The field and its accessors use the spelling passangerType, which is what name-based mapping
     * will see.
     */
    public PassengerType passangerType;
    /**
     * Stored, not computed: a model with base fare 100 and tax 20 still reads a total of 0.0 until
     * setTotal is called.
     */
    public double total;
    public double serviceFee;
    public double supplement;
    public double agencyCommission;
    public double agencyExtra;

    public double getAgencyCommission() {
        return agencyCommission;
    }

    public double getAgencyExtra() {
        return agencyExtra;
    }

    public double getBaseFare() {
        return baseFare;
    }

    public String getCurrency() {
        return currency;
    }

    public PassengerType getPassangerType() {
        return passangerType;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public double getSupplement() {
        return supplement;
    }

    public double getTax() {
        return tax;
    }

    public double getTotal() {
        return total;
    }

    public void setAgencyCommission(double agencyCommission) {
        this.agencyCommission = agencyCommission;
    }

    public void setAgencyExtra(double agencyExtra) {
        this.agencyExtra = agencyExtra;
    }

    public void setBaseFare(double baseFare) {
        this.baseFare = baseFare;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPassangerType(PassengerType passangerType) {
        this.passangerType = passangerType;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setSupplement(double supplement) {
        this.supplement = supplement;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setTotal(double total) {
        this.total = total;
    }

}
