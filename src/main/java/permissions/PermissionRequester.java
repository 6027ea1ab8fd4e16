package permissions;

import android.app.Activity;

/**
 * Asks for runtime permissions; the answer arrives in the activity's onRequestPermissionsResult.
 */
public abstract class PermissionRequester {
    public static void request(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
