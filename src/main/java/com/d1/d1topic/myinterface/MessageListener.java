/*
 * Callback interface that receives an Android Message object to handle.
 */
package com.d1.d1topic.myinterface;

import android.os.Message;

public interface MessageListener {
	
	public void handleMessage(Message msg);

}
