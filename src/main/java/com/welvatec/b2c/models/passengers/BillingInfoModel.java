/*
 * Holds invoice details: tax id and office, company, address, zip code, and the country and city
 * chosen from place models. The accessors only read or assign, and no field is required or
 * checked.
 */
package com.welvatec.b2c.models.passengers;

import com.welvatec.b2c.service.models.place.CityModel;
import com.welvatec.b2c.service.models.place.CountryModel;

public class BillingInfoModel {
    public String taxId;
    /**
     * Country and city are set separately, so nothing here ensures the city belongs to the
     * country.
     */
    public CountryModel country;
    public CityModel city;
    public String address;
    public String taxOffice;
    /**
     * Kept as a String so that leading zeros and letters in postal codes survive.
     */
    public String zipCode;
    public String company;

    public String getAddress() {
        return address;
    }
    public CityModel getCity() {
        return city;
    }
    public String getCompany() {
        return company;
    }
    public CountryModel getCountry() {
        return country;
    }
    public String getTaxId() {
        return taxId;
    }

    public String getTaxOffice() {
        return taxOffice;
    }
    public String getZipCode() {
        return zipCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }
    public void setCity(CityModel city) {
        this.city = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }
    public void setCountry(CountryModel country) {
        this.country = country;
    }
    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public void setTaxOffice(String taxOffice) {
        this.taxOffice = taxOffice;
    }
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }


}
