/*
 * Response carrying one assistant user profile in result beside what ResultExtendsModel supplies,
 * read and written by reference.
 */
package com.welvatec.b2c.service.models.profile;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

public class AssistantUserProfileResponse extends ResultExtendsModel
{
	public AssistantUserProfileModel result;

	public AssistantUserProfileModel getResult()
	{
		return result;
	}

	public void setResult(AssistantUserProfileModel result)
	{
		this.result = result;
	}

}
