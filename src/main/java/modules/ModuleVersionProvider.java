package modules;

import android.content.Context;

import status.NotificationStyle;

/** Chooses between the local and the remote version of a module. */
public interface ModuleVersionProvider {
    NotificationStyle resolveModuleStatus(Context context, String loaderName, ModuleLoaderContext loader);
}
