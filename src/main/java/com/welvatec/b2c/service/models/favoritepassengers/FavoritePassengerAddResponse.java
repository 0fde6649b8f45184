/*
 * Response envelope over ResultExtendsModel that carries exactly one FavoritePassengerModel as its
 * result, null until assigned.
 */
package com.welvatec.b2c.service.models.favoritepassengers;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

public class FavoritePassengerAddResponse extends ResultExtendsModel {

	public FavoritePassengerModel result;

	public FavoritePassengerModel getResult() {
		return result;
	}

	public void setResult(FavoritePassengerModel result) {
		this.result = result;
	}
}
