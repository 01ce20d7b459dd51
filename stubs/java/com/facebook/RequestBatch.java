// Stand-in for the Facebook SDK's RequestBatch: answers each request from the in-memory Graph now
// and calls the callbacks on the main thread after the call returns.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class RequestBatch {
	public interface Callback {
		void onBatchCompleted(RequestBatch batch);
	}

	private final Request[] requests;
	private final List<Callback> callbacks = new ArrayList<Callback>();

	public RequestBatch(Request... requests) {
		this.requests = requests;
	}

	public void addCallback(Callback callback) {
		callbacks.add(callback);
	}

	public void executeAsync() {
		final Response[] responses = new Response[requests.length];
		for (int i = 0; i < requests.length; i++) responses[i] = requests[i].execute();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (int i = 0; i < requests.length; i++) {
					if (requests[i].callback != null) requests[i].callback.onCompleted(responses[i]);
				}
				for (Callback callback : callbacks) callback.onBatchCompleted(RequestBatch.this);
			}
		});
	}
}
