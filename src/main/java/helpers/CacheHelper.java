package helpers;

/**
 * One of the classes the game page is registered with (AnalyticsLogger.registered).
 */
public abstract class CacheHelper {
}
