/*
 * Value object for one notification. Equality compares category, message and title but ignores
 * durationMillis, so entries that differ only in duration count as duplicates.
 */
package notification;

import java.util.Objects;

public final class NotificationEntry {

    public final int category;
    public final long durationMillis;
    public final String message;
    public final String title;

    public NotificationEntry(String message, String title, int category, long durationMillis) {
        this.category = category;
        this.message = message;
        this.title = title;
        this.durationMillis = durationMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof NotificationEntry) {
                NotificationEntry entry = (NotificationEntry) obj;
                return category == entry.category
                        && message.equals(entry.message)
                        && title.equals(entry.title);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Category 0 hashes as null and any other category as category minus one. Equal entries
        // share a category, so their hashes still agree.
        return Objects.hash(
                category == 0 ? null : category - 1,
                message, title
        );
    }
}
