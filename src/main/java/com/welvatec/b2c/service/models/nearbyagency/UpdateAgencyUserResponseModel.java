/*
 * Response wrapper that adds one AssistantUserModel as its result on top of ResultExtendsModel;
 * result stays null until set.
 */
package com.welvatec.b2c.service.models.nearbyagency;

import com.welvatec.b2c.service.models.autenticate.AssistantUserModel;
import com.welvatec.b2c.service.models.general.ResultExtendsModel;

public class UpdateAgencyUserResponseModel extends ResultExtendsModel
{
	public AssistantUserModel result;

	public AssistantUserModel getResult()
	{
		return result;
	}

	public void setResult(AssistantUserModel result)
	{
		this.result = result;
	}
}
