/*
 * Holds a set of commission figures for a hotel price. Five amounts (localCroCom, remoteCroCom,
 * msaCommission, agencyCommission, aytCom) each have an int id beside them, and diff,
 * hwebCommission and currency stand alone. It is a mutable bean: fields are public and also have
 * plain getters and setters, so they can be read or written either way. No method computes or
 * checks anything. HotelPriceDetailModel carries one instance in its totalCommision field.
 */
package com.welvatec.b2c.service.models.hotelpricedetail;

public class HotelCommissionModel {
	/**
	 * Each amount is a double with its own int id field. An unset id reads as 0, so a zero id
	 * looks the same as one never assigned.
	 */
	public double localCroCom;
	public int localCroComId;
	public double remoteCroCom;
	public int remoteCroComId;
	public double msaCommission;
	public int msaCommissionId;
	public double agencyCommission;
	public int agencyCommissionId;
	public double aytCom;
	public int aytComId;
	/**
	 * diff and hwebCommission have no id partner, and currency is the only text field. The
	 * currency is stored as given, with no format check.
	 */
	public double diff;
	public double hwebCommission;
	public String currency;
	
	
	public double getAgencyCommission() {
		return agencyCommission;
	}
	public int getAgencyCommissionId() {
		return agencyCommissionId;
	}
	public double getAytCom() {
		return aytCom;
	}
	public int getAytComId() {
		return aytComId;
	}
	public String getCurrency() {
		return currency;
	}
	public double getDiff() {
		return diff;
	}
	public double getHwebCommission() {
		return hwebCommission;
	}
	public double getLocalCroCom() {
		return localCroCom;
	}
	public int getLocalCroComId() {
		return localCroComId;
	}
	public double getMsaCommission() {
		return msaCommission;
	}
	public int getMsaCommissionId() {
		return msaCommissionId;
	}
	public double getRemoteCroCom() {
		return remoteCroCom;
	}
	public int getRemoteCroComId() {
		return remoteCroComId;
	}
	public void setAgencyCommission(double agencyCommission) {
		this.agencyCommission = agencyCommission;
	}
	public void setAgencyCommissionId(int agencyCommissionId) {
		this.agencyCommissionId = agencyCommissionId;
	}
	public void setAytCom(double aytCom) {
		this.aytCom = aytCom;
	}
	public void setAytComId(int aytComId) {
		this.aytComId = aytComId;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public void setDiff(double diff) {
		this.diff = diff;
	}
	public void setHwebCommission(double hwebCommission) {
		this.hwebCommission = hwebCommission;
	}
	public void setLocalCroCom(double localCroCom) {
		this.localCroCom = localCroCom;
	}
	public void setLocalCroComId(int localCroComId) {
		this.localCroComId = localCroComId;
	}
	public void setMsaCommission(double msaCommission) {
		this.msaCommission = msaCommission;
	}
	public void setMsaCommissionId(int msaCommissionId) {
		this.msaCommissionId = msaCommissionId;
	}
	public void setRemoteCroCom(double remoteCroCom) {
		this.remoteCroCom = remoteCroCom;
	}
	public void setRemoteCroComId(int remoteCroComId) {
		this.remoteCroComId = remoteCroComId;
	}
}
