package com.welvatec.b2c.service.models.payment;

import java.io.Serializable;

public class CreditCardInfo implements Serializable
{

	public String cardNo;
	public String name;
	public String cvc;
	public int expireMonth;
	public int expireYear;

	public void setCardNo(String cardNo)
	{
		this.cardNo = cardNo;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setCvc(String cvc)
	{
		this.cvc = cvc;
	}

	public void setExpireMonth(int expireMonth)
	{
		this.expireMonth = expireMonth;
	}

	public void setExpireYear(int expireYear)
	{
		this.expireYear = expireYear;
	}

}
