// Part of the native engine's stand-in (see Engine).
package com.framework;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(OGLActivity.class)
public class ShadowOGLActivity extends ShadowActivity {
	@Implementation
	protected void nativeMsg(int res) {
		Engine.call("nativeMsg", res);
	}

	@Implementation
	protected String nativeStr(int type) {
		Engine.call("nativeStr", type);
		return Engine.strings.get(type);
	}
}
