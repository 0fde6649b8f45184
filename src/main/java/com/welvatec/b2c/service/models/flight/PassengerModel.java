/*
 * Holds one traveller's booking data as public fields with bean accessors: names, contact number,
 * identity and passport details, invoice info, miles and passenger type. The birthdate is kept as
 * text in the yyyy-MM-dd pattern. setBirthdate(Date) formats a Date into that text and
 * getBirthDate parses it back, while getBirthdate and setBirthdate(String) pass the text through
 * untouched. The class is Serializable, so each non-null referenced model must be too for Java
 * serialization to succeed.
 */
package com.welvatec.b2c.service.models.flight;

import com.welvatec.b2c.models.enums.GenderType;
import com.welvatec.b2c.models.enums.PassengerType;
import com.welvatec.b2c.models.passengers.PersonMilesModel;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PassengerModel implements Serializable {

    public static final long serialVersionUID = -4024857768837344239L;

    /**
     * Shared, non-final pattern read by both date conversions; reassigning it changes the format
     * for every instance, including birthdates already stored in the old pattern.
     */
    public static String yyyy_MM_dd = "yyyy-MM-dd";
    /**
     * setBirthdate(String) stores any text as given, so only values written by setBirthdate(Date)
     * are sure to match the pattern.
     */
    public String birthdate;
    public FoidModel foid;
    public GenderType gender;
    public String identityNo;
    public InvoiceInfoModel invoiceInfo;
    public String miles;
    public String mobilePhoneNumber;
    public String name;
    /**
     * Negated flag: true marks the passenger as not a Tc citizen, and it reads false until set.
     */
    public boolean notTcCitizen;
    public PassportModel passport;
    public List<PersonMilesModel> personMiles;
    public String surname;
    public PassengerType type;

    /**
     * Parses with a new Locale.US formatter in the default time zone, so "1990-05-17" yields local
     * midnight on that day. Parsing is lenient and stops after the date, so "1990-13-01" rolls to
     * 1991-01-01 and trailing text is ignored. Text that does not begin with a date throws
     * ParseException.
     */
    public Date getBirthDate() throws ParseException {
        return new SimpleDateFormat(yyyy_MM_dd, Locale.US).parse(birthdate);
    }

    public String getBirthdate() {
        return birthdate;
    }

    public FoidModel getFoid() {
        return foid;
    }

    public GenderType getGender() {
        return gender;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public InvoiceInfoModel getInvoiceInfo() {
        return invoiceInfo;
    }

    public String getMiles() {
        return miles;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public String getName() {
        return name;
    }

    public PassportModel getPassport() {
        return passport;
    }

    public List<PersonMilesModel> getPersonMiles() {
        return personMiles;
    }

    public String getSurname() {
        return surname;
    }

    public PassengerType getType() {
        return type;
    }

    public boolean isNotTcCitizen() {
        return notTcCitizen;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setFoid(FoidModel foid) {
        this.foid = foid;
    }

    public void setGender(GenderType gender) {
        this.gender = gender;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public void setInvoiceInfo(InvoiceInfoModel invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotTcCitizen(boolean notTcCitizen) {
        this.notTcCitizen = notTcCitizen;
    }

    public void setPassport(PassportModel passport) {
        this.passport = passport;
    }

    public void setPersonMiles(List<PersonMilesModel> personMiles) {
        this.personMiles = personMiles;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setType(PassengerType type) {
        this.type = type;
    }

    /**
     * Formats in the default time zone and drops the time of day, so a Date at 1990-05-17 23:30
     * local becomes "1990-05-17". A literal null argument does not compile, since it matches both
     * setBirthdate overloads.
     */
    public void setBirthdate(Date birthdate) {
        this.birthdate = new SimpleDateFormat(yyyy_MM_dd, Locale.US).format(birthdate);
    }
}
