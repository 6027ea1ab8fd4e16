package update;

import com.mobile.gta.GameApp;

import java.io.File;

/** The state of the app update download (page command 17). */
public final class UpdateManager {
    public static volatile boolean inProgress;
    public static volatile boolean failed;
    public static volatile boolean cancelled;
    public static volatile int retries;

    /** update.apk in the app's external files folder. */
    public static File getUpdateFile() {
        return new File(GameApp.getInstance().getExternalFilesDir(null), "update.apk");
    }
}
