package com.framework;

/**
 * A message that the static calls hand to the main thread's handlers.
 */
public class MsgBox {
	public String title;
	public String cont;
	public String arg;
	public int type;

	public MsgBox(String title, String cont, int type) {
		this.title = title;
		this.cont = cont;
		this.type = type;
	}

	public MsgBox(String cont, String title, String arg) {
		this.cont = cont;
		this.title = title;
		this.arg = arg;
	}
}
