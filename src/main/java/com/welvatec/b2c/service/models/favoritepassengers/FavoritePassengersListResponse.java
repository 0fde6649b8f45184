/*
 * Envelope over ResultExtendsModel whose result is a list of FavoritePassengerModel, held by
 * reference and null until assigned.
 */
package com.welvatec.b2c.service.models.favoritepassengers;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.util.List;

public class FavoritePassengersListResponse extends ResultExtendsModel {

	public List<FavoritePassengerModel> result;

	public List<FavoritePassengerModel> getResult() {
		return result;
	}

	public void setResult(List<FavoritePassengerModel> result) {
		this.result = result;
	}
}
