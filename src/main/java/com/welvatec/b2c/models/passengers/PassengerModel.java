/*
 * Holds the details a traveller enters for a booking (names, birthdate, contact and passport
 * fields, billing info, miles, room and seat, plus age limits and flags for which identity fields
 * are required or visible) and converts them into the flight service's passenger model. Dates are
 * kept as strings in the ddMMyyyy pattern, and getBirthDate and setBirthdate(Date) convert between
 * that text and Date. The static convertToMakeTicketPassengerModel reads the source passenger only
 * through its getters and builds a new service object. Date fields that fail to parse are logged
 * and dropped rather than thrown to the caller.
 */
package com.welvatec.b2c.models.passengers;

import com.crashlytics.android.Crashlytics;
import com.welvatec.b2c.models.enums.GenderType;
import com.welvatec.b2c.models.enums.IdentityType;
import com.welvatec.b2c.models.enums.PassengerType;
import com.welvatec.b2c.service.models.flight.InvoiceInfoModel;
import com.welvatec.b2c.service.models.flight.PassportModel;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PassengerModel {

    /**
     * Shared pattern for birthdate and passport end date text. getBirthDate, both birthdate
     * conversions and the passport parse in the conversion read it at call time, so reassigning it
     * changes how strings already stored are read.
     */
    public static String ddMMyyyy = "dd/MM/yyyy";

    /**
     * Starts as a fresh BillingInfoModel, so the conversion builds invoice info for every
     * passenger unless setBillingInfo(null) was called.
     */
    public BillingInfoModel billingInfo = new BillingInfoModel();
    /**
     * Text in the ddMMyyyy pattern, e.g. "05/03/1990". It is not validated when set through
     * setBirthdate(String).
     */
    public String birthdate;
    public boolean canFlyAlone;
    public String clientNationality;
    public String countryCode;
    public String countryPhoneCode;
    public int customerId;
    public String email;
    public GenderType gender;
    public String gsm;
    public com.welvatec.b2c.service.models.place.CountryModel gsmCountryModel;
    public int maximumAge;
    public String miles;
    public int minimumAge;
    public String mobilePhone;
    public String name;
    public String passportCitizenshipCountryCode;
    public String passportCitizenshipCountryName;
    /**
     * Expected in the ddMMyyyy pattern. The conversion parses it and leaves out the whole passport
     * if it cannot.
     */
    public String passportEndDate;

    public String passportNo;
    public String passportSerial;
    public List<PersonMilesModel> personMiles;
    public PassengerType persontype;
    public String phone;
    public int roomIndex;
    public String roomTitle;
    public int seatNumber;
    public String surname;
    public String tcKimlikNo;
    public boolean requiredTcNo;
    public boolean irknNo;
    public boolean requiredMilesNo;
    public boolean visibleMileNo;
    public boolean visibleTcNo;
    public boolean allowEmptyBirthdate;
    public boolean notTcCitizen;

    public PassengerModel() {
        // Starts empty rather than null, so getPersonMiles can be iterated at once. setPersonMiles
        // may still replace it with null.
        this.personMiles = new ArrayList<>();
    }

    public BillingInfoModel getBillingInfo() {
        return this.billingInfo;
    }

    /**
     * Parses birthdate with the ddMMyyyy pattern in Locale.US and throws ParseException on
     * unparsable text. SimpleDateFormat is lenient by default, so "31/02/1990" rolls over to 3
     * March 1990 instead of failing. A new formatter is made per call because SimpleDateFormat is
     * not thread-safe.
     */
    public Date getBirthDate() throws ParseException {
        return new SimpleDateFormat(ddMMyyyy, Locale.US)
                .parse(this.birthdate);
    }

    public String getBirthdate() {
        return this.birthdate;
    }

    public String getClientNationality() {
        return this.clientNationality;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getCountryPhoneCode() {
        return this.countryPhoneCode;
    }

    public int getCustomerId() {
        return this.customerId;
    }

    public String getEmail() {
        return this.email;
    }

    public GenderType getGender() {
        return this.gender;
    }

    public String getGsm() {
        return this.gsm;
    }

    public com.welvatec.b2c.service.models.place.CountryModel getGsmCountryModel() {
        return this.gsmCountryModel;
    }

    public int getMaximumAge() {
        return this.maximumAge;
    }

    public String getMiles() {
        return this.miles;
    }

    public int getMinimumAge() {
        return this.minimumAge;
    }

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public String getName() {
        return this.name;
    }

    public String getPassportCitizenshipCountryCode() {
        return this.passportCitizenshipCountryCode;
    }

    public String getPassportCitizenshipCountryName() {
        return this.passportCitizenshipCountryName;
    }

    public String getPassportEndDate() {
        return this.passportEndDate;
    }

    public String getPassportNo() {
        return this.passportNo;
    }

    public String getPassportSerial() {
        return this.passportSerial;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this passenger's miles. The
     * conversion passes this same reference to setPersonMiles.
     */
    public List<PersonMilesModel> getPersonMiles() {
        return this.personMiles;
    }

    public PassengerType getPersontype() {
        return this.persontype;
    }

    public String getPhone() {
        return this.phone;
    }

    public int getRoomIndex() {
        return this.roomIndex;
    }

    public String getRoomTitle() {
        return this.roomTitle;
    }

    public int getSeatNumber() {
        return this.seatNumber;
    }

    public String getSurname() {
        return this.surname;
    }

    public String getTcKimlikNo() {
        return this.tcKimlikNo;
    }

    public boolean isAllowEmptyBirthdate() {
        return this.allowEmptyBirthdate;
    }

    public boolean isCanFlyAlone() {
        return this.canFlyAlone;
    }

    public boolean isIrknNo() {
        return this.irknNo;
    }

    public boolean isNotTcCitizen() {
        return this.notTcCitizen;
    }

    public boolean isRequiredMilesNo() {
        return this.requiredMilesNo;
    }

    public boolean isRequiredTcNo() {
        return this.requiredTcNo;
    }

    public boolean isVisibleMileNo() {
        return this.visibleMileNo;
    }

    public boolean isVisibleTcNo() {
        return this.visibleTcNo;
    }

    public void setAllowEmptyBirthdate(boolean allowEmptyBirthdate) {
        this.allowEmptyBirthdate = allowEmptyBirthdate;
    }

    public void setBillingInfo(BillingInfoModel billingInfo) {
        this.billingInfo = billingInfo;
    }

    /**
     * Formats the Date as ddMMyyyy text in Locale.US and the default time zone, e.g. 5 March 1990
     * becomes "05/03/1990". Because a String overload sits beside it, a bare null argument is
     * ambiguous and must be cast.
     */
    public void setBirthdate(Date birthdate) {
        this.birthdate = new SimpleDateFormat(ddMMyyyy, Locale.US)
                .format(birthdate);
    }

    /**
     * Stores the text as given. No pattern check happens until getBirthDate or the conversion
     * parses it.
     */
    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setCanFlyAlone(boolean canFlyAlone) {
        this.canFlyAlone = canFlyAlone;
    }

    public void setClientNationality(String clientNationality) {
        this.clientNationality = clientNationality;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryPhoneCode(String countryPhoneCode) {
        this.countryPhoneCode = countryPhoneCode;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(GenderType gender) {
        this.gender = gender;
    }

    public void setGsm(String gsm) {
        this.gsm = gsm;
    }

    public void setGsmCountryModel(com.welvatec.b2c.service.models.place.CountryModel gsmCountryModel) {
        this.gsmCountryModel = gsmCountryModel;
    }

    public void setIrknNo(boolean irknNo) {
        this.irknNo = irknNo;
    }

    public void setMaximumAge(int maximumAge) {
        this.maximumAge = maximumAge;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public void setMinimumAge(int minimumAge) {
        this.minimumAge = minimumAge;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotTcCitizen(boolean notTcCitizen) {
        this.notTcCitizen = notTcCitizen;
    }

    public void setPassportCitizenshipCountryCode(String passportCitizenshipCountryCode) {
        this.passportCitizenshipCountryCode = passportCitizenshipCountryCode;
    }

    public void setPassportCitizenshipCountryName(String passportCitizenshipCountryName) {
        this.passportCitizenshipCountryName = passportCitizenshipCountryName;
    }

    public void setPassportEndDate(String passportEndDate) {
        this.passportEndDate = passportEndDate;
    }

    public void setPassportNo(String passportNo) {
        this.passportNo = passportNo;
    }

    public void setPassportSerial(String passportSerial) {
        this.passportSerial = passportSerial;
    }

    public void setPersonMiles(List<PersonMilesModel> personMiles) {
        this.personMiles = personMiles;
    }

    public void setPersontype(PassengerType persontype) {
        this.persontype = persontype;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRequiredMilesNo(boolean requiredMilesNo) {
        this.requiredMilesNo = requiredMilesNo;
    }

    public void setRequiredTcNo(boolean requiredTcNo) {
        this.requiredTcNo = requiredTcNo;
    }

    public void setRoomIndex(int roomIndex) {
        this.roomIndex = roomIndex;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public void setSeatNumber(int seatNumber) {
        this.seatNumber = seatNumber;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setTcKimlikNo(String tcKimlikNo) {
        this.tcKimlikNo = tcKimlikNo;
    }

    public void setVisibleMileNo(boolean visibleMileNo) {
        this.visibleMileNo = visibleMileNo;
    }

    public void setVisibleTcNo(boolean visibleTcNo) {
        this.visibleTcNo = visibleTcNo;
    }

    /**
     * Builds a new flight service passenger from the given passenger and leaves the source
     * unchanged. Passport data is added only for IdentityType.PASSPORT. Identity number, name,
     * surname, gender, type, miles, mobile phone, person miles and notTcCitizen are always copied.
     * Email, phone, gsm, seat, room and the required or visible flags are not copied.
     */
    public static com.welvatec.b2c.service.models.flight.PassengerModel convertToMakeTicketPassengerModel(PassengerModel passenger, IdentityType pIdentityType) {
        com.welvatec.b2c.service.models.flight.PassengerModel passengerModel = new com.welvatec.b2c.service.models.flight.PassengerModel();
        // Two formatters are used: input text is read in this class's ddMMyyyy pattern, and the
        // passport end date is rewritten in the service model's yyyy_MM_dd pattern.
        SimpleDateFormat vPassportSdf = new SimpleDateFormat(ddMMyyyy, Locale.US);
        SimpleDateFormat vSdf = new SimpleDateFormat(com.welvatec.b2c.service.models.flight.PassengerModel.yyyy_MM_dd, Locale.US);
        if (pIdentityType == IdentityType.PASSPORT) {
            com.welvatec.b2c.service.models.flight.PassportModel vPassportModel = new PassportModel();
            vPassportModel.setCitizenhipCountry(passenger.getPassportCitizenshipCountryCode());
            vPassportModel.setNo(passenger.getPassportNo());
            // The passport is attached only inside this branch, after a successful parse. An empty
            // or unparsable end date therefore leaves the service passenger with no passport at
            // all, even though number and citizenship country were already filled.
            if (!StringUtils.isNullOrEmpty(passenger.getPassportEndDate())) {
                try {
                    // For example, "15/08/2027" parses as 15 August 2027 and is then reformatted
                    // with the service pattern.
                    vPassportModel.setEndDate(vSdf.format(vPassportSdf.parse(passenger.getPassportEndDate())));
                    passengerModel.setPassport(vPassportModel);
                } catch (ParseException pE) {
                    // Failures are printed and reported to Crashlytics, and conversion continues
                    // without the passport. No exception reaches the caller.
                    pE.printStackTrace();
                    Crashlytics.logException(pE);
                }
            }
        }
        // Skipping null or empty text keeps getBirthDate from being asked to parse nothing. In
        // that case this method leaves the service birthdate unset.
        if (!StringUtils.isNullOrEmpty(passenger.getBirthdate())) {
            try {
                // The service model receives the parsed Date rather than the text.
                passengerModel.setBirthdate(passenger.getBirthDate());
            } catch (ParseException pE) {
                // A bad birthdate is logged the same way as a bad passport date and left unset.
                pE.printStackTrace();
                Crashlytics.logException(pE);
            }
        }

        passengerModel.setGender(passenger.getGender());
        // Stays null when billingInfo was set to null, and null is then passed to setInvoiceInfo.
        com.welvatec.b2c.service.models.flight.InvoiceInfoModel invoiceInfoModel = null;
        if (passenger.getBillingInfo() != null) {
            BillingInfoModel vBillingModel = passenger.getBillingInfo();
            invoiceInfoModel = new InvoiceInfoModel();
            invoiceInfoModel.setAdress(vBillingModel.getAddress());
            // City and country are nested objects and are null-checked. The remaining billing
            // fields are copied as they are, nulls included.
            if (vBillingModel.getCity() != null)
                invoiceInfoModel.setCityName(vBillingModel.getCity().getCityName());
            invoiceInfoModel.setCompanyName(vBillingModel.getCompany());
            if (vBillingModel.getCountry() != null)
                invoiceInfoModel.setCountryCode(vBillingModel.getCountry().getCountryCode());
            invoiceInfoModel.setTaxNo(vBillingModel.getTaxId());
            invoiceInfoModel.setTaxOffice(vBillingModel.getTaxOffice());
            invoiceInfoModel.setZipCode(vBillingModel.getZipCode());
        }
        // tcKimlikNo is copied as the identity number whatever pIdentityType is, including when a
        // passport was chosen.
        passengerModel.setIdentityNo(passenger.getTcKimlikNo());
        passengerModel.setInvoiceInfo(invoiceInfoModel);
        passengerModel.setMiles(passenger.getMiles());
        passengerModel.setMobilePhoneNumber(passenger.getMobilePhone());
        passengerModel.setName(passenger.getName());
        passengerModel.setSurname(passenger.getSurname());
        passengerModel.setType(passenger.getPersontype());
        // Passes the same list reference that this passenger holds.
        passengerModel.setPersonMiles(passenger.getPersonMiles());
        passengerModel.setNotTcCitizen(passenger.isNotTcCitizen());

        return passengerModel;
    }

}
