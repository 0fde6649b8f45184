/*
 * Describes one chat message: text or a file URL with an int contentType, the conversation it
 * belongs to, its creation Date, the sender type as a String, a received flag and a status. It
 * embeds BaseRequestModel like ChatConversationModel, and ChatConversationModel.lastMessage and
 * ActiveChatConversationResponse.messages hold instances of it.
 */
package com.welvatec.b2c.service.models.chat;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

import java.io.Serializable;
import java.util.Date;

public class ChatMessageModel implements Serializable{

	/**
	 * Serialization version id; keep it fixed so serialized messages still deserialize.
	 */
	public static final long serialVersionUID = -6511554421170957362L;
	public BaseRequestModel baseRequest;
	public int messageId;
	public String contentText;
	public int contentType;
	public String contentFileUrl;
	/**
	 * Links back to ChatConversationModel.conversationId by value only; no object reference is
	 * kept.
	 */
	public int conversationId;
	/**
	 * The getter and setter pass around the same mutable Date object, so a change made through
	 * either side changes this message's date.
	 */
	public Date creationDate;
	public String senderUserType;
	/**
	 * The getter uses the is prefix, isMessageReceived, which bean-style mappers read as the
	 * property messageReceived.
	 */
	public boolean messageReceived;
	public int status;
	
	public BaseRequestModel getBaseRequest() {
		return baseRequest;
	}
	
	public String getContentFileUrl() {
		return contentFileUrl;
	}
	
	public String getContentText() {
		return contentText;
	}
	
	public int getContentType() {
		return contentType;
	}
	
	public int getConversationId() {
		return conversationId;
	}
	
	public Date getCreationDate() {
		return creationDate;
	}
	
	public int getMessageId() {
		return messageId;
	}

	public boolean isMessageReceived() {
		return messageReceived;
	}

	public String getSenderUserType() {
		return senderUserType;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setBaseRequest(BaseRequestModel baseRequest) {
		this.baseRequest = baseRequest;
	}
	
	public void setContentFileUrl(String contentFileUrl) {
		this.contentFileUrl = contentFileUrl;
	}
	
	public void setContentText(String contentText) {
		this.contentText = contentText;
	}
	
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
	
	public void setConversationId(int conversationId) {
		this.conversationId = conversationId;
	}
	
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
	
	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public void setMessageReceived(boolean messageReceived) {
		this.messageReceived = messageReceived;
	}

	public void setSenderUserType(String senderUserType) {
		this.senderUserType = senderUserType;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	
}
