/*
 * Wraps one BaseRequestModel as a request body; it adds no fields or checks, so baseRequest stays
 * null until set.
 */
package com.welvatec.b2c.service.models.appregister;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

public class ApplicationRegisterRequest {

	public BaseRequestModel baseRequest;

	public BaseRequestModel getBaseRequest() {
		return baseRequest;
	}

	public void setBaseRequest(BaseRequestModel baseRequest) {
		this.baseRequest = baseRequest;
	}

}
