package app.tasks;

import android.content.Intent;

/** Handles an intent off the main thread; the messaging service that receives it hands itself in. */
public interface IntentHandler {
    void handleIntent(Intent intent);
}
