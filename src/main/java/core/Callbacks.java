package core;

/**
 * Start and finish notifications of a piece of work.
 */
public interface Callbacks {
    void onStart();

    void onFinish();
}
