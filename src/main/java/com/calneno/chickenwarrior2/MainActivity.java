package com.calneno.chickenwarrior2;

import android.os.Bundle;

import com.framework.FBActivity;
import com.framework.OGLView;

/**
 * The start: shows the GL view and hands it, and the engine's writable path, on.
 */
public class MainActivity extends FBActivity {
	static {
		System.loadLibrary("game");
	}

	private OGLView view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		view = new OGLView(this);
		setContentView(view);
		setCurrView(view);
		view.setPath(getFilesDir().getAbsolutePath());
	}

	@Override
	protected void onPause() {
		super.onPause();
		view.onPause();
	}

	@Override
	protected void onOGLResume() {
		super.onOGLResume();
		view.onOGLResume();
	}
}
