/*
 * Response wrapper that adds a single AgencyModel result to whatever ResultExtendsModel carries;
 * result is null until setResult is called.
 */
package com.welvatec.b2c.service.models.nearbyagency;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

public class AgencyDetailResponseModel extends ResultExtendsModel
{
	public AgencyModel result;
	
	public AgencyModel getResult()
	{
		return result;
	}
	
	public void setResult(AgencyModel result)
	{
		this.result = result;
	}
}
