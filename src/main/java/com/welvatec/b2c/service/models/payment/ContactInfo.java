package com.welvatec.b2c.service.models.payment;

import java.io.Serializable;

public class ContactInfo implements Serializable
{

	public String email;
	public String mobilePhoneNumber;
	public String phoneNumber;

	public void setEmail(String email)
	{
		this.email = email;
	}

	public void setMobilePhoneNumber(String mobilePhoneNumber)
	{
		this.mobilePhoneNumber = mobilePhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}

}
