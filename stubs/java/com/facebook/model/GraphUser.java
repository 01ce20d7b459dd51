// Stand-in for the Facebook SDK's GraphUser (see GraphObject).
package com.facebook.model;

public class GraphUser extends GraphObject {
	public GraphUser(GraphObject user) {
		super(user.json);
	}

	public String getId() {
		return json.optString("id");
	}

	public String getFirstName() {
		return json.optString("first_name");
	}
}
