/*
 * Two platform constants; BaseRequestModel keeps operatingSystem as a plain String, not as this
 * enum.
 */
package com.welvatec.b2c.service.models.autenticate;

public enum OperatingSystem {
	IOS, ANDROID;
}
