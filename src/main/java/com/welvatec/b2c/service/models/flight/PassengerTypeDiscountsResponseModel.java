/*
 * Holds the answer to a passenger-type discounts query: the per-type restriction list and the
 * provider's category definitions. The nested Response adds this payload, as result, to whatever
 * ResultExtendsModel carries.
 */
package com.welvatec.b2c.service.models.flight;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.util.List;

public class PassengerTypeDiscountsResponseModel {

    public List<ProviderPeopleRestrictionModel> passengerTypeRestrictions;
    /**
     * The field, getter and setter all keep the extra t in passengertTypeDefinitions. Any
     * name-based mapping sees that spelling, and renaming only one of them breaks the match.
     */
    public PassengerTypeDefinitionModel passengertTypeDefinitions;

    public List<ProviderPeopleRestrictionModel> getPassengerTypeRestrictions() {
        return passengerTypeRestrictions;
    }

    public PassengerTypeDefinitionModel getPassengertTypeDefinitions() {
        return passengertTypeDefinitions;
    }

    public void setPassengerTypeRestrictions(List<ProviderPeopleRestrictionModel> passengerTypeRestrictions) {
        this.passengerTypeRestrictions = passengerTypeRestrictions;
    }

    public void setPassengertTypeDefinitions(PassengerTypeDefinitionModel passengertTypeDefinitions) {
        this.passengertTypeDefinitions = passengertTypeDefinitions;
    }

    public static class Response extends ResultExtendsModel {
        public PassengerTypeDiscountsResponseModel result;

        public PassengerTypeDiscountsResponseModel getResult() {
            return result;
        }

        public void setResult(PassengerTypeDiscountsResponseModel result) {
            this.result = result;
        }
    }
}
