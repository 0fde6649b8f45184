package com.welvatec.b2c.service.models.nearbyagency;

/**
 * An agency user as listed in the agency detail, with a short description.
 */
public class AgencyUserModel extends AgencyUserBaseModel
{
	public String description;

	public String getDescription()
	{
		return description;
	}
}
