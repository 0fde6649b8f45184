package com.welvatec.b2c.service.models.base;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

public class SuccessResponseModel {
	public boolean success;

	public boolean isSuccess() {
		return success;
	}

	/**
	 * Envelope for this payload. result stays null until set, so check it before reading.
	 */
	public static class Response extends ResultExtendsModel {
		public SuccessResponseModel result;

		public SuccessResponseModel getResult() {
			return result;
		}
	}
}
