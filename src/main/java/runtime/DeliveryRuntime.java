package runtime;

import android.util.Log;

/** The one delivery runtime of the process, with its uploader. */
public final class DeliveryRuntime {
    private static DeliveryRuntime instance;

    public final Uploader uploader = new Uploader();

    public static synchronized DeliveryRuntime getInstance() {
        if (instance == null) {
            instance = new DeliveryRuntime();
        }
        return instance;
    }

    /** Sends a context's events; no backend is set up here, so an upload is only logged. */
    public static final class Uploader {
        public void upload(DeliveryContext context, int attempt) {
            Log.i("DeliveryRuntime", "Upload to " + context + ", attempt " + attempt);
        }
    }
}
