package helpers;

/**
 * The game session that the page hands over (commands 15, 16, 19) and the engine gets (20).
 */
public abstract class GameConfig {
    public static boolean active;
    public static int accountId;
    public static String userId;
    public static String sessionToken;
    public static String platform;
    public static int buildId;
    public static int sdkLevel;
    public static String locale;
    public static int maxAge;
}
