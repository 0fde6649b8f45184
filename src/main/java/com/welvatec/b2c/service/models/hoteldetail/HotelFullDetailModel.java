/*
 * Gathers the full detail of one hotel returned by a detail lookup. It extends HotelShortInfoModel
 * and adds an autocomplete id plus fourteen lists, each holding one kind of record from this
 * package, except cancellation policy, which comes from the hotel package. Each list getter
 * returns the stored list itself and each setter keeps the caller's list, so adding to a returned
 * list changes this object. Lists start as null rather than empty, so readers must handle null
 * before iterating.
 */
package com.welvatec.b2c.service.models.hoteldetail;

import com.welvatec.b2c.service.models.hotel.CancellationPolicyModel;

import java.io.Serializable;
import java.util.List;

public class HotelFullDetailModel extends HotelShortInfoModel implements Serializable {

    /**
     * Explicit version id checked on deserialization. Every element placed in these lists must
     * also be serializable when the object is written, or writing throws NotSerializableException.
     */
    public static final long serialVersionUID = -6937961940613384784L;
    /**
     * Capital C makes the bean property autoCompleteId, unlike autocompleteId on
     * SearchResultHotelModel.
     */
    public String autoCompleteId;
    public List<NameValue> buildingInfo;
    /**
     * Same element type as SearchResultModel.cancellationPolicy, so entries can be passed between
     * the two as they are.
     */
    public List<CancellationPolicyModel> cancellationPolicy;
    public List<HotelConcept> concepts;
    public List<HotelDistanceModel> distances;
    public List<HotelImages> images;
    public List<HotelIssue> issues;
    public List<HotelPaymentTypes> payments;
    public List<HotelPropertyModel> properties;
    /**
     * Named remarks but typed ReservationInfoModel. The room-specific remark records are held in
     * hotelRoomRemarks instead.
     */
    public List<ReservationInfoModel> remarks;
    public List<HotelRoomInfo> rooms;
    public List<HotelSectionModel> sections;
    /**
     * hotelFacilities and roomFacilities share the HotelFacilities type, so only the field an
     * entry sits in says whether it applies to the hotel or to rooms.
     */
    public List<HotelFacilities> hotelFacilities;
    public List<HotelFacilities> roomFacilities;
    public List<HotelRoomRemarksModel> hotelRoomRemarks;

    public String getAutoCompleteId() {
        return autoCompleteId;
    }

    public List<NameValue> getBuildingInfo() {
        return buildingInfo;
    }

    public List<CancellationPolicyModel> getCancellationPolicy() {
        return cancellationPolicy;
    }

    public List<HotelConcept> getConcepts() {
        return concepts;
    }

    public List<HotelDistanceModel> getDistances() {
        return distances;
    }

    public List<HotelImages> getImages() {
        return images;
    }

    public List<HotelIssue> getIssues() {
        return issues;
    }

    public List<HotelPaymentTypes> getPayments() {
        return payments;
    }

    public List<HotelPropertyModel> getProperties() {
        return properties;
    }

    public List<ReservationInfoModel> getRemarks() {
        return remarks;
    }

    public List<HotelRoomInfo> getRooms() {
        return rooms;
    }

    public List<HotelSectionModel> getSections() {
        return sections;
    }

    public void setAutoCompleteId(String autoCompleteId) {
        this.autoCompleteId = autoCompleteId;
    }

    public void setBuildingInfo(List<NameValue> buildingInfo) {
        this.buildingInfo = buildingInfo;
    }

    public void setCancellationPolicy(List<CancellationPolicyModel> cancellationPolicy) {
        this.cancellationPolicy = cancellationPolicy;
    }

    public void setConcepts(List<HotelConcept> concepts) {
        this.concepts = concepts;
    }

    public void setDistances(List<HotelDistanceModel> distances) {
        this.distances = distances;
    }

    public void setImages(List<HotelImages> images) {
        this.images = images;
    }

    public void setIssues(List<HotelIssue> issues) {
        this.issues = issues;
    }

    public void setPayments(List<HotelPaymentTypes> payments) {
        this.payments = payments;
    }

    public void setProperties(List<HotelPropertyModel> properties) {
        this.properties = properties;
    }

    public void setRemarks(List<ReservationInfoModel> remarks) {
        this.remarks = remarks;
    }

    public void setRooms(List<HotelRoomInfo> rooms) {
        this.rooms = rooms;
    }

    public void setSections(List<HotelSectionModel> sections) {
        this.sections = sections;
    }

    public List<HotelFacilities> getHotelFacilities() {
        return hotelFacilities;
    }

    public void setHotelFacilities(List<HotelFacilities> hotelFacilities) {
        this.hotelFacilities = hotelFacilities;
    }

    public List<HotelFacilities> getRoomFacilities() {
        return roomFacilities;
    }

    public void setRoomFacilities(List<HotelFacilities> roomFacilities) {
        this.roomFacilities = roomFacilities;
    }

    public List<HotelRoomRemarksModel> getHotelRoomRemarks() {
        return hotelRoomRemarks;
    }

    public void setHotelRoomRemarks(List<HotelRoomRemarksModel> hotelRoomRemarks) {
        this.hotelRoomRemarks = hotelRoomRemarks;
    }
}
