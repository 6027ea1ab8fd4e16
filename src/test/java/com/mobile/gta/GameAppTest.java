/*
 * Checks, under Robolectric, what starting the application sets up: the name recorded for its
 * onCreate, the crash-report tags, user and release, the shared preferences singleton, the sign-in
 * SDK instance and the app's registration as a process lifecycle observer. The first test reads
 * the state left by Robolectric's own creation of the app. The second makes sign-in setup throw
 * and calls onCreate again, to show that the error is reported and that the app is still added as
 * an observer. Both tests count observers around a removal or a re-creation, so each onCreate must
 * add the app once.
 */
package com.mobile.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.prefs.Preferences;

import com.vk.id.VKID;

import io.sentry.android.core.performance.f_2;
import io.sentry.android.core.performance.g_2;
import io.sentry.y1_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameAppTest {
    @Test
    public void startSetsUpReportingPreferencesSignInAndLifecycle() {
        GameApp app = (GameApp) RuntimeEnvironment.getApplication();
        g_2 span = f_2.b().e;
        assertEquals("com.mobile.gta.GameApp.onCreate", span.a);
        assertTrue(span.c > 0 && span.d >= span.c);
        // The tag follows the running process: "64" on a 64-bit process, "32" otherwise.
        assertEquals(android.os.Process.is64Bit() ? "64" : "32", y1_2.b().tags.get("bitness"));
        assertEquals("{{auto}}", y1_2.user.d);
        assertEquals("0.46-apk", y1_2.options.release);
        // assertSame rather than assertEquals: the Preferences singleton must hold the very
        // default SharedPreferences object of the app.
        assertSame(PreferenceManager.getDefaultSharedPreferences(app), Preferences.getInstance().preferences);
        assertNotNull(VKID.getInstance());
        LifecycleRegistry lifecycle = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        int observers = lifecycle.getObserverCount();
        // The count dropping by one proves that the app itself was registered as a lifecycle
        // observer.
        lifecycle.removeObserver(app);
        assertEquals(observers - 1, lifecycle.getObserverCount());
        // The app has been detached as an observer here, yet launching the activity must still
        // leave this breadcrumb.
        Page.start();
        assertTrue(y1_2.b().breadcrumbs.contains("GameActivity.resumed"));
    }

    @Test
    public void failedSignInSetupIsReportedAndStartGoesOn() {
        GameApp app = (GameApp) RuntimeEnvironment.getApplication();
        IllegalStateException failure = new IllegalStateException("no client");
        // With initFailure set, the next sign-in setup throws this exact instance, and the test
        // then looks for it among the reported errors.
        VKID.initFailure = failure;
        LifecycleRegistry lifecycle = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // The app is removed first, so that the observer added by onCreate can be counted from a
        // known base.
        lifecycle.removeObserver(app);
        int observers = lifecycle.getObserverCount();
        app.onCreate();
        assertTrue(y1_2.b().errors.contains(failure));
        assertEquals(observers + 1, lifecycle.getObserverCount());
        VKID.Companion.init(app);
    }
}
