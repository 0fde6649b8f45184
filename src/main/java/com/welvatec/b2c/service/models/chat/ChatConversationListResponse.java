/*
 * Unlike the other responses, it extends ResultExtendsModel directly and puts a list of
 * ChatConversationModel in result, with no nested Response class.
 */
package com.welvatec.b2c.service.models.chat;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.util.List;

public class ChatConversationListResponse extends ResultExtendsModel{

	public List<ChatConversationModel> result;

	public List<ChatConversationModel> getResult() {
		return result;
	}

	public void setResult(List<ChatConversationModel> result) {
		this.result = result;
	}
	
	
}
