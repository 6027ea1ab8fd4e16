package notification;

/**
 * Notification types 1 to 4 (error, info, warning, success) as ordinals 0 to 3.
 */
public abstract class NotificationType {
    public static int ordinal(int type) {
        return type - 1;
    }
}
