package com.welvatec.b2c.service.models.constant;

/**
 * The contact data of the appData payload (JSON key contactInfo).
 */
public class ConstantContactInfoModel {

	public String name;
	public String phone;
	public String email;
	public String address;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getAddress() {
		return address;
	}

}
