/*
 * Holds one comment record as plain public fields: numeric agency, user and comment identifiers,
 * the comment text, a star value, and a first name and surname. Each accessor reads or writes
 * exactly one field with no checks, so any int, including negatives, and any null string is kept
 * as given.
 */
package com.welvatec.b2c.service.models.nearbyagency;

import java.io.Serializable;

public class AgencyCommentModel implements Serializable
{
	public static final long serialVersionUID = 4637974024609714171L;

	public int agencyId;
	public int agencyUserId;
	public int assistantUserId;
	public String comment;
	public int commentId;
	public String name;
	/**
	 * No range is enforced here; an unset star stays 0, the int default.
	 */
	public int star;
	public String surname;
	public int getAgencyId()
	{
		return agencyId;
	}
	public int getAgencyUserId()
	{
		return agencyUserId;
	}
	public int getAssistantUserId()
	{
		return assistantUserId;
	}
	public String getComment()
	{
		return comment;
	}
	public int getCommentId()
	{
		return commentId;
	}
	public String getName()
	{
		return name;
	}
	public int getStar()
	{
		return star;
	}
	public String getSurname()
	{
		return surname;
	}
	public void setAgencyId(int agencyId)
	{
		this.agencyId = agencyId;
	}
	public void setAgencyUserId(int agencyUserId)
	{
		this.agencyUserId = agencyUserId;
	}
	public void setAssistantUserId(int assistantUserId)
	{
		this.assistantUserId = assistantUserId;
	}
	public void setComment(String comment)
	{
		this.comment = comment;
	}
	public void setCommentId(int commentId)
	{
		this.commentId = commentId;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public void setStar(int star)
	{
		this.star = star;
	}
	public void setSurname(String surname)
	{
		this.surname = surname;
	}	
}
