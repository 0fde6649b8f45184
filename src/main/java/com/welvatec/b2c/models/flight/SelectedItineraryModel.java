/*
 * Holds one chosen flight itinerary: an id, a class type, its fare-search legs, an index, a
 * provider key and a package id. Callers start a blank selection from initialModel() and use
 * clone() to take a copy whose leg list can be changed without touching the source.
 */
package com.welvatec.b2c.models.flight;

import com.welvatec.b2c.service.models.flight.FareSearchLegModel;

import java.util.ArrayList;
import java.util.List;

public class SelectedItineraryModel{
    public String id;
    public String classType;
    public List<FareSearchLegModel> legs;
    public int index;
    public String providerKey;
    public int packageId;


    /**
     * Builds a blank selection in which every reference is null, index is 9999 and packageId is
     * -1, rather than the int default of 0.
     */
    public static SelectedItineraryModel initialModel(){
        SelectedItineraryModel model = new SelectedItineraryModel();
        model.setId(null);
        model.setClassType(null);
        model.setIndex(9999);
        model.setPackageId(-1);
        model.setProviderKey(null);
        model.setLegs(null);

        return model;
    }
    public String getClassType() {
        return classType;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public List<FareSearchLegModel> getLegs() {
        return legs;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getProviderKey() {
        return providerKey;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLegs(List<FareSearchLegModel> legs) {
        this.legs = legs;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    @Override
    public SelectedItineraryModel clone(){
        SelectedItineraryModel model = new SelectedItineraryModel();
        model.setId(this.id);
        model.setClassType(this.classType);
        model.setIndex(this.index);
        model.setPackageId(this.packageId);
        model.setProviderKey(this.providerKey);

        if(this.legs != null){
            List<FareSearchLegModel> clonedLegs = new ArrayList<>();
            if(this.legs.size() > 0){
                for (FareSearchLegModel leg: this.legs) {
                    clonedLegs.add(leg.clone());
                }
            }
            model.setLegs(clonedLegs);
        }

        return model;
    }
}
