/*
 * Serializable fare summary: a double total price with its currency string, a type string, segment
 * names and baggage entries, all public with getters and setters and no logic.
 */
package com.welvatec.b2c.service.models.flight;

import java.io.Serializable;
import java.util.List;

public class FareModelLight implements Serializable
{
	public static final long serialVersionUID = 9077970363903373607L;
	/**
	 * A double, so sums can carry binary rounding; currency is a separate string and is not
	 * checked against it.
	 */
	public double totalPrice;
    public String currency;
    public String type;
    public List<String> segmentNames;
    /**
     * Lists are stored by reference and are null until set.
     */
    public List<BaggageModel> baggages;
    public List<BaggageModel> getBaggages()
    {
        return baggages;
    }
    public String getCurrency()
    {
        return currency;
    }
    public List<String> getSegmentNames()
    {
        return segmentNames;
    }
    public double getTotalPrice()
    {
        return totalPrice;
    }
    public String getType()
    {
        return type;
    }
    public void setBaggages(List<BaggageModel> baggages)
    {
        this.baggages = baggages;
    }
    public void setCurrency(String currency)
    {
        this.currency = currency;
    }
    public void setSegmentNames(List<String> segmentNames)
    {
        this.segmentNames = segmentNames;
    }
    public void setTotalPrice(double totalPrice)
    {
        this.totalPrice = totalPrice;
    }
    public void setType(String type)
    {
        this.type = type;
    }
}
