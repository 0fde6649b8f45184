package com.welvatec.b2c.service.models.place;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.util.List;

public class CityListResponseModel extends ResultExtendsModel
{
	public List<CityModel> result;

	public List<CityModel> getResult()
	{
		return result;
	}
}
