/*
 * Holds billing details for an invoice as plain strings: company name, tax number and office,
 * street address, city, country code and zip code. The getters and setters assign values without
 * validation.
 */
package com.welvatec.b2c.service.models.flight;

import java.io.Serializable;

/**
 * A model class to hold invoice information.
 */
public class InvoiceInfoModel implements Serializable {
    public static final long serialVersionUID = 6246406953202903745L;

    /**
     * All fields start null. zipCode and taxNo are strings, so leading zeros and any letters are
     * kept exactly as entered.
     */
    public String adress;
    public String cityName;
    public String companyName;
    /**
     * Stored as given, with no check against any list of country codes.
     */
    public String countryCode;
    public String taxNo;
    public String taxOffice;
    public String zipCode;

    public String getAdress() {
        return adress;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public String getTaxOffice() {
        return taxOffice;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public void setTaxOffice(String taxOffice) {
        this.taxOffice = taxOffice;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
