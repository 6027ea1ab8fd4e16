package modules;

import android.content.Context;

import status.ModuleStatus;

/** Chooses between the local and the remote version of a module. */
public interface ModuleVersionProvider {
    ModuleStatus resolveModuleStatus(Context context, String loaderName, ModuleLoaderContext loader);
}
