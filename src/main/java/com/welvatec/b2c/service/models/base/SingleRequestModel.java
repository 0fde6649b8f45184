/*
 * Same shape as ApplicationRegisterRequest: one baseRequest field with a getter and setter, and
 * not Serializable.
 */
package com.welvatec.b2c.service.models.base;

public class SingleRequestModel  {

	public BaseRequestModel baseRequest;

	public BaseRequestModel getBaseRequest() {
		return baseRequest;
	}

	public void setBaseRequest(BaseRequestModel baseRequest) {
		this.baseRequest = baseRequest;
	}


}
