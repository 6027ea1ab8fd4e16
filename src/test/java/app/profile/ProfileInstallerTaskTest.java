/*
 * Robolectric tests that drive the KIND_11 instance of ProfileInstallerTask, plus two instances
 * built from raw kinds, through module version resolution, component wrapping, key pair creation,
 * line paths, computed values and result logging. A stub ModuleLoaderContext supplies chosen
 * local, remote and staged versions so that each status outcome can be reached from plain numbers.
 */
package app.profile;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.RectF;
import android.util.Log;
import components.ComponentFactory;
import components.ComponentInfo;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.List;
import modules.ModuleLoaderContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTrace;
import status.ModuleStatus;

@RunWith(RobolectricTestRunner.class)
public class ProfileInstallerTaskTest {
    private final ProfileInstallerTask task = ProfileInstallerTask.KIND_11;

    /**
     * The stub answers loadVersion with the staged number when asked for staging and the remote
     * number otherwise; the Context passed through is null.
     */
    private ModuleStatus status(int local, int remote, int staged) {
        return task.resolveModuleStatus(null, "m", new ModuleLoaderContext() {
            public int getLocalVersion(Context c, String name) { return local; }
            public int loadVersion(Context c, String name, boolean staging) { return staging ? staged : remote; }
        });
    }

    @Test
    public void modulesComponentsKeysPathsAndFlags() throws Exception {
        // Local 2 below remote 5 gives status 1, and the staged 9 plays no part while the remote
        // version is known.
        ModuleStatus s = status(2, 5, 9);
        assertEquals(Arrays.asList(2, 5, 1), Arrays.asList(s.localVersion, s.remoteVersion, s.status));
        // Local 5 above remote 3 gives status -1.
        assertEquals(-1, status(5, 3, 9).status);
        // With local version 0 the reported remote version is the staged 9 rather than the remote
        // 3.
        assertEquals(9, status(0, 3, 9).remoteVersion);
        // With local 0 and staged 0 the status is 0.
        assertEquals(0, status(0, 3, 0).status);

        // The factory returns the innermost open trace section, so calling it shows which section
        // the wrapper opened around creation.
        ComponentFactory factory = () -> ShadowTrace.getCurrentSections().peekLast();
        ComponentInfo named = new ComponentInfo("Api", null, null, 1, 2, factory, null);
        ComponentInfo nameless = new ComponentInfo(null, null, null, 1, 2, factory, null);
        List<?> out = task.wrapComponents(() -> Arrays.asList(named, nameless));
        ComponentInfo wrapped = (ComponentInfo) out.get(0);
        // A named component comes back with a factory that runs inside a section named after it;
        // the nameless one is returned unchanged.
        assertEquals("Api", wrapped.factory.create());
        assertSame(nameless, out.get(1));

        assertEquals("RSA", ((KeyPairGenerator) task.createKeyPairGenerator("RSA", null)).getAlgorithm());
        RectF bounds = new RectF();
        // The path from (1, 2) to (5, 8) has bounds spanning exactly those two endpoints.
        ProfileInstallerTask.createLinePath(1, 2, 5, 8).computeBounds(bounds, true);
        assertEquals(new RectF(1, 2, 5, 8), bounds);

        // The type of the value depends on the kind: false for KIND_11, Integer 0 for kind 14 and
        // Long 0 for kind 29.
        assertEquals(false, task.computeValue());
        assertEquals(0, new ProfileInstallerTask(14).computeValue());
        assertEquals(0L, new ProfileInstallerTask(29).computeValue());
    }

    @Test
    public void logsResultsAndDiagnostics() {
        ShadowLog.clear();
        Exception error = new Exception("io");
        // Code 1 logs its result name, code 7 logs at error level with the passed throwable
        // attached, and the unknown code 99 logs an empty message.
        task.logResult(1, null);
        task.logResult(7, error);
        task.logResult(99, null);
        task.logDiagnostic();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        assertEquals("RESULT_INSTALL_SUCCESS", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("RESULT_IO_EXCEPTION", logs.get(1).msg);
        assertSame(error, logs.get(1).throwable);
        assertEquals("", logs.get(2).msg);
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", logs.get(3).msg);
    }
}
