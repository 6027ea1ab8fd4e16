/* Stand-in for the lifecycle library's process lifecycle owner: its registry keeps the observers. */
package androidx.lifecycle;

import java.util.ArrayList;

public final class ProcessLifecycleOwner {
    public static final ProcessLifecycleOwner i = new ProcessLifecycleOwner();
    public final Registry f = new Registry();

    public static final class Registry {
        public final ArrayList<t_2> observers = new ArrayList<>();

        public void a(t_2 observer) {
            observers.add(observer);
        }
    }
}
