/*
 * Request payload for posting a comment: target agency id, a BaseRequestModel, the comment text
 * and an int star value, each in a public field with a matching plain getter and setter.
 */
package com.welvatec.b2c.service.models.nearbyagency;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

import java.io.Serializable;

public class CreateCommentRequestModel implements Serializable
{
	public static final long serialVersionUID = 4150809142575581910L;
	
	public int agencyId;
	public BaseRequestModel baseRequest;
	public String comment;
	/**
	 * Stored as given with no bounds check; unset means 0.
	 */
	public int star;
	public int getAgencyId()
	{
		return agencyId;
	}
	public BaseRequestModel getBaseRequest()
	{
		return baseRequest;
	}
	public String getComment()
	{
		return comment;
	}
	public int getStar()
	{
		return star;
	}
	public void setAgencyId(int agencyId)
	{
		this.agencyId = agencyId;
	}
	public void setBaseRequest(BaseRequestModel baseRequest)
	{
		this.baseRequest = baseRequest;
	}
	public void setComment(String comment)
	{
		this.comment = comment;
	}
	public void setStar(int star)
	{
		this.star = star;
	}
	
}
