/*
 * Carries a payment guid and callback parameters together with the base request, as a serializable
 * bean whose getters and setters only read and write the public fields.
 */
package com.welvatec.b2c.service.models.payment;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

import java.io.Serializable;

public class PNRCreation3dForwardRequestModel implements Serializable
{

	/**
	 * Java serialization checks this value on read, so changing it makes instances serialized
	 * earlier fail to deserialize.
	 */
	public static final long serialVersionUID = -5735483897345689788L;
	public BaseRequestModel baseRequest;
	public String paymentGuid;
	public String callbackParams;

	public BaseRequestModel getBaseRequest()
	{
		return baseRequest;
	}

	public String getCallbackParams()
	{
		return callbackParams;
	}

	public String getPaymentGuid()
	{
		return paymentGuid;
	}

	public void setBaseRequest(BaseRequestModel baseRequest)
	{
		this.baseRequest = baseRequest;
	}

	public void setCallbackParams(String callbackParams)
	{
		this.callbackParams = callbackParams;
	}

	public void setPaymentGuid(String paymentGuid)
	{
		this.paymentGuid = paymentGuid;
	}

}
