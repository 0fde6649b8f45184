/*
 * Holds six separate tax and fee amounts as doubles, each 0.0 until set, with accessors that only
 * read or write them.
 */
package com.welvatec.b2c.service.models.hotel;

public class HotelTaxDetailModel {
    /**
     * No total is kept; a caller must add the six itself, e.g. salesTax 10.0 plus cityTax 2.5 with
     * the rest unset gives 12.5.
     */
    public double salesTax;
    public double mandatoryTax;
    public double mandatoryFee;
    public double cityTax;
    public double hotelOccupancyTax;
    /**
     * None of these amounts carries a currency of its own in this class.
     */
    public double resortFee;

    public double getCityTax() {
        return cityTax;
    }

    public double getHotelOccupancyTax() {
        return hotelOccupancyTax;
    }

    public double getMandatoryFee() {
        return mandatoryFee;
    }

    public double getMandatoryTax() {
        return mandatoryTax;
    }

    public double getResortFee() {
        return resortFee;
    }

    public double getSalesTax() {
        return salesTax;
    }

    public void setCityTax(double cityTax) {
        this.cityTax = cityTax;
    }

    public void setHotelOccupancyTax(double hotelOccupancyTax) {
        this.hotelOccupancyTax = hotelOccupancyTax;
    }

    public void setMandatoryFee(double mandatoryFee) {
        this.mandatoryFee = mandatoryFee;
    }

    public void setMandatoryTax(double mandatoryTax) {
        this.mandatoryTax = mandatoryTax;
    }

    public void setResortFee(double resortFee) {
        this.resortFee = resortFee;
    }

    public void setSalesTax(double salesTax) {
        this.salesTax = salesTax;
    }
}
