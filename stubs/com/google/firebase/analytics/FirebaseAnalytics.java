/* Stand-in for the analytics service: it logs and keeps the events, and sends nothing. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();
    public final Recorder a = new Recorder();

    public static FirebaseAnalytics getInstance(Context context) {
        // The context is ignored here, unlike the library, which builds its shared instance from
        // it.
        return instance;
    }

    public static final class Recorder {
        public final ArrayList<String> names = new ArrayList<>();
        public final ArrayList<Bundle> params = new ArrayList<>();

        public synchronized void zzh(String name, Bundle bundle) {
            Log.i("Analytics", name + " " + bundle);
            names.add(name);
            params.add(bundle);
        }
    }
}
