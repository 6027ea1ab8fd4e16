package common;

import java.util.concurrent.ExecutorService;

public final class Utils {
    /** prefix, from, middle, to: ("fromIndex: ", 5, 3, " > toIndex: ") gives "fromIndex: 5 > toIndex: 3". */
    public static String formatRange(String prefix, int from, int to, String middle) {
        return prefix + from + middle + to;
    }

    /** Closes an AutoCloseable or shuts an executor down; null is skipped. */
    public static void close(Object resource) throws Exception {
        if (resource instanceof AutoCloseable) {
            ((AutoCloseable) resource).close();
        } else if (resource instanceof ExecutorService) {
            ((ExecutorService) resource).shutdown();
        }
    }
}
