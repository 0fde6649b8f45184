package com.welvatec.b2c.service.models.constant;

/**
 * The about-us text of the appData payload (JSON key aboutUs).
 */
public class ConstantAboutUsModel {

	public String title;
	public String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

}
