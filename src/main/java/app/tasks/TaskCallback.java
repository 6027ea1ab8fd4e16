package app.tasks;

/**
 * One callback for several owners, chosen by {@code kind}; which types first and second hold
 * depends on the kind.
 */
public final class TaskCallback {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
