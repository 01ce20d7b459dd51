/*
 * Bridges GLSurfaceView's renderer callbacks and the input handlers to static native engine entry
 * points, passing each argument through unchanged. Input handlers are meant to run on the GL
 * thread, where OGLView queues them. setSize has to be called before the surface is created,
 * because onSurfaceCreated and onSurfaceChanged both send the stored width and height; without it
 * the engine is given 0 by 0.
 */
package com.framework;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs on the GL thread: starts and draws the engine, and hands it the input that OGLView queues.
 */
public class OGLRenderer implements GLSurfaceView.Renderer {
	private int width;
	private int height;

	private static native void nativeInit(int w, int h);
	private static native void nativeResize(int w, int h);
	private static native void nativeRender();
	private static native void nativeTouchesBegin(int id, float x, float y, int count);
	private static native void nativeTouchesEnd(int id, float x, float y, int count);
	/**
	 * Move and cancel carry many pointers at once as parallel arrays of ids and coordinates, while
	 * begin and end carry a single pointer id with its count.
	 */
	private static native void nativeTouchesMove(int[] ids, float[] xs, float[] ys, int count);
	private static native void nativeTouchesCancel(int[] ids, float[] xs, float[] ys, int count);
	private static native void nativeKeyDown(int key);
	private static native void nativeOnPause();
	private static native void nativeOnResume();

	public void setSize(int w, int h) {
		width = w;
		height = h;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		nativeInit(width, height);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		// The w and h that GL passes are ignored; the engine is resized to whatever setSize last
		// stored.
		nativeResize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		nativeRender();
	}

	public void handleActionDown(int id, float x, float y, int count) {
		nativeTouchesBegin(id, x, y, count);
	}

	public void handleActionUp(int id, float x, float y, int count) {
		nativeTouchesEnd(id, x, y, count);
	}

	public void handleActionMove(int[] ids, float[] xs, float[] ys, int count) {
		nativeTouchesMove(ids, xs, ys, count);
	}

	public void handleActionCancel(int[] ids, float[] xs, float[] ys, int count) {
		nativeTouchesCancel(ids, xs, ys, count);
	}

	public void handleKeyDown(int key) {
		nativeKeyDown(key);
	}

	public void handleOnPause() {
		nativeOnPause();
	}

	public void handleOnResume() {
		nativeOnResume();
	}
}
