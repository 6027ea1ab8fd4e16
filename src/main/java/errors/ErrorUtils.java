package errors;

/**
 * Error helpers.
 */
public final class ErrorUtils {
    /** Keeps secondary with primary, such as a close failure with the error that came first. */
    public static void addSuppressed(Throwable primary, Throwable secondary) {
        primary.addSuppressed(secondary);
    }
}
