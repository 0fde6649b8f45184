/*
 * Response wrapper adding a list of AgencyModel results to ResultExtendsModel; the getter hands
 * back the stored list itself, so edits made through it change this object.
 */
package com.welvatec.b2c.service.models.nearbyagency;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.util.List;

public class NearbyAgenciesResponseModel extends ResultExtendsModel
{
	public List<AgencyModel> result;
	
	public List<AgencyModel> getResult()
	{
		return result;
	}
	
	public void setResult(List<AgencyModel> result)
	{
		this.result = result;
	}
}
