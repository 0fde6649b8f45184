package com.welvatec.b2c.service.models.payment;

import com.welvatec.b2c.models.enums.GenderType;
import com.welvatec.b2c.service.models.flight.PersonFareModel;

public class PassengerModelResponse extends PersonFareModel
{

	public String name;
	public String surname;
	public GenderType gender;

	public String getName()
	{
		return name;
	}

	public String getSurname()
	{
		return surname;
	}

	public GenderType getGender()
	{
		return gender;
	}

}
