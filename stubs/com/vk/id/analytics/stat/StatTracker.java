/*
 * Stand-in for the VK ID SDK's analytics tracker: no statistics service is reached; each event
 * it is given is kept, in order.
 */
package com.vk.id.analytics.stat;

import java.util.ArrayList;
import java.util.List;

public class StatTracker {
    /** The tracked events, each as the values it was sent with. */
    public final List<List<Object>> events = new ArrayList<>();
}
