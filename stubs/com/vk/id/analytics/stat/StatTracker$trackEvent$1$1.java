/* Stand-in for the VK ID SDK's event sending step of StatTracker: hands the event to the tracker. */
package com.vk.id.analytics.stat;

import org.json.JSONArray;

import java.util.Arrays;

import kotlin.Unit;

public final class StatTracker$trackEvent$1$1 {
    public static Object track(StatTracker tracker, String first, String second, String third,
                               JSONArray events, String last) {
        tracker.events.add(Arrays.asList(first, second, third, events, last));
        return Unit.INSTANCE;
    }
}
