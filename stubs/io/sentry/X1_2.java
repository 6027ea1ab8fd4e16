/* Stand-in for the crash-reporting SDK's event levels. */
package io.sentry;

public enum X1_2 {
    DEBUG, INFO, WARNING, ERROR, FATAL
}
