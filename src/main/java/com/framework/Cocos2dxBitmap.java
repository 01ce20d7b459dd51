package com.framework;

import android.content.Context;

/**
 * Keeps the context for the engine's bitmap calls.
 */
public class Cocos2dxBitmap {
	private static Context context;

	public static void setContext(Context context) {
		Cocos2dxBitmap.context = context;
	}
}
