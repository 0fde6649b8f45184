package com.welvatec.b2c.service.models.place;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.util.List;

public class CountryListResponseModel extends ResultExtendsModel
{
	public List<CountryModel> result;

	public List<CountryModel> getResult()
	{
		return result;
	}
}
