/*
 * Serializable record of one baggage allowance entry tied to a flight: type, amount, carrier,
 * class code, flight number and both airports, all public with getters and setters. clone produces
 * a field-for-field copy through the setters. Every field is a String or an int, so the copy
 * shares nothing that could change underneath either object.
 */
package com.welvatec.b2c.service.models.flight;

import java.io.Serializable;

public class BaggageModel implements Serializable
{
	public static final long serialVersionUID = -7704887217510504298L;
	public String type;
    /**
     * The int amount defaults to 0 when unset; no unit is defined here.
     */
    public int amount;
    public String carrier;
    public String arrivalAirport;
    public String departureAirport;
    public String classCode;
    public String flightNumber;
    
    public int getAmount()
    {
        return amount;
    }
    public String getArrivalAirport()
    {
        return arrivalAirport;
    }
    public String getCarrier()
    {
        return carrier;
    }
    public String getClassCode()
    {
        return classCode;
    }
    public String getDepartureAirport()
    {
        return departureAirport;
    }
    public String getFlightNumber()
    {
        return flightNumber;
    }
    public String getType()
    {
        return type;
    }
    public void setAmount(int amount)
    {
        this.amount = amount;
    }
    public void setArrivalAirport(String arrivalAirport)
    {
        this.arrivalAirport = arrivalAirport;
    }
    public void setCarrier(String carrier)
    {
        this.carrier = carrier;
    }
    public void setClassCode(String classCode)
    {
        this.classCode = classCode;
    }
    public void setDepartureAirport(String departureAirport)
    {
        this.departureAirport = departureAirport;
    }
    public void setFlightNumber(String flightNumber)
    {
        this.flightNumber = flightNumber;
    }
    public void setType(String type)
    {
        this.type = type;
    }
    
    /**
     * Copies all seven instance fields via setters rather than Object.clone, which avoids
     * Cloneable and returns a BaggageModel directly. Any field added later must also be copied
     * here, or copies will lose it.
     */
    @Override
    public BaggageModel clone()
    {
        BaggageModel baggage = new BaggageModel();
        baggage.setAmount(amount);
        baggage.setArrivalAirport(arrivalAirport);
        baggage.setCarrier(carrier);
        baggage.setClassCode(classCode);
        baggage.setDepartureAirport(departureAirport);
        baggage.setFlightNumber(flightNumber);
        baggage.setType(type);
        return baggage;
    }
}
