/*
 * Describes one chat conversation: its id, the assistant user's id and name, the agency user as
 * both an id and an AgencyUserBaseModel, the latest ChatMessageModel, an unread count and a
 * status. It also embeds a BaseRequestModel, so one object carries device details alongside
 * conversation data. ChatConversationListResponse and ActiveChatConversationResponse both hold
 * instances of it.
 */
package com.welvatec.b2c.service.models.chat;

import com.welvatec.b2c.service.models.base.BaseRequestModel;
import com.welvatec.b2c.service.models.nearbyagency.AgencyUserBaseModel;

import java.io.Serializable;

public class ChatConversationModel implements Serializable{

	/**
	 * Serialization version id; keep it fixed so serialized conversations still match this class.
	 */
	public static final long serialVersionUID = 1929727129733862839L;
	
	public BaseRequestModel baseRequest;
	public int conversationId;
	public int assistantUserId;
	public String assistantUserName;
	public String assistantUserSurname;
	/**
	 * Kept alongside agencyUser; nothing here keeps the id and the object's own data in step, so
	 * each must be set separately.
	 */
	public int agencyUserId;
	public AgencyUserBaseModel agencyUser;
	/**
	 * Holds a whole ChatMessageModel, so serializing a conversation also serializes that message
	 * and its own baseRequest.
	 */
	public ChatMessageModel lastMessage;
	/**
	 * Primitive int fields read 0 when unset; the status codes are not defined in this class.
	 */
	public int numOfUnreadMessage;
	public int status;
	
	public AgencyUserBaseModel getAgencyUser() {
		return agencyUser;
	}
	
	public int getAgencyUserId() {
		return agencyUserId;
	}
	
	public int getAssistantUserId() {
		return assistantUserId;
	}
	
	public String getAssistantUserName() {
		return assistantUserName;
	}
	
	public String getAssistantUserSurname() {
		return assistantUserSurname;
	}
	
	public BaseRequestModel getBaseRequest() {
		return baseRequest;
	}
	
	public int getConversationId() {
		return conversationId;
	}
	
	public ChatMessageModel getLastMessage() {
		return lastMessage;
	}
	
	public int getNumOfUnreadMessage() {
		return numOfUnreadMessage;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setAgencyUser(AgencyUserBaseModel agencyUser) {
		this.agencyUser = agencyUser;
	}
	
	public void setAgencyUserId(int agencyUserId) {
		this.agencyUserId = agencyUserId;
	}
	
	public void setAssistantUserId(int assistantUserId) {
		this.assistantUserId = assistantUserId;
	}
	
	public void setAssistantUserName(String assistantUserName) {
		this.assistantUserName = assistantUserName;
	}
	
	public void setAssistantUserSurname(String assistantUserSurname) {
		this.assistantUserSurname = assistantUserSurname;
	}
	
	public void setBaseRequest(BaseRequestModel baseRequest) {
		this.baseRequest = baseRequest;
	}
	
	public void setConversationId(int conversationId) {
		this.conversationId = conversationId;
	}
	
	public void setLastMessage(ChatMessageModel lastMessage) {
		this.lastMessage = lastMessage;
	}
	
	public void setNumOfUnreadMessage(int numOfUnreadMessage) {
		this.numOfUnreadMessage = numOfUnreadMessage;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	
	
}
