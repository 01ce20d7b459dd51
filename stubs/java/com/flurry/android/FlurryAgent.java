// Stand-in for the Flurry analytics service: records each event with its parameters and logs it.
package com.flurry.android;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
	public static final List<SimpleEntry<String, Map<String, String>>> events =
			new ArrayList<SimpleEntry<String, Map<String, String>>>();

	public static void logEvent(String eventId) {
		logEvent(eventId, null);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		events.add(new SimpleEntry<String, Map<String, String>>(eventId, parameters));
		System.out.println("flurry " + eventId + " " + parameters);
	}
}
