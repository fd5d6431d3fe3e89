package com.d1.d1topic.myinterface;

public interface ChangeListener {
	
	public void changeComment(String user);
	
	public void changeCollection(String post);

}
