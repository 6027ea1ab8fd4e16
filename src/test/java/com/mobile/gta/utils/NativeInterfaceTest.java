/*
 * Drives the static NativeInterface calls against an activity launched by Page.start, covering
 * vibration, folder and message encodings, graphics calls with no GL surface, exit, and events
 * passed between engine and page. Paths and localized strings come back as windows-1251 byte
 * arrays, so the tests compare bytes rather than strings. The static calls reach the launched
 * activity as the current instance; one test clears that instance to check exit with none.
 */
package com.mobile.gta.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.mobile.gta.GameActivity;
import com.mobile.gta.Page;
import com.mobile.gta.R;
import com.mobile.gta.browser.WebViewNativeHelper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeInterfaceTest {
    @Test
    public void vibratesOnceAndCancels() {
        GameActivity activity = Page.start();
        Vibrator vibrator = (Vibrator) activity.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        NativeInterface.vibrate(0, 100);
        assertFalse(shadowOf(vibrator).isVibrating());
        NativeInterface.vibrate(200, 900);
        assertTrue(shadowOf(vibrator).isVibrating());
        NativeInterface.cancelVibrate();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void foldersAreWindows1251Paths() throws Exception {
        GameActivity activity = Page.start();
        // The game directory is the activity's dataPath, while the settings directory is the app's
        // internal files folder with a trailing slash.
        assertArrayEquals(activity.dataPath.getBytes("windows-1251"), NativeInterface.getGameDirectory());
        String settings = new String(NativeInterface.getSettingsDirectory(), "windows-1251");
        assertEquals(activity.getFilesDir().getAbsolutePath() + "/", settings);
    }

    @Test
    public void graphicsStepsEndInTheirOwnMessagesWithoutASurface() {
        GameActivity activity = Page.start();
        NativeInterface.initGraphics();
        // Robolectric gives no surface, so initGraphics leaves engineReady false and both
        // swapBuffers and makeCurrent report false.
        assertFalse(activity.engineReady);
        assertFalse(NativeInterface.swapBuffers());
        assertFalse(NativeInterface.makeCurrent());
        // framesToSkip of 1 makes one swapBuffers call return true and uses up the count, so the
        // call after it is false again.
        activity.framesToSkip = 1;
        assertTrue(NativeInterface.swapBuffers());
        assertFalse(NativeInterface.swapBuffers());
    }

    @Test
    public void exitGameFinishesTheActivityOnTheUiThread() {
        GameActivity activity = Page.start();
        NativeInterface.exitGame();
        Page.idle();
        assertTrue(activity.isFinishing());
        // With no current instance, exitGame must return without throwing.
        GameActivity.currentInstance = null;
        NativeInterface.exitGame();
    }

    @Test
    public void engineEventsReachThePage() {
        GameActivity activity = Page.start();
        NativeInterface.callEventToWebView("{\"name\":\"spawn\"}");
        Page.idle();
        // The JSON text is inserted unquoted as the argument of window.onEngineEvent, so it must
        // already be a valid script expression.
        assertEquals("window.onEngineEvent({\"name\":\"spawn\"})", Page.lastScript(activity));
    }

    @Test
    public void localizedMessagesAreWindows1251() throws Exception {
        GameActivity activity = Page.start();
        assertArrayEquals(activity.getString(R.string.net_connecting).getBytes("windows-1251"),
                NativeInterface.getLocalizedMessage("net_connecting"));
        // A key with no string resource comes back as its own name, in the platform's default
        // charset.
        assertArrayEquals("net_unknown".getBytes(), NativeInterface.getLocalizedMessage("net_unknown"));
    }

    @Test
    public void eventsToTheEngineTakeOnlyPlainValues() {
        // Command 19 is sent first, so that the engine is started before events are passed to it.
        Page.startGame(Page.start());
        WebViewNativeHelper.sendJsEvent("event", new Object[] {1, 2.5f, 3.5, "text", true});
        WebViewNativeHelper.sendJsEventVarargs("event", "text", 2);
        try {
            // Integer, Float, Double, String and Boolean pass in the calls above, but a Long is
            // refused with "Invalid method call".
            WebViewNativeHelper.addArgs(new Object[] {1L});
            fail();
        } catch (RuntimeException e) {
            assertEquals("Invalid method call", e.getMessage());
        }
    }
}
