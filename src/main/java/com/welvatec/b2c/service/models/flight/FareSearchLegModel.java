/*
 * Serializable pair of flight class and flight number for one leg, with a clone that copies both.
 */
package com.welvatec.b2c.service.models.flight;

import java.io.Serializable;

public class FareSearchLegModel implements Serializable
{
	public static final long serialVersionUID = -8556367967981830794L;
	public String flightClass;
    public String flightNumber;
    
    public String getFlightClass()
    {
        return flightClass;
    }
    public String getFlightNumber()
    {
        return flightNumber;
    }
    public void setFlightClass(String flightClass)
    {
        this.flightClass = flightClass;
    }
    public void setFlightNumber(String flightNumber)
    {
        this.flightNumber = flightNumber;
    }
    
    /**
     * Copies via setters rather than Object.clone, so no Cloneable is needed. Both fields are
     * immutable Strings, so the copy shares nothing mutable.
     */
    @Override
    public FareSearchLegModel clone()
    {
        FareSearchLegModel legModel = new FareSearchLegModel();
        legModel.setFlightClass(flightClass);
        legModel.setFlightNumber(flightNumber);
        return legModel;
    }
}
