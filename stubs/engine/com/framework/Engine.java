// Stand-in for the native game engine (not in this repository, not rebuilt): the Shadow* classes
// beside it take every `native` call of the app's classes and record it here, in order, as
// "name(arg, ...)", printing each line. nativeStr answers from `strings`, which a test or a run fills.
package com.framework;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Engine {
	public static final List<String> calls = new ArrayList<String>();
	public static final Map<Integer, String> strings = new HashMap<Integer, String>();

	static void call(String name, Object... args) {
		String line = name + "(";
		for (int i = 0; i < args.length; i++) {
			Object arg = args[i];
			if (arg instanceof int[]) arg = Arrays.toString((int[]) arg);
			if (arg instanceof float[]) arg = Arrays.toString((float[]) arg);
			line += (i > 0 ? ", " : "") + arg;
		}
		line += ")";
		synchronized (calls) {
			calls.add(line);
		}
		System.out.println("engine: " + line);
	}

	public static List<String> calls() {
		synchronized (calls) {
			return new ArrayList<String>(calls);
		}
	}

	public static void clear() {
		synchronized (calls) {
			calls.clear();
		}
		strings.clear();
	}
}
