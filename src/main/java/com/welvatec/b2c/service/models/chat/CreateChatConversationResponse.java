/*
 * Carries a success flag and a conversationId as a payload, wrapped by the nested Response in the
 * ResultExtendsModel envelope.
 */
package com.welvatec.b2c.service.models.chat;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

public class CreateChatConversationResponse {

	/**
	 * Defaults to 0 when unset, so a result that was never filled looks the same as success false
	 * with id 0.
	 */
	public int conversationId;
	public boolean success;
	
	public int getConversationId() {
		return conversationId;
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	public void setConversationId(int conversationId) {
		this.conversationId = conversationId;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Readers call getResult on this envelope; it returns null when the payload is absent.
	 */
	public static class Response extends ResultExtendsModel {

		public CreateChatConversationResponse result;

		public CreateChatConversationResponse getResult() {
			return result;
		}

		public void setResult(CreateChatConversationResponse result) {
			this.result = result;
		}

	}
	
}
