/*
 * OpenGL surface view that renders through OGLRenderer and forwards input and lifecycle events to
 * it. Each event is copied into final locals on the UI thread and passed through queueEvent, so
 * the renderer and native code only see it on the GL thread. The screen size used is the display
 * size read once in initView.
 */
package com.framework;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

public class OGLView extends GLSurfaceView {
	
	private static OGLView mainView = null;

	private OGLRenderer renderer;
	
	/**
	 * Full display size in pixels from DisplayMetrics, passed to the renderer instead of the
	 * view's own size.
	 */
	int width;
	int height;
	
	private native void nativeSetPath(String pname);
	public native void nativeFBImage(FBActivity.FBData dat);

	public OGLView(Context context)
	{
		super(context);
		
		initView();
	}

	public OGLView(Context context, AttributeSet att)
	{
		super(context, att);
		
		initView();		
	}

	protected void initView()
	{
		DisplayMetrics dm = new DisplayMetrics();
		
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		
		width = dm.widthPixels;
		height = dm.heightPixels;
		
		renderer = new OGLRenderer();
		setRenderer(renderer);
		
		requestFocus();
		setFocusableInTouchMode(true);
		
		mainView = this;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		// Pointer ids and coordinates are copied into arrays now, because the Runnables run later
		// on the GL thread, after this MotionEvent may have been reused.
		final int pcnt = event.getPointerCount();
		
		final int ids[] = new int[pcnt];
		final float xs[] = new float[pcnt];
		final float ys[] = new float[pcnt];

		for(int i=0; i<pcnt; i++)
		{
			ids[i] = event.getPointerId(i);
			xs[i] = event.getX(i);
			ys[i] = event.getY(i);
		}
		
		// Masking drops the pointer index bits, so secondary pointer events match POINTER_DOWN and
		// POINTER_UP.
		switch(event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
		{
			// For the first touch, only pointer index 0 is reported, with the total pointer count.
			final int dn = event.getPointerId(0);
			final float xd = xs[0];
			final float yd = ys[0];
			
			queueEvent(new Runnable()
			{
				@Override
				public void run()
				{
					renderer.handleActionDown(dn, xd, yd, pcnt);
				}
			});
		}
			break;
		case MotionEvent.ACTION_MOVE:
			queueEvent(new Runnable()
			{
				@Override
				public void run()
				{
					renderer.handleActionMove(ids, xs, ys, pcnt);
				}
			});
			break;
		case MotionEvent.ACTION_UP:
		{
			final int up = event.getPointerId(0);
			final float xu = xs[0];
			final float yu = ys[0];
			
			queueEvent(new Runnable()
			{
				@Override
				public void run()
				{
					renderer.handleActionUp(up, xu, yu, pcnt);
				}
			});
		}
			break;
		case MotionEvent.ACTION_CANCEL:
			queueEvent(new Runnable()
			{
				@Override
				public void run()
				{
					renderer.handleActionCancel(ids, xs, ys, pcnt);
				}
			});
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		{
			// Shifting the raw action by ACTION_POINTER_INDEX_SHIFT yields the index of the
			// pointer that went down. That index is then turned into its id and coordinates.
			final int pdn_idx = (event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			final int pdn = event.getPointerId(pdn_idx);
			final float xdn = event.getX(pdn_idx);
			final float ydn = event.getY(pdn_idx);
			
			queueEvent(new Runnable()
			{
				@Override
				public void run()
				{
					renderer.handleActionDown(pdn, xdn, ydn, pcnt);
				}
			});
		}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		{
			final int pup_idx = (event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			final int pup = event.getPointerId(pup_idx);
			final float xup = event.getX(pup_idx);
			final float yup = event.getY(pup_idx);
			
			queueEvent(new Runnable()
			{
				@Override
				public void run()
				{
					renderer.handleActionUp(pup, xup, yup, pcnt);
				}
			});
		}
			break;
		}
		
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean r;
		
		switch(keyCode)
		{
			// Back is consumed here and sent to the renderer, so the system does not close the
			// activity. Other keys keep their default handling.
			case KeyEvent.KEYCODE_BACK:
				queueEvent(new Runnable()
				{
					@Override
					public void run()
					{
						renderer.handleKeyDown(keyCode);
					}
				});
				r = true;
				break;
			default:
				r = super.onKeyDown(keyCode, event);
				break;
		}
		
		return r;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Ignores w and h and reports the display size captured in initView.
		renderer.setSize(width, height);
	}
	
	public void setPath(String pname)
	{
		nativeSetPath(pname);
	}

	@Override
	public void onPause()
	{
		// Queued before super.onPause, so the pause handler is placed in the GL queue before the
		// render thread is paused.
		queueEvent(new Runnable()
		{
			@Override
			public void run()
			{
				renderer.handleOnPause();
			}
		});
		
		super.onPause();
	}


	public void onOGLResume()
	{
		// The GL thread is resumed first, so the queued handleOnResume can run on it.
		super.onResume();

		queueEvent(new Runnable()
		{
			@Override
			public void run()
			{
				renderer.handleOnResume();
			}
		});
		
		
	}
	
	/**
	 * Delivers the data to native code on the GL thread.
	 */
	public void onFBImage(final FBActivity.FBData dat)
	{
		queueEvent(new Runnable()
		{
			public void run()
			{
				nativeFBImage(dat);
			}
		});
		
	}

}
