// Stand-in for the Facebook SDK's WebDialog: the user sends at once. A requests dialog sends an app
// request from the user to "to" (else to every friend); a feed dialog posts to the feed. Both
// answer from the in-memory Graph.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Graph;
import com.facebook.Session;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebDialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final String action;
	private final Bundle parameters;
	private final OnCompleteListener listener;

	WebDialog(String action, Bundle parameters, OnCompleteListener listener) {
		this.action = action;
		this.parameters = parameters;
		this.listener = listener;
	}

	/**
	 * The listener runs inside show(), before show() returns, whereas the SDK calls it only after
	 * the user acts on a shown dialog.
	 */
	public void show() {
		Bundle values = new Bundle();
		try {
			if (action.equals("apprequests")) {
				String to = parameters.getString("to");
				List<String> ids = new ArrayList<String>();
				if (to != null) ids.addAll(Arrays.asList(to.split(",")));
				else for (JSONObject friend : Graph.friends) ids.add(friend.optString("uid"));
				values.putString("request", Graph.sendRequest(ids, parameters.getString("data", ""), parameters.getString("message")));
			} else {
				values.putString("post_id", Graph.post(parameters));
			}
		} catch (Exception e) {
			listener.onComplete(null, new FacebookException(e.toString()));
			return;
		}
		listener.onComplete(values, null);
	}

	public static class Builder {
		private final String action;
		private final Bundle parameters;
		private OnCompleteListener listener;

		/**
		 * context and session are ignored here, so nothing checks that the session is open; the
		 * SDK throws FacebookException for a session that is not open.
		 */
		public Builder(Context context, Session session, String action, Bundle parameters) {
			this.action = action;
			this.parameters = parameters;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(action, parameters, listener);
		}
	}

	public static class RequestsDialogBuilder extends Builder {
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, session, "apprequests", parameters);
		}
	}
}
