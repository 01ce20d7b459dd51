/*
 * Integer codes shared by the activity's message routing: the JMSG values name the request kinds,
 * HANDLEMSG values the handler message kinds, and DIALOGSEL the dialog button results.
 */
package com.framework;

public interface JConst {
	
	int JMSG_SHOWDLG_OK = 0;
	int JMSG_SHOWDLG_YESNO = 1;
	int JMSG_SHOWDLG_YESNOCLR = 2;	
	int JMSG_SHOWDLG_EXIT = 3;	
	int JMSG_SHOWDLG_ERR = 4;	
	int JMSG_SHOWDLG_BUY = 5;	
	int JMSG_OPENURL = 6;	
	int JMSG_BUYITEM = 7;	
	int JMSG_GAMEEXIT = 8;	

	int HANDLEMSG_SHOW_DIALOG = 1;
	int HANDLEMSG_OPEN_URL = 2;
	int HANDLEMSG_PURCHASE = 3;
	int HANDLEMSG_EXIT = 4;
	int HANDLEMSG_INAPP = 6;
	
	int DIALOGSEL_YES = 1;
	int DIALOGSEL_NO = 2;
	}
