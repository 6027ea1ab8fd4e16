package app.helpers;

/**
 * One of the classes the launcher page is registered with (AnalyticsLogger.registered).
 */
public abstract class AppHelper {
}
