// Stand-in for the Facebook SDK's Session: Facebook's sign-in can't be had here. Login succeeds at
// once, as if the user accepted; publish permission is granted when asked; closing logs out. Each
// state change calls the callbacks on the main thread.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	private static final String STATE_KEY = "com.facebook.Session.state";
	private static final String PERMISSIONS_KEY = "com.facebook.Session.permissions";
	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private final ArrayList<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * The previous active session is only replaced here, whereas the SDK closes it when another
	 * session becomes active.
	 */
	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * allowLoginUI is ignored, so the session always opens; the SDK with allowLoginUI false opens
	 * only from a cached token, and otherwise returns null without setting the active session.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		bundle.putSerializable(STATE_KEY, session.state);
		bundle.putStringArrayList(PERMISSIONS_KEY, session.permissions);
	}

	public static Session restoreSession(Context context, Object cachingStrategy, StatusCallback callback, Bundle bundle) {
		SessionState saved = (SessionState) bundle.getSerializable(STATE_KEY);
		if (saved == null) return null;
		Session session = new Session(context);
		session.state = saved;
		session.permissions.addAll(bundle.getStringArrayList(PERMISSIONS_KEY));
		session.addCallback(callback);
		return session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	/**
	 * There is no state check here, so a session that is already open or closed opens again; the
	 * SDK throws UnsupportedOperationException instead.
	 */
	public void openForRead(OpenRequest request) {
		addCallback(request.callback);
		setState(SessionState.OPENED);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		if (!isOpened()) throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not currently open.");
		permissions.addAll(request.permissions);
		setState(SessionState.OPENED_TOKEN_UPDATED);
	}

	public void closeAndClearTokenInformation() {
		permissions.clear();
		setState(SessionState.CLOSED);
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/** No login screen is ever started, so no result is this session's. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void setState(final SessionState newState) {
		state = newState;
		Handler main = new Handler(Looper.getMainLooper());
		for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			main.post(new Runnable() {
				public void run() {
					callback.call(Session.this, newState, null);
				}
			});
		}
	}
}
