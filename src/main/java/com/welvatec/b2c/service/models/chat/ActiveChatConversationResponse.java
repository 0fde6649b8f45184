/*
 * Pairs one ChatConversationModel with its list of ChatMessageModel entries as a result payload,
 * and the nested Response wraps that payload in the ResultExtendsModel envelope.
 */
package com.welvatec.b2c.service.models.chat;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.util.List;

public class ActiveChatConversationResponse {

	public ChatConversationModel conversation;
	/**
	 * The setter stores the caller's list by reference, so later changes to that list show up
	 * here; it stays null until set.
	 */
	public List<ChatMessageModel> messages;
	
	public ChatConversationModel getConversation() {
		return conversation;
	}
	
	public List<ChatMessageModel> getMessages() {
		return messages;
	}
	
	public void setConversation(ChatConversationModel conversation) {
		this.conversation = conversation;
	}
	
	public void setMessages(List<ChatMessageModel> messages) {
		this.messages = messages;
	}

	public static class Response extends ResultExtendsModel {

		public ActiveChatConversationResponse result;

		public ActiveChatConversationResponse getResult() {
			return result;
		}

		public void setResult(ActiveChatConversationResponse result) {
			this.result = result;
		}

	}

}
