/*
 * Stand-in for the crash-reporting SDK's static entry: it keeps the options, the scope's tags, the
 * user, the breadcrumbs and the reported errors, and sends nothing anywhere.
 */
package io.sentry;

import io.sentry.protocol.E_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class y1_2 {
    private static final y1_2 scope = new y1_2();
    public static t2_2 options;
    public static E_2 user;
    public final Map<String, String> tags = new HashMap<>();
    public final List<String> breadcrumbs = new ArrayList<>();
    public final List<Throwable> errors = new ArrayList<>();

    public static y1_2 b() {
        return scope;
    }

    public synchronized void q(H2_2 callback) {
        callback.a(this);
    }

    public static void h(E_2 user) {
        y1_2.user = user;
    }

    public static void addBreadcrumb(String message) {
        synchronized (scope) {
            scope.breadcrumbs.add(message);
        }
    }

    public static void captureException(Throwable error) {
        synchronized (scope) {
            scope.errors.add(error);
        }
    }
}
