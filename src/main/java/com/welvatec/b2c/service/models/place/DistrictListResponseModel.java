/*
 * Response carrying a district list in result beside what ResultExtendsModel supplies; the list is
 * stored and returned by reference.
 */
package com.welvatec.b2c.service.models.place;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.util.List;

public class DistrictListResponseModel extends ResultExtendsModel
{

	public List<DistrictModel> result;

	public List<DistrictModel> getResult()
	{
		return result;
	}

	public void setResult(List<DistrictModel> result)
	{
		this.result = result;
	}
}
