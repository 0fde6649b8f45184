/*
 * Gathers everything priced for one offer: departure and return legs, stop airports, per-type
 * fares, baggage, warnings, passenger requirements and type restrictions, plus ids that tie it
 * back to its search. All data sits in public fields with bean accessors, and no method computes
 * anything. Values such as totalPrice and the per-type fares stay in step only if whoever fills
 * the model keeps them so. Three fields start with non-default values that must not be mistaken
 * for provider data.
 */
package com.welvatec.b2c.service.models.flight;

import com.welvatec.b2c.models.enums.IdentityType;

import java.io.Serializable;
import java.util.List;

public class PriceDetailModel implements Serializable {

    /**
     * Fixed serialization id, so a stream written before a field was added still reads. The
     * missing field then gets its Java default rather than its initializer, so baggage would read
     * 0 and canBook false.
     */
    public static final long serialVersionUID = -7376187767701505729L;

    /**
     * List of baggage entries, kept apart from the single baggage number below; neither is derived
     * from the other.
     */
    public List<PriceDetailBaggageModel> baggages;
    public boolean cip;
    public String classCode;
    public String currency;
    /**
     * Outbound and return legs are held in two separate lists. Nothing here requires returnLegs to
     * be set, and both stay null until assigned.
     */
    public List<FlightLegModel> departureLegs;
    /**
     * Category flags in the shape of PassengerTypeDefinitionModel; each flag is false unless set
     * on that object.
     */
    public PassengerTypeDefinitionModel discountPassengerTypes;
    public boolean domestic;
    /**
     * fareSearchKey, searchId and id are independent strings, and no method builds one from
     * another.
     */
    public String fareSearchKey;
    /**
     * Each entry is a TotalPersonFareModel, so it carries a passengerCount beside its
     * PersonFareModel amounts.
     */
    public List<TotalPersonFareModel> fares;
    public String id;
    public IdentityType identityType;
    public boolean itinChanged;
    public boolean nonRefundable;
    public List<PassengerInfoRequirementModel> passengerRequirements;
    /**
     * PriceDetailResponseModel also holds a restriction list of this kind. The two are separate
     * references, and nothing keeps them in sync.
     */
    public List<ProviderPeopleRestrictionModel> passengerTypeRestrictions;
    public FareType priceType;
    /**
     * Primitive int, so an office id that was never set reads as 0.
     */
    public int providerOfficeId;
    public List<WarningModel> providerWarnings;
    /**
     * A separate amount; no code here adds it into totalPrice.
     */
    public double recommendedExtra;
    public List<FlightLegModel> returnLegs;
    public String searchId;
    public List<StopAirportModel> stopAirports;
    /**
     * Held as given and not summed from fares, so a model with fares but no setTotalPrice call
     * reads 0.0.
     */
    public double totalPrice;
    /**
     * Starts at -1 rather than 0, so a value that was never set can be told apart from an explicit
     * zero.
     */
    public int baggage = -1;
    /**
     * A new instance allows booking but not reserving, because canBook starts true and canReserve
     * starts false until the setters change them.
     */
    public boolean canReserve = false;
    public boolean canBook = true;

    /**
     * Returns -1 if setBaggage was never called on this instance.
     */
    public int getBaggage() {
        return baggage;
    }

    public List<PriceDetailBaggageModel> getBaggages() {
        return baggages;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getCurrency() {
        return currency;
    }

    public List<FlightLegModel> getDepartureLegs() {
        return departureLegs;
    }

    public PassengerTypeDefinitionModel getDiscountPassengerTypes() {
        return discountPassengerTypes;
    }

    public String getFareSearchKey() {
        return fareSearchKey;
    }

    public List<TotalPersonFareModel> getFares() {
        return fares;
    }

    public String getId() {
        return id;
    }

    public IdentityType getIdentityType() {
        return identityType;
    }

    public List<PassengerInfoRequirementModel> getPassengerRequirements() {
        return passengerRequirements;
    }

    public List<ProviderPeopleRestrictionModel> getPassengerTypeRestrictions() {
        return passengerTypeRestrictions;
    }

    public FareType getPriceType() {
        return priceType;
    }

    public int getProviderOfficeId() {
        return providerOfficeId;
    }

    public List<WarningModel> getProviderWarnings() {
        return providerWarnings;
    }

    public double getRecommendedExtra() {
        return recommendedExtra;
    }

    public List<FlightLegModel> getReturnLegs() {
        return returnLegs;
    }

    public String getSearchId() {
        return searchId;
    }

    public List<StopAirportModel> getStopAirports() {
        return stopAirports;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public boolean isCanBook() {
        return canBook;
    }

    public boolean isCanReserve() {
        return canReserve;
    }

    public boolean isCip() {
        return cip;
    }

    public boolean isDomestic() {
        return domestic;
    }

    public boolean isItinChanged() {
        return itinChanged;
    }

    public boolean isNonRefundable() {
        return nonRefundable;
    }

    public void setBaggage(int baggage) {
        this.baggage = baggage;
    }

    public void setBaggages(List<PriceDetailBaggageModel> baggages) {
        this.baggages = baggages;
    }

    public void setCanBook(boolean canBook) {
        this.canBook = canBook;
    }

    public void setCanReserve(boolean canReserve) {
        this.canReserve = canReserve;
    }

    public void setCip(boolean cip) {
        this.cip = cip;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDepartureLegs(List<FlightLegModel> departureLegs) {
        this.departureLegs = departureLegs;
    }

    public void setDiscountPassengerTypes(PassengerTypeDefinitionModel discountPassengerTypes) {
        this.discountPassengerTypes = discountPassengerTypes;
    }

    public void setDomestic(boolean domestic) {
        this.domestic = domestic;
    }

    public void setFareSearchKey(String fareSearchKey) {
        this.fareSearchKey = fareSearchKey;
    }

    public void setFares(List<TotalPersonFareModel> fares) {
        this.fares = fares;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentityType(IdentityType identityType) {
        this.identityType = identityType;
    }

    public void setItinChanged(boolean itinChanged) {
        this.itinChanged = itinChanged;
    }

    public void setNonRefundable(boolean nonRefundable) {
        this.nonRefundable = nonRefundable;
    }

    public void setPassengerRequirements(List<PassengerInfoRequirementModel> passengerRequirements) {
        this.passengerRequirements = passengerRequirements;
    }

    public void setPassengerTypeRestrictions(List<ProviderPeopleRestrictionModel> passengerTypeRestrictions) {
        this.passengerTypeRestrictions = passengerTypeRestrictions;
    }

    public void setPriceType(FareType priceType) {
        this.priceType = priceType;
    }

    public void setProviderOfficeId(int providerOfficeId) {
        this.providerOfficeId = providerOfficeId;
    }

    public void setProviderWarnings(List<WarningModel> providerWarnings) {
        this.providerWarnings = providerWarnings;
    }

    public void setRecommendedExtra(double recommendedExtra) {
        this.recommendedExtra = recommendedExtra;
    }

    public void setReturnLegs(List<FlightLegModel> returnLegs) {
        this.returnLegs = returnLegs;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public void setStopAirports(List<StopAirportModel> stopAirports) {
        this.stopAirports = stopAirports;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
