/* Stand-in for the crash-reporting SDK's closeable resource type (a closeable or an executor). */
package io.sentry;

public interface p_2 {
}
