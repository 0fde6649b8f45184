/*
 * Plain mutable data holder for one saved passenger: identity, contact details, passport details
 * and a list of mile cards, plus the BaseRequestModel that travels with it. Every field is public
 * and also has a getter and setter, so direct field writes and setter calls change the same state.
 * No method validates, converts or derives anything, so each value comes back exactly as it was
 * stored.
 */
package com.welvatec.b2c.service.models.favoritepassengers;

import com.welvatec.b2c.service.models.base.BaseRequestModel;
import com.welvatec.b2c.service.models.place.CountryModel;

import java.util.List;

public class FavoritePassengerModel {

    /**
     * Request context carried inside the model itself; it is null until set, since nothing here
     * creates one.
     */
    public BaseRequestModel baseRequest;
    /**
     * Defaults to 0 when never assigned, which cannot be told apart from a stored 0.
     */
    public int passengerId;
    /**
     * type and gender are raw ints; no mapping to meanings is defined here, so producers and
     * readers must agree on the codes.
     */
    public int type;
    public String name;
    public String surname;
    public int gender;
    /**
     * This date and the passport dates below are kept as Strings with no parsing, so their format
     * is whatever the producer supplied.
     */
    public String birthdate;
    public String idno;
    /**
     * The country fields hold CountryModel references that are stored and returned as given, with
     * no check that they are set or consistent with each other.
     */
    public CountryModel citizenshipCountry;
    public String email;
    public CountryModel gsmCountry;
    public String gsm;
    public CountryModel issueCountry;
    public String passNo;
    public String passSerial;
    public String passIssueDate;
    public String passEndDate;
    /**
     * Stored and returned by reference through setMilesList and getMilesList, so changes to the
     * list are seen by every holder; null until set.
     */
    public List<UserMileCardModel> milesList;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public CountryModel getCitizenshipCountry() {
        return citizenshipCountry;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public String getGsm() {
        return gsm;
    }

    public CountryModel getGsmCountry() {
        return gsmCountry;
    }

    public String getIdno() {
        return idno;
    }

    public CountryModel getIssueCountry() {
        return issueCountry;
    }

    public List<UserMileCardModel> getMilesList() {
        return milesList;
    }

    public String getName() {
        return name;
    }

    public String getPassEndDate() {
        return passEndDate;
    }

    public String getPassIssueDate() {
        return passIssueDate;
    }

    public String getPassNo() {
        return passNo;
    }

    public String getPassSerial() {
        return passSerial;
    }

    public int getPassengerId() {
        return passengerId;
    }

    public String getSurname() {
        return surname;
    }

    public int getType() {
        return type;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setCitizenshipCountry(CountryModel citizenshipCountry) {
        this.citizenshipCountry = citizenshipCountry;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGsm(String gsm) {
        this.gsm = gsm;
    }

    public void setGsmCountry(CountryModel gsmCountry) {
        this.gsmCountry = gsmCountry;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public void setIssueCountry(CountryModel issueCountry) {
        this.issueCountry = issueCountry;
    }

    public void setMilesList(List<UserMileCardModel> milesList) {
        this.milesList = milesList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassEndDate(String passEndDate) {
        this.passEndDate = passEndDate;
    }

    public void setPassIssueDate(String passIssueDate) {
        this.passIssueDate = passIssueDate;
    }

    public void setPassNo(String passNo) {
        this.passNo = passNo;
    }

    public void setPassSerial(String passSerial) {
        this.passSerial = passSerial;
    }

    public void setPassengerId(int passengerId) {
        this.passengerId = passengerId;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setType(int type) {
        this.type = type;
    }

}
