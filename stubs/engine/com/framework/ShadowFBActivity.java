// Part of the native engine's stand-in (see Engine): FBData prints as uid/name/score[/me],
// FBGift as rid/uid/gift1/gift2.
package com.framework;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FBActivity.class)
public class ShadowFBActivity extends ShadowOGLActivity {
	@Implementation
	protected void nativeFBMsg(int kind, String value) {
		Engine.call("nativeFBMsg", kind, value);
	}

	@Implementation
	protected void nativeFBData(FBActivity.FBData dat, boolean fromScoreList) {
		Engine.call("nativeFBData", dat.uid + "/" + dat.name + "/" + dat.score + (dat.me ? "/me" : ""), fromScoreList);
	}

	@Implementation
	protected void nativeFBGift(FBActivity.FBGift dat) {
		Engine.call("nativeFBGift", dat.rid + "/" + dat.uid + "/" + dat.gift1 + "/" + dat.gift2);
	}
}
