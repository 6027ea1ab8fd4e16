package functions;

/**
 * A callback handed to a view; the receiver decides when it runs.
 */
public interface Callback {
}
