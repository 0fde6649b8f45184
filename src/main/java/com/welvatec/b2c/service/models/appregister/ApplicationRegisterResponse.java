/*
 * Holds a result payload of checkMode, authCode and applicationHash, and the nested Response
 * places it inside the fields inherited from ResultExtendsModel as the outer envelope. A reader
 * unwraps Response first, then calls getResult, which returns null when no result was set.
 */
package com.welvatec.b2c.service.models.appregister;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

public class ApplicationRegisterResponse {

	/**
	 * A plain int, so it reads 0 when nothing was set; the meaning of each value is not defined in
	 * this class.
	 */
	public int checkMode;
	public String authCode;
	public String applicationHash;

	public String getApplicationHash() {
		return applicationHash;
	}
	public String getAuthCode() {
		return authCode;
	}
	public int getCheckMode() {
		return checkMode;
	}
	public void setApplicationHash(String applicationHash) {
		this.applicationHash = applicationHash;
	}
	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}
	public void setCheckMode(int checkMode) {
		this.checkMode = checkMode;
	}

	public static class Response extends ResultExtendsModel {

		public ApplicationRegisterResponse result;

		public ApplicationRegisterResponse getResult() {
			return result;
		}
		public void setResult(ApplicationRegisterResponse result) {
			this.result = result;
		}

	}
}
