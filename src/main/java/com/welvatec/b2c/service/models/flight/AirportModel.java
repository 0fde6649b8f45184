/*
 * Serializable description of an airport or city entry: codes, names in several forms, country,
 * aliases, coordinates, time zone and update date, plus distance and numAirports values held
 * alongside. Every field is public with a matching getter and setter, and no setter validates or
 * derives anything. The upper-case and Tr name variants are therefore stored as given rather than
 * computed from cityName or name. clone builds a new instance through the setters and copies only
 * part of the state.
 */
package com.welvatec.b2c.service.models.flight;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AirportModel implements Serializable{
	public static final long serialVersionUID = -6159668562089434938L;
	public String code;
	public String name;
	/**
	 * Boolean flag read through isCity; false unless set.
	 */
	public boolean city;
	public String cityName;
	public String cityCode;
	public String countryName;
	public String countryCode;
	/**
	 * Held by reference and null until set.
	 */
	public List<String> aliases;
	/**
	 * Coordinates are plain doubles with no range check here.
	 */
	public double lat;
	public double lon;
	public int timezone;
	public Date updateDate;
    public String cityNameTr;
    public String cityNameUpper;
    public String cityNameTrUpper;
    public String airportNameUpper;
	
	/**
	 * Not computed anywhere in this class; it holds whatever a caller stores, 0.0 by default.
	 */
	public double distance;
	public int numAirports;

	public String getAirportNameUpper() {
		return airportNameUpper;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityNameTr() {
		return cityNameTr;
	}

	public String getCityNameTrUpper() {
		return cityNameTrUpper;
	}

	public String getCityNameUpper() {
		return cityNameUpper;
	}

	public String getCode() {
		return code;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public double getDistance() {
		return distance;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getName() {
		return name;
	}

	public int getNumAirports() {
		return numAirports;
	}

	public int getTimezone() {
		return timezone;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public boolean isCity() {
		return city;
	}

	public void setAirportNameUpper(String airportNameUpper) {
		this.airportNameUpper = airportNameUpper;
	}

	public void setAliases(List<String> aliases) {
		this.aliases = aliases;
	}

	public void setCity(boolean city) {
		this.city = city;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCityNameTr(String cityNameTr) {
		this.cityNameTr = cityNameTr;
	}

	public void setCityNameTrUpper(String cityNameTrUpper) {
		this.cityNameTrUpper = cityNameTrUpper;
	}

	public void setCityNameUpper(String cityNameUpper) {
		this.cityNameUpper = cityNameUpper;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumAirports(int numAirports) {
		this.numAirports = numAirports;
	}

	public void setTimezone(int timezone) {
		this.timezone = timezone;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * Builds a new object through setters instead of Object.clone, so the class needs no Cloneable
	 * and callers get an AirportModel without a cast. It copies twelve fields; aliases, the four
	 * upper-case and Tr name fields and numAirports stay null or 0 in the copy.
	 */
	@Override
	public AirportModel clone()
    {
        AirportModel clone = new AirportModel();
        clone.setCode(this.code);
        clone.setName(this.name);
        clone.setCity(this.city);
        clone.setCityCode(this.cityCode);
        clone.setCityName(this.cityName);
        clone.setCountryName(this.countryName);
        clone.setCountryCode(this.countryCode);
        clone.setTimezone(this.timezone); 
        // The Date object is shared, not duplicated, so mutating it through one instance changes
        // what the other sees.
        clone.setUpdateDate(this.updateDate);
        clone.setDistance(this.distance);
        clone.setLat(this.lat);
        clone.setLon(this.lon);
        return clone;
    }
}
