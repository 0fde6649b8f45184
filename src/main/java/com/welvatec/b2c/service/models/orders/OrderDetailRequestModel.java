/*
 * Request payload naming one order by int id together with a BaseRequestModel; both live in public
 * fields that the accessors read and write directly.
 */
package com.welvatec.b2c.service.models.orders;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

import java.io.Serializable;

public class OrderDetailRequestModel implements Serializable
{
	public static final long serialVersionUID = 456642002670887472L;
	
	public BaseRequestModel baseRequest;
	public int orderId;
	
	public BaseRequestModel getBaseRequest()
	{
		return baseRequest;
	}
	public int getOrderId() {
		return orderId;
	}
	public void setBaseRequest(BaseRequestModel baseRequest)
	{
		this.baseRequest = baseRequest;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
