// Stand-in for the Facebook SDK's GraphObject: a JSON object of the in-memory Graph.
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {
	final JSONObject json;

	public GraphObject(JSONObject json) {
		this.json = json;
	}

	public Object getProperty(String propertyName) {
		return json.opt(propertyName);
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
