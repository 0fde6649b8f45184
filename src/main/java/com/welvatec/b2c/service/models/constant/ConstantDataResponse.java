/*
 * Groups an about-us model and a contact-info model into one object, and nests a Response type
 * over ResultExtendsModel whose result field carries that object as the payload.
 */
package com.welvatec.b2c.service.models.constant;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

public class ConstantDataResponse {

	/**
	 * Nested so the envelope and its payload share one name; result stays null until something
	 * assigns it.
	 */
	public static class Response extends ResultExtendsModel {
		public ConstantDataResponse result;

		public ConstantDataResponse getResult() {
			return result;
		}

		public void setResult(ConstantDataResponse result) {
			this.result = result;
		}
	}

	public ConstantAboutUsModel aboutUs;
	public ConstantContactInfoModel contactInfo;

	public ConstantAboutUsModel getAboutUs() {
		return aboutUs;
	}

	public ConstantContactInfoModel getContactInfo() {
		return contactInfo;
	}

	public void setAboutUs(ConstantAboutUsModel aboutUs) {
		this.aboutUs = aboutUs;
	}

	public void setContactInfo(ConstantContactInfoModel contactInfo) {
		this.contactInfo = contactInfo;
	}

}
