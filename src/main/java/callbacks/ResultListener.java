package callbacks;

/** Told of an outcome: a text and whether it succeeded. */
public interface ResultListener {
    void onResult(String text, boolean success);
}
