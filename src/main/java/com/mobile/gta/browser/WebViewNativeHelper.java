/*
 * Collects Java values into native code one argument at a time, then asks native code to fire a
 * named JavaScript event with them. Each argument is matched by its exact boxed class, so a
 * subclass or any other type throws, and a null element fails at getClass. Doubles are narrowed to
 * float.
 */
package com.mobile.gta.browser;

public class WebViewNativeHelper {

	public static void addArgs(Object[] args) {
		for (Object arg : args) {
			if (arg.getClass() == Integer.class)
				addIntArg((Integer)arg);
			else if (arg.getClass() == Float.class)
				addFloatArg((Float)arg);
			else if (arg.getClass() == Double.class)
				addFloatArg(((Double)arg).floatValue());
			else if (arg.getClass() == String.class)
				addStringArg((String)arg);
			else if (arg.getClass() == Boolean.class)
				addBoolArg((Boolean)arg);
			else
				throw new RuntimeException("Invalid method call");
		}
	}

	public static void sendJsEvent(String eventName, Object[] arguments) {
		addArgs(arguments);
		// The two senders differ only in the boolean passed to the native trigger, false here and
		// true for the varargs form.
		triggerJsEventInternal(eventName, false);
	}

	public static void sendJsEventVarargs(String eventName, Object... arguments) {
		addArgs(arguments);
		triggerJsEventInternal(eventName, true);
	}

	private static native void addIntArg(int n);
	private static native void addFloatArg(float n);
	private static native void addStringArg(String s);
	private static native void addBoolArg(boolean b);
	private static native void triggerJsEventInternal(String eventName, boolean free);
}
