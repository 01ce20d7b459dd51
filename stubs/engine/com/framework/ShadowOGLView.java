// Part of the native engine's stand-in (see Engine).
package com.framework;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(OGLView.class)
public class ShadowOGLView extends ShadowGLSurfaceView {
	@Implementation
	protected void nativeSetPath(String pname) {
		Engine.call("nativeSetPath", pname);
	}

	@Implementation
	protected void nativeFBImage(FBActivity.FBData dat) {
		Engine.call("nativeFBImage", dat.uid, dat.pic);
	}
}
