/*
 * Adapts a six-argument function interface to stat tracking. It casts five arguments to strings
 * and a JSONArray, ignores the fourth, and passes them with the stored tracker.
 */
package com.vk.id.analytics.stat;

import functions.SixArgFunction;

import org.json.JSONArray;

public final class TrackEventFunction implements SixArgFunction {
    public final StatTracker tracker;

    public TrackEventFunction(StatTracker statTracker) {
        this.tracker = statTracker;
    }

    @Override
    public final Object invoke(Object firstValue, Object secondValue, Object thirdValue, Object ignoredValue, Object jsonArray, Object lastValue) {
        return StatTracker$trackEvent$1$1.track(this.tracker, (String) firstValue, (String) secondValue, (String) thirdValue, (JSONArray) jsonArray, (String) lastValue);
    }
}
