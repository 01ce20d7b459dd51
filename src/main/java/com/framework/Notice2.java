package com.framework;

/**
 * Started by a type-2 alarm that SetNotification sets up; posts the message stored for it.
 */
public class Notice2 extends Notice1 {

	public static String m_msg;

	public static void ChangeMsg(String msg){
		m_msg = msg;
	}

	@Override
	public void makeNotice(){
		postNotice(m_msg);
	}
}
