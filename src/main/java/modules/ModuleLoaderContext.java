package modules;

import android.content.Context;

/** The versions of a module, handed in by the module loader; 0 means none. */
public interface ModuleLoaderContext {
    int getLocalVersion(Context context, String moduleName);

    /** The remote version; forceStaging asks for the staged one. */
    int loadVersion(Context context, String moduleName, boolean forceStaging);
}
