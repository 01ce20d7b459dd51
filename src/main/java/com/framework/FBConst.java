/*
 * Constants shared between native code and FBActivity: FB command codes dispatched by FBhandler,
 * PLATMSG codes passed to nativeFBMsg, and the texts used in request dialogs.
 */
package com.framework;

public interface FBConst {
	final String FBAPP_ID = "YOUR_FB_APP_ID";
	final String FBActivity_TAG = "FBActivity";
	final String GIFT_TITLE = "Gift";
	final String GIFT_MSG = "Gift Message";
	final String INVITE_TITLE = "Invite";
	final String INVITE_MSG = "Invite Message";
	
	final int FB_CHKLOGINSTATE = 0;
	final int FB_CLICKLOGIN = 1;
	/**
	 * Codes need not be in order; each must only be unique among the FB commands.
	 */
	final int FB_CHKFRIENDLIST = 3;
	final int FB_SETSCORE = 2;
	final int FB_CHKSCORELIST = 4;

	final int FB_CHKGIFTLIST = 5;
	final int FB_DELGIFT = 6;
	final int FB_SENDGIFT = 7;
	final int FB_SENDINVITE = 8;
	final int FB_SENDMSG = 9;
	final int FB_SENDINMSG = 10;
    final int FB_SENDPHOTO = 11;
    final int FB_SENDFEED = 12;
	
	final int PLATMSG_FB_LOGIN = 100;
	final int PLATMSG_FB_FRIEND = 101;
	final int PLATMSG_FB_SCORE = 102;
	final int PLATMSG_FB_GIFT = 103;
	final int PLATMSG_FB_INVATE = 104;
	final int PLATMSG_FB_GIFTDEL = 105;

	/**
	 * Width and height requested for profile pictures by DownPicTask.
	 */
	final int PIC_SIZE = 64;
}
