/*
 * Describes one passenger type's limits for a provider identified by a string key: an age range,
 * whether a birthdate may be left out, whether the type may fly alone, and discount flags with
 * airport lists. Everything is plain data with bean accessors and no checks, so the fields are
 * only as consistent as whoever fills them makes them.
 */
package com.welvatec.b2c.service.models.flight;

import com.welvatec.b2c.models.enums.PassengerType;

import java.io.Serializable;
import java.util.List;

public class ProviderPeopleRestrictionModel implements Serializable {

    /**
     * Flight-kind codes 1 to 3. Nothing in this class reads them, though their DOM, INT and ECN
     * prefixes match the discount flags below.
     */
    public final static int DEFAULT_PROVIDER_ID = 0;
    public final static int DOM_FLIGHT = 1;
    public final static int INT_FLIGHT = 2;
    public final static int ECN_FLIGHT = 3;

    /**
     * This flag is only data. PassengerModel.getBirthDate still throws ParseException for text
     * that does not begin with a yyyy-MM-dd date, so callers that accept a missing birthdate must
     * check before parsing.
     */
    public boolean allowEmptyBirthdate;
    public boolean canFlyAlone;
    /**
     * Airport codes are kept as strings. Both lists stay null until set, so callers must handle
     * null as well as empty lists.
     */
    public List<String> domAirportList;
    public boolean domDiscount;
    public boolean ecnDiscount;
    public List<String> intAirportList;
    public boolean intDiscount;
    /**
     * Both bounds start at 0, and no setter checks that minimumAge is at most maximumAge.
     */
    public int maximumAge;
    public int minimumAge;
    public PassengerType passengerType;
    /**
     * A string key, unlike the int providerId used by PassengerTypeDefinitionModel and the
     * discounts request.
     */
    public String providerKey;

    public List<String> getDomAirportList() {
        return domAirportList;
    }

    public List<String> getIntAirportList() {
        return intAirportList;
    }

    public int getMaximumAge() {
        return maximumAge;
    }

    public int getMinimumAge() {
        return minimumAge;
    }

    public PassengerType getPassengerType() {
        return passengerType;
    }

    public String getProviderKey() {
        return providerKey;
    }

    public boolean isAllowEmptyBirthdate() {
        return allowEmptyBirthdate;
    }

    public boolean isCanFlyAlone() {
        return canFlyAlone;
    }

    public boolean isDomDiscount() {
        return domDiscount;
    }

    public boolean isEcnDiscount() {
        return ecnDiscount;
    }

    public boolean isIntDiscount() {
        return intDiscount;
    }

    public void setAllowEmptyBirthdate(boolean allowEmptyBirthdate) {
        this.allowEmptyBirthdate = allowEmptyBirthdate;
    }

    public void setCanFlyAlone(boolean canFlyAlone) {
        this.canFlyAlone = canFlyAlone;
    }

    public void setDomAirportList(List<String> domAirportList) {
        this.domAirportList = domAirportList;
    }

    public void setDomDiscount(boolean domDiscount) {
        this.domDiscount = domDiscount;
    }

    public void setEcnDiscount(boolean ecnDiscount) {
        this.ecnDiscount = ecnDiscount;
    }

    public void setIntAirportList(List<String> intAirportList) {
        this.intAirportList = intAirportList;
    }

    public void setIntDiscount(boolean intDiscount) {
        this.intDiscount = intDiscount;
    }

    public void setMaximumAge(int maximumAge) {
        this.maximumAge = maximumAge;
    }

    public void setMinimumAge(int minimumAge) {
        this.minimumAge = minimumAge;
    }

    public void setPassengerType(PassengerType passengerType) {
        this.passengerType = passengerType;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }
}
