// Stand-in for Facebook's Graph server: one small in-memory graph that a test or a run fills, and
// the answers that the SDK stand-in's requests and dialogs get from it.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Graph {
	/** The user: id, first_name. */
	public static JSONObject me = new JSONObject();
	/** Each friend: uid, first_name, is_app_user. */
	public static final List<JSONObject> friends = new ArrayList<JSONObject>();
	/** Score by user id. */
	public static final Map<String, Integer> scores = new HashMap<String, Integer>();
	/** Each app request: request_id, sender_uid, recipient_uid, data, message. */
	public static final List<JSONObject> requests = new ArrayList<JSONObject>();
	/** The parameters of each feed post and photo. */
	public static final List<Bundle> feed = new ArrayList<Bundle>();
	public static final List<Bundle> photos = new ArrayList<Bundle>();
	private static int lastId;

	public static void clear() {
		me = new JSONObject();
		friends.clear();
		scores.clear();
		requests.clear();
		feed.clear();
		photos.clear();
	}

	static Response answer(String path, Bundle params, HttpMethod method) throws JSONException {
		String myId = me.optString("id");
		JSONObject result = new JSONObject();
		JSONArray data = new JSONArray();
		if (method == HttpMethod.GET && path.equals("me")) return answer(me);
		if (method == HttpMethod.GET && path.equals("/fql")) {
			String q = params.getString("q", "");
			// Only the table name in q is looked at, so every friend comes back whole whatever the
			// SELECT list or WHERE clause says, whereas real FQL filters rows and returns only the
			// selected fields.
			if (q.contains("FROM user")) {
				for (JSONObject friend : friends) data.put(friend);
			} else if (q.contains("FROM apprequest")) {
				for (JSONObject r : requests) {
					if (r.optString("recipient_uid").equals(myId))
						data.put(new JSONObject().put("request_id", r.get("request_id"))
								.put("sender_uid", r.get("sender_uid")).put("data", r.optString("data")));
				}
			} else {
				return error("FQL table not known: " + q);
			}
			return answer(result.put("data", data));
		}
		// Any path ending in /scores gets every stored score, highest first, and each user's
		// "name" here is the first name, or "" for an id not in me or friends; the real API gives
		// the full name.
		if (method == HttpMethod.GET && path.endsWith("/scores")) {
			List<Map.Entry<String, Integer>> sorted = new ArrayList<Map.Entry<String, Integer>>(scores.entrySet());
			Collections.sort(sorted, new Comparator<Map.Entry<String, Integer>>() {
				public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
					return b.getValue() - a.getValue();
				}
			});
			for (Map.Entry<String, Integer> s : sorted) {
				JSONObject user = new JSONObject().put("id", s.getKey()).put("name", firstName(s.getKey()));
				data.put(new JSONObject().put("score", s.getValue()).put("user", user));
			}
			return answer(result.put("data", data));
		}
		if (method == HttpMethod.POST && path.equals("me/scores")) {
			scores.put(myId, Integer.valueOf(params.getString("score")));
			return answer(result.put("success", true));
		}
		if (method == HttpMethod.POST && path.equals("me/feed")) return answer(result.put("id", post(params)));
		if (method == HttpMethod.POST && path.equals("me/photos")) {
			photos.add(params);
			return answer(result.put("id", newId()));
		}
		if (method == HttpMethod.DELETE) {
			for (Iterator<JSONObject> it = requests.iterator(); it.hasNext();) {
				if (it.next().optString("request_id").equals(path)) {
					it.remove();
					return answer(result.put("success", true));
				}
			}
		}
		return error("Unknown path: " + method + " " + path);
	}

	/** A feed post; its id. */
	public static String post(Bundle params) {
		feed.add(params);
		return newId();
	}

	/** An app request from the user to each of the ids; its id. */
	public static String sendRequest(List<String> to, String data, String message) throws JSONException {
		String id = newId();
		for (String uid : to) {
			requests.add(new JSONObject().put("request_id", id + "_" + uid).put("sender_uid", me.optString("id"))
					.put("recipient_uid", uid).put("data", data).put("message", message));
		}
		return id;
	}

	static String newId() {
		return String.valueOf(++lastId);
	}

	private static String firstName(String uid) {
		if (uid.equals(me.optString("id"))) return me.optString("first_name");
		for (JSONObject friend : friends) {
			if (friend.optString("uid").equals(uid)) return friend.optString("first_name");
		}
		return "";
	}

	private static Response answer(JSONObject json) {
		return new Response(new GraphObject(json), null);
	}

	static Response error(String message) {
		return new Response(null, new FacebookRequestError(message));
	}
}
