/*
 * Order list payload holding flight order summaries, plus a static nested Response that wraps one
 * such payload alongside ResultExtendsModel's content.
 */
package com.welvatec.b2c.service.models.orders;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.io.Serializable;
import java.util.List;

public class OrderListResponseModel implements Serializable
{
	public static final long serialVersionUID = 456642002670887472L;
	
	public List<FlightOrderModel> getFlights()
	{
		return flights;
	}
	public void setFlights(List<FlightOrderModel> flights)
	{
		this.flights = flights;
	}
	
	/**
	 * Declared after its accessors; the getter returns this same list, which is null until set.
	 */
	public List<FlightOrderModel> flights;
	
	public static class Response extends ResultExtendsModel
	{
		public OrderListResponseModel result;

		public OrderListResponseModel getResult()
		{
			return result;
		}

		public void setResult(OrderListResponseModel result)
		{
			this.result = result;
		}
	}
}
