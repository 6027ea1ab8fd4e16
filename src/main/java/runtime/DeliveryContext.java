/*
 * An immutable pair of a backend name and a priority.
 */
package runtime;

import delivery.DeliveryPriority;

/** Where events go: a backend, at a priority. */
public final class DeliveryContext {
    public final String backend;
    public final DeliveryPriority priority;

    public DeliveryContext(String backend, DeliveryPriority priority) {
        this.backend = backend;
        this.priority = priority;
    }

    /**
     * Returns a new context with the same backend and leaves the receiver unchanged.
     */
    public DeliveryContext withPriority(DeliveryPriority priority) {
        return new DeliveryContext(backend, priority);
    }

    @Override
    public String toString() {
        // Backend "b" at HIGHEST prints as "b (HIGHEST)".
        return backend + " (" + priority + ")";
    }
}
