/*
 * Summary row for one flight order: money figures, creation and due dates, first-leg departure and
 * last-leg arrival endpoints, passenger name and phone, booking references, a status code and a
 * changed flag. Every field is public and each accessor reads or writes one field with no logic,
 * so the type is a passive carrier.
 */
package com.welvatec.b2c.service.models.orders;

import java.io.Serializable;
import java.util.Date;

public class FlightOrderModel implements Serializable
{
	public static final long serialVersionUID = -5847030347124785543L;
	
	/**
	 * agencyExtra and price are separate doubles; nothing here adds them, rounds them or ties them
	 * to currency, which is plain text.
	 */
	public double agencyExtra;
	/**
	 * Defaults to false; its getter uses the is prefix rather than get.
	 */
	public boolean changed;
	/**
	 * Date fields are stored and returned by reference, so a caller that mutates a Date it got
	 * from a getter or passed to a setter also changes this order.
	 */
	public Date creationDate;
	public String currency;
	public Date dueDate;
	
	/**
	 * Only the first leg's departure and the last leg's arrival are kept, so a multi-leg trip is
	 * reduced to its two outer endpoints and intermediate stops are not represented.
	 */
	public String firstLegDepartureAirport;
	public String firstLegDepartureCity;
	public Date firstLegDepartureDate;
	public String gsm;
	public String lastLegArrivalAirport;
	public String lastLegArrivalCity;
	public Date lastLegArrivalDate;
	public String name;
	public int orderId;
	/**
	 * pax and status are raw ints with no range check; unset values read as 0.
	 */
	public int pax;
	/**
	 * pnr and referenceId are independent strings, and either may be null.
	 */
	public String pnr;
	public double price;
	public String provider;
	public String referenceId;
	public int status;
	public String surname;
	
	public double getAgencyExtra() {
		return agencyExtra;
	}
	public Date getCreationDate() {
		return creationDate;
	}
	public String getCurrency() {
		return currency;
	}
	public Date getDueDate()
	{
		return dueDate;
	}
	public String getFirstLegDepartureAirport() {
		return firstLegDepartureAirport;
	}
	public String getFirstLegDepartureCity() {
		return firstLegDepartureCity;
	}
	public Date getFirstLegDepartureDate()
	{
		return firstLegDepartureDate;
	}
	public String getGsm() {
		return gsm;
	}
	public String getLastLegArrivalAirport() {
		return lastLegArrivalAirport;
	}
	public String getLastLegArrivalCity() {
		return lastLegArrivalCity;
	}
	public Date getLastLegArrivalDate()
	{
		return lastLegArrivalDate;
	}
	public String getName() {
		return name;
	}
	public int getOrderId() {
		return orderId;
	}
	public int getPax() {
		return pax;
	}
	public String getPnr() {
		return pnr;
	}
	public double getPrice() {
		return price;
	}
	public String getProvider() {
		return provider;
	}
	public String getReferenceId() {
		return referenceId;
	}
	public int getStatus() {
		return status;
	}
	public String getSurname() {
		return surname;
	}
	public boolean isChanged()
	{
		return changed;
	}
	public void setAgencyExtra(double agencyExtra) {
		this.agencyExtra = agencyExtra;
	}
	public void setChanged(boolean changed)
	{
		this.changed = changed;
	}
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public void setDueDate(Date dueDate)
	{
		this.dueDate = dueDate;
	}
	public void setFirstLegDepartureAirport(String firstLegDepartureAirport) {
		this.firstLegDepartureAirport = firstLegDepartureAirport;
	}
	public void setFirstLegDepartureCity(String firstLegDepartureCity) {
		this.firstLegDepartureCity = firstLegDepartureCity;
	}
	public void setFirstLegDepartureDate(Date firstLegDepartureDate)
	{
		this.firstLegDepartureDate = firstLegDepartureDate;
	}
	public void setGsm(String gsm) {
		this.gsm = gsm;
	}
	public void setLastLegArrivalAirport(String lastLegArrivalAirport) {
		this.lastLegArrivalAirport = lastLegArrivalAirport;
	}
	public void setLastLegArrivalCity(String lastLegArrivalCity) {
		this.lastLegArrivalCity = lastLegArrivalCity;
	}
	public void setLastLegArrivalDate(Date lastLegArrivalDate)
	{
		this.lastLegArrivalDate = lastLegArrivalDate;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public void setPax(int pax) {
		this.pax = pax;
	}
	public void setPnr(String pnr) {
		this.pnr = pnr;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setSurname(String surname) {
		this.surname = surname;
	}

}
