/*
 * Callback interface for reporting a changed comment count and a changed collection state, both
 * passed as strings.
 */
package com.d1.d1topic.myinterface;

public interface ChangeListener {
	
	public void changeComment(String commentCount);
	
	public void changeCollection(String collectState);

}
