/*
 * Stand-in for the support library's compat activity: a plain Activity whose back-press
 * dispatcher keeps the callbacks it is given.
 */
package h;

import android.app.Activity;

import app.activity.ListenerHolder;

import java.util.ArrayList;

public class g_2 extends Activity {
    private final Dispatcher dispatcher = new Dispatcher();

    public Dispatcher i() {
        return dispatcher;
    }

    /** The back-press dispatcher: keeps each callback with its owner. */
    public static final class Dispatcher {
        public final ArrayList<ListenerHolder> callbacks = new ArrayList<>();

        public void a(Object owner, ListenerHolder callback) {
            callbacks.add(callback);
        }
    }
}
