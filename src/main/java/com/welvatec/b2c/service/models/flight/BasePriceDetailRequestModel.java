/*
 * Serializable request with a search id, a cip flag, passenger counts and a BaseRequestModel. It
 * also has a copy constructor that subclasses such as FareSearchRequestModel use to start from an
 * existing request.
 */
package com.welvatec.b2c.service.models.flight;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

import java.io.Serializable;
import java.util.List;

public class BasePriceDetailRequestModel implements Serializable {

	public static final long serialVersionUID = 7062694635215386681L;
	public String searchId;
	public boolean cip;
	public List<PassengerCountModel> passengers;

	public BaseRequestModel baseRequest;

	/**
	 * Declared explicitly because the copy constructor below exists; without it the implicit
	 * no-arg constructor would be gone.
	 */
	public BasePriceDetailRequestModel() {
		super();
	}

	public BaseRequestModel getBaseRequest() {
		return baseRequest;
	}

	public List<PassengerCountModel> getPassengers() {
		return passengers;
	}

	public String getSearchId() {
		return searchId;
	}

	public boolean isCip() {
		return cip;
	}

	public void setBaseRequest(BaseRequestModel baseRequest) {
		this.baseRequest = baseRequest;
	}

	public void setCip(boolean cip) {
		this.cip = cip;
	}

	public void setPassengers(List<PassengerCountModel> passengers) {
		this.passengers = passengers;
	}

	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}

	/**
	 * Shallow copy: the passengers list and baseRequest are shared with the source, so later edits
	 * to either one are seen by both. A null argument throws NullPointerException.
	 */
	public BasePriceDetailRequestModel(BasePriceDetailRequestModel requestModel) {
		this.baseRequest = requestModel.baseRequest;
		this.cip = requestModel.cip;
		this.passengers = requestModel.passengers;
		this.searchId = requestModel.searchId;
	}

}
