package notification;

/**
 * The colours and icon of a notification card.
 */
public final class NotificationStyle {
    public final int backgroundColor;
    public final int textColor;
    public final int iconRes;

    public NotificationStyle(int backgroundColor, int textColor, int iconRes) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.iconRes = iconRes;
    }
}
