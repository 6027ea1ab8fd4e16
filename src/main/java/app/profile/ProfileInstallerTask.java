/*
 * Collects several unrelated callback interfaces in one class. It builds key pair generators,
 * compares a module's local and remote versions into a status, logs profile installation results,
 * and returns values chosen by an integer kind. The kind is fixed at construction, and static
 * instances exist for kinds 11 through 29; computeValue switches on it to read one value from the
 * measurement library's internal accessor classes. The other methods ignore the kind and behave
 * the same for every instance.
 */
package app.profile;

import crypto.KeyPairGeneratorFactory;

import modules.ModuleLoaderContext;
import modules.ModuleVersionProvider;

import app.tasks.TaskCallback;

import android.content.Context;
import android.graphics.Path;
import android.util.Log;

import profiling.ProfileResultListener;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.internal.measurement.zzpi;
import com.google.android.gms.internal.measurement.zzqa;
import com.google.android.gms.internal.measurement.zzqm;
import com.google.android.gms.internal.measurement.zzqy;
import com.google.firebase.components.ComponentRegistrar;

import common.ProviderHook;
import common.ProviderRegistry;

import io.sentry.android.core.F_2;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.List;

import components.ComponentInfo;

import status.ModuleStatus;

public final class ProfileInstallerTask implements KeyPairGeneratorFactory, ModuleVersionProvider, ProfileResultListener, ProviderHook {
    public static ProfileInstallerTask sInstance;

    public static final ProfileInstallerTask KIND_11 = new ProfileInstallerTask(11);

    public static final ProfileInstallerTask KIND_12 = new ProfileInstallerTask(12);

    public static final ProfileInstallerTask KIND_13 = new ProfileInstallerTask(13);

    public static final ProfileInstallerTask KIND_14 = new ProfileInstallerTask(14);

    public static final ProfileInstallerTask KIND_15 = new ProfileInstallerTask(15);

    public static final ProfileInstallerTask KIND_16 = new ProfileInstallerTask(16);

    public static final ProfileInstallerTask KIND_17 = new ProfileInstallerTask(17);

    public static final ProfileInstallerTask KIND_18 = new ProfileInstallerTask(18);

    public static final ProfileInstallerTask KIND_19 = new ProfileInstallerTask(19);

    public static final ProfileInstallerTask KIND_20 = new ProfileInstallerTask(20);

    public static final ProfileInstallerTask KIND_21 = new ProfileInstallerTask(21);

    public static final ProfileInstallerTask KIND_22 = new ProfileInstallerTask(22);

    public static final ProfileInstallerTask KIND_23 = new ProfileInstallerTask(23);

    public static final ProfileInstallerTask KIND_24 = new ProfileInstallerTask(24);

    public static final ProfileInstallerTask KIND_25 = new ProfileInstallerTask(25);

    public static final ProfileInstallerTask KIND_26 = new ProfileInstallerTask(26);

    public static final ProfileInstallerTask KIND_27 = new ProfileInstallerTask(27);

    public static final ProfileInstallerTask KIND_28 = new ProfileInstallerTask(28);

    public static final ProfileInstallerTask KIND_29 = new ProfileInstallerTask(29);
    /**
     * Selects the computeValue branch; kinds without a branch, including 29, return zzpc.zzj().
     */
    public final int kind;

    public ProfileInstallerTask(int kind) {
        this.kind = kind;
    }

    /**
     * Builds a path holding a single straight segment from the start point to the end point.
     */
    public static Path createLinePath(float startX, float startY, float endX, float endY) {
        Path path = new Path();

        path.moveTo(startX, startY);
        path.lineTo(endX, endY);

        return path;
    }

    /**
     * Returns a new list in the same order. Each component with a non-null name is replaced by a
     * copy whose sixth constructor argument is a TaskCallback wrapping the name and the original
     * component; unnamed components are added unchanged.
     */
    public List wrapComponents(ComponentRegistrar requester) {
        var components = requester.getComponents();
        var wrappedComponents = new ArrayList<ComponentInfo>();

        for (ComponentInfo component : (List<ComponentInfo>) components) {
            String interfaceName = component.name;

            if (interfaceName != null) {
                var task = new TaskCallback(
                    3,
                    interfaceName,
                    component
                );

                component =
                    new ComponentInfo(
                        interfaceName,
                        component.type,
                        component.qualifier,
                        component.instantiation,
                        component.priority,
                        task,
                        component.extra);
            }

            wrappedComponents.add(component);
        }

        return wrappedComponents;
    }

    @Override
    public Object createKeyPairGenerator(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // With a null provider, the installed providers are searched in preference order for the
        // algorithm. Either path throws NoSuchAlgorithmException when the algorithm is
        // unavailable.
        if (provider == null)
            return KeyPairGenerator.getInstance(algorithm);
        else
            return KeyPairGenerator.getInstance(algorithm, provider);
    }

    @Override
    public ModuleStatus resolveModuleStatus(
        Context context,
        String loaderName,
        ModuleLoaderContext loader
    ) {
        var moduleStatus = new ModuleStatus();
        // The local version decides the flag passed to loadVersion: false when a local version
        // exists, and true when it is 0.
        var localVersion = loader.getLocalVersion(context, loaderName);

        moduleStatus.localVersion = localVersion;

        int remoteVersion;

        if (localVersion != 0) {
            remoteVersion = loader.loadVersion(context, loaderName, false);

            moduleStatus.remoteVersion = remoteVersion;
        } else {
            remoteVersion = loader.loadVersion(context, loaderName, true);

            moduleStatus.remoteVersion = remoteVersion;
        }

        // Status 0 means neither version exists. Otherwise the status is 1 when the local version
        // is lower than the remote one, and -1 when it is equal or higher. Examples: local 0 and
        // remote 5 gives 1, local 2 and remote 5 gives 1, local 3 and remote 3 gives -1, and local
        // 0 and remote 0 gives 0.
        if (moduleStatus.localVersion == 0) {
            if (remoteVersion == 0) {
                moduleStatus.status = 0;

                return moduleStatus;
            }
        } else {
            localVersion = moduleStatus.localVersion;
        }

        moduleStatus.status = !(localVersion >= remoteVersion) ? 1 : -1;

        return moduleStatus;
    }

    @Override
    public void logDiagnostic() {
        // Emits a fixed debug message and does nothing else.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void logResult(int resultCode, Object throwableOrNull) {
        String tag = "ProfileInstaller";
        String subTag = "";

        // Codes without a case here, such as 0 or 9, produce an empty message.
        switch (resultCode) {
        case 6:
            subTag = "RESULT_BASELINE_PROFILE_NOT_FOUND";
            break;
        case 7:
            subTag = "RESULT_IO_EXCEPTION";
            break;
        case 3:
            subTag = "RESULT_UNSUPPORTED_ART_VERSION";
            break;
        case 5:
            subTag = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
            break;
        case 2:
            subTag = "RESULT_ALREADY_INSTALLED";
            break;
        case 1:
            subTag = "RESULT_INSTALL_SUCCESS";
            break;
        case 4:
            subTag = "RESULT_NOT_WRITABLE";
            break;
        case 8:
            subTag = "RESULT_PARSE_EXCEPTION";
            break;
        case 10:
            subTag = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
            break;
        case 11:
            subTag = "RESULT_DELETE_SKIP_FILE_SUCCESS";
            break;
        default:
            subTag = "";
            break;
        }

        // Not-found, IO and parse results (6, 7 and 8) go to F_2.c with the second argument cast
        // to Throwable, so the caller must pass a Throwable or null for those codes. Every other
        // code is only debug-logged, and the second argument is ignored.
        if (resultCode == 6 ||
                resultCode == 7 ||
                resultCode == 8) {
            F_2.c(tag, subTag, (Throwable) throwableOrNull);
        } else {
            Log.d(tag, subTag);
        }
    }

    @Override
    public Object computeValue() {
        // Kinds 11 and 12 box a boolean. Kinds 14, 15, 18, 26 and 28 cast their value to int
        // before boxing, and the remaining kinds return the accessor's value as it is.
        switch (this.kind) {
        case 11:
            return new Boolean(
                zzpi.zza()
            );
        case 12:
            return new Boolean(
                zzqa.zza()
            );
        case 13:
            List
                providerHooks = ProviderRegistry.providers;

            return zzqy.zza();
        case 14:
            providerHooks = ProviderRegistry.providers;

            return (int) zzpc.zzal();
        case 15:
            providerHooks = ProviderRegistry.providers;

            return (int) zzpc.zzr();
        case 16:
            providerHooks = ProviderRegistry.providers;

            return zzpc.zzN();
        case 17:
            providerHooks = ProviderRegistry.providers;

            return zzpc.zzJ();
        case 18:
            providerHooks = ProviderRegistry.providers;

            return (int) zzpc.zzO();
        case 19:
            providerHooks = ProviderRegistry.providers;

            return zzpc.zzI();
        case 20:
            providerHooks = ProviderRegistry.providers;

            return zzpc.zzah();
        case 21:
            providerHooks = ProviderRegistry.providers;

            return zzpc.zzy();
        case 22:
            providerHooks = ProviderRegistry.providers;

            return zzpc.zzh();
        case 23:
            providerHooks = ProviderRegistry.providers;

            return zzpc.zzm();
        case 24:
            providerHooks = ProviderRegistry.providers;

            return zzpc.zzH();
        case 25:
            providerHooks = ProviderRegistry.providers;

            return zzqm.zze();
        case 26:
            providerHooks = ProviderRegistry.providers;

            return (int) zzpc.zzs();
        case 27:
            providerHooks = ProviderRegistry.providers;

            return zzpc.zzad();
        case 28:
            providerHooks = ProviderRegistry.providers;

            return (int) zzpc.zzp();
        }

        // Reached by kind 29 and by any kind outside 11 to 28.
        List
            providerHooks = ProviderRegistry.providers;

        return zzpc.zzj();
    }
}
