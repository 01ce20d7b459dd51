// Stand-in for the Facebook SDK's Request: each request is answered from the in-memory Graph.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import org.json.JSONException;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				GraphUser user = response.getGraphObject() == null ? null : new GraphUser(response.getGraphObject());
				callback.onCompleted(user, response);
			}
		});
	}

	public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
		Bundle parameters = new Bundle();
		parameters.putString("message", message);
		return new Request(session, "me/feed", parameters, HttpMethod.POST, callback);
	}

	/**
	 * This returns nothing and answers the request on the calling thread before returning, whereas
	 * the SDK's executeAsync returns a RequestAsyncTask and does the call on a background thread.
	 */
	public void executeAsync() {
		executeBatchAsync(this);
	}

	public static void executeBatchAsync(Request... requests) {
		new RequestBatch(requests).executeAsync();
	}

	Response execute() {
		if (session == null || !session.isOpened()) return Graph.error("Session: no open session");
		try {
			return Graph.answer(graphPath, parameters, httpMethod);
		} catch (JSONException e) {
			return Graph.error(e.toString());
		}
	}
}
