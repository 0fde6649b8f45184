/*
 * Gathers the device, app, locale and location details that the other request and chat models
 * embed as their baseRequest field. Every field is public and has a matching getter and setter
 * with no checks, so values pass through exactly as set.
 */
package com.welvatec.b2c.service.models.base;

import java.io.Serializable;

public class BaseRequestModel implements Serializable {

	/**
	 * Version id for Java serialization; changing it breaks reading of instances serialized before
	 * the change.
	 */
	public static final long serialVersionUID = -3057987135894976209L;
	public String deviceName;
	public String deviceOSVersion;
	/**
	 * Stored as free text rather than as the OperatingSystem enum, so any string is accepted;
	 * OperatingSystem.IOS.name() would give the string IOS.
	 */
	public String operatingSystem;
	public String androidId;
	public String locale;
	public String language;
	public String currency;
	public String appVersion;
	public String hash;
	public String appKey;
	public String localTimeZone;
	/**
	 * Primitive doubles default to 0.0, so an unset location cannot be told apart from real
	 * coordinates 0,0.
	 */
	public double lat, lon;

	public String getAndroidId() {
		return androidId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getCurrency() {
		return currency;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceOSVersion() {
		return deviceOSVersion;
	}

	public String getHash() {
		return hash;
	}

	public String getLanguage() {
		return language;
	}

	public double getLat() {
		return lat;
	}

	public String getLocalTimeZone() {
		return localTimeZone;
	}

	public String getLocale() {
		return locale;
	}

	public double getLon() {
		return lon;
	}

	public String getOperatingSystem() {
		return operatingSystem;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceOSVersion(String deviceOSVersion) {
		this.deviceOSVersion = deviceOSVersion;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLocalTimeZone(String localTimeZone) {
		this.localTimeZone = localTimeZone;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setOperatingSystem(String operatingSystem) {
		this.operatingSystem = operatingSystem;
	}

}
