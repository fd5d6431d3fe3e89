/*
 * Callback interface that hands a message string to whatever implements sendMessage.
 */
package com.d1.d1topic.myinterface;

public interface ChatMessage {

	public void sendMessage(String message);
	
}
