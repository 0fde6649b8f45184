/*
 * Read-only data holder for one agency: id, name, address, description, logo URL, star rating,
 * coordinates, featured flag, and lists of its users and comments.
 */
package com.welvatec.b2c.service.models.nearbyagency;

import java.util.List;

/**
 * One agency as listed nearby or shown in detail. Coordinates of 0 mean no position is known.
 */
public class AgencyModel
{
	/**
	 * A plain int, so 0 when not set.
	 */
	public int agencyId;
	public String name;
	public String address;
	public String description;
	public String agencyLogoUrl;
	/**
	 * A float, so fractional ratings such as 4.5 can be held.
	 */
	public float star;
	public double lat;
	public double lon;
	public boolean featured;
	/**
	 * Both lists are null until set, which differs from an empty list; check for null before
	 * iterating.
	 */
	public List<AgencyUserModel> agencyUsers;
	public List<AgencyCommentModel> agencyComments;

	public int getAgencyId()
	{
		return agencyId;
	}
	public String getName()
	{
		return name;
	}
	public String getAddress()
	{
		return address;
	}
	public String getDescription()
	{
		return description;
	}
	public String getAgencyLogoUrl()
	{
		return agencyLogoUrl;
	}
	public float getStar()
	{
		return star;
	}
	public double getLat()
	{
		return lat;
	}
	public double getLon()
	{
		return lon;
	}
	public boolean isFeatured()
	{
		return featured;
	}
	public List<AgencyUserModel> getAgencyUsers()
	{
		return agencyUsers;
	}
	public List<AgencyCommentModel> getAgencyComments()
	{
		return agencyComments;
	}
}
