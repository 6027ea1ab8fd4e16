/*
 * Robolectric tests for GameActivity and PaymentReturnActivity: launching loads the asset-served
 * page in a WebView behind a splash, and the tests then drive lifecycle changes, key presses and
 * permission answers to check what reaches the page as window.onAppEvent calls, the notifier,
 * toasts and started intents. Page is the test helper that launches the activity, runs the looper
 * and reads the last script sent to the page. InGameNotifier keeps its queue and current
 * notification in static fields, so each test starts by clearing them.
 */
package com.mobile.gta;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.download.DownloadStarter;
import app.files.PendingFile;

import java.io.File;
import java.util.Collections;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import notification.InGameNotifier;
import notification.KeyboardHeightPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import transfer.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * The page's URL on the appassets host, served by the WebViewClient from the app's assets.
     */
    private static final String PAGE = "https://appassets.androidplatform.net/index.html";

    @Before
    public void clearNotifications() {
        // Also called in the middle of a test so a later notification check sees only the new
        // message.
        InGameNotifier.queue.clear();
        InGameNotifier.currentNotification = null;
    }

    @Test
    public void launcherShowsThePageFromTheAppsAssetsBehindTheSplash() throws Exception {
        GameActivity activity = Page.start();
        WebView webView = activity.webBridge.webView;
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertSame(activity.webBridge, shadow.getJavascriptInterface("AndroidWebView"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(FLAG_KEEP_SCREEN_ON | FLAG_FULLSCREEN, flags & (FLAG_KEEP_SCREEN_ON | FLAG_FULLSCREEN));
        // The decor view's system UI flags must be 7942; later tests check the same value is
        // restored after focus returns and after a notification delay.
        assertEquals(7942, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertTrue(activity.inputPopup.isShowing());

        WebViewClient client = shadow.getWebViewClient();
        // The client answers the page URL from assets with content that defines window.onAppEvent,
        // and returns null for any other host so the WebView loads it normally.
        WebResourceResponse page = client.shouldInterceptRequest(webView, Page.request(PAGE, Collections.emptyMap()));
        assertTrue(new Scanner(page.getData()).useDelimiter("\\A").next().contains("window.onAppEvent"));
        assertNull(client.shouldInterceptRequest(webView, Page.request("https://example.org/index.html", Collections.emptyMap())));
        assertNotNull(activity.splashView);
        // The splash stays until the page reports it has finished loading.
        client.onPageFinished(webView, PAGE);
        assertNull(activity.splashView);
    }

    @Test
    public void keyboardHeightGoesToThePageAfterAStopToo() {
        ActivityController<GameActivity> controller = Page.launch();
        GameActivity activity = controller.get();
        // Going through stop and restart checks that the keyboard listener still works after the
        // activity returns.
        controller.pause().stop().restart().resume();
        Page.idle();
        KeyboardHeightPopup popup = activity.inputPopup;
        Rect frame = new Rect();
        popup.anchorView.getWindowVisibleDisplayFrame(frame);
        // Both bottoms are set 320 pixels below the visible frame, so the next layout pass reports
        // a keyboard height of 320.
        popup.landscapeBottom = popup.portraitBottom = frame.bottom + 320;
        popup.anchorView.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("window.onAppEvent(\"df25470c6a187322a79a3dc42ad6727b\", [320])", Page.lastScript(activity));
    }

    @Test
    public void resumeTellsThePageAndInstallsOrDropsThePendingUpdate() throws Exception {
        ActivityController<GameActivity> controller = Page.launch();
        GameActivity activity = controller.get();
        controller.pause().stop();
        // Stopping dismisses the input popup.
        assertFalse(activity.inputPopup.isShowing());
        File update = PendingFile.getFile();
        update.getParentFile().mkdirs();
        assertTrue(update.createNewFile());
        // An existing update file with the pending flag set makes the next resume notify the page
        // and start the package installer for it.
        PendingFile.pending = true;
        controller.restart().resume();
        assertTrue(Page.lastScript(activity).contains("02182b41f5c28726edab941e5dc16126"));
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());

        update.delete();
        PendingFile.pending = true;
        // With the file gone, resume only clears the pending flag.
        controller.pause().resume();
        assertFalse(PendingFile.pending);

        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        // Regaining window focus reapplies the full-screen flags that were reset to 0 above.
        activity.onWindowFocusChanged(true);
        assertEquals(7942, activity.getWindow().getDecorView().getSystemUiVisibility());
        controller.pause().stop().destroy();
        // Destroying clears the static current instance and leaves the activity finishing.
        assertNull(GameActivity.currentInstance);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesToTheEngineOnlyOnceItIsReady() {
        GameActivity activity = Page.start();
        // Before the engine is ready neither back nor play-pause is handled.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        Page.startGame(activity);
        activity.engineReady = true;
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void permissionAnswersReachTheDownloadTheEngineAndThePage() throws Exception {
        GameActivity activity = Page.start();
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Request code 200 is storage; a denial shows the storage toast.
        activity.onRequestPermissionsResult(200, new String[0], denied);
        assertEquals(activity.getString(R.string.storage_permission_denied), ShadowToast.getTextOfLatestToast());

        // Request code 300 is the microphone; a denial sends false to the page and queues an
        // in-game notification.
        activity.onRequestPermissionsResult(300, new String[0], denied);
        assertEquals("window.onAppEvent(\"d0043b74ed333f245e5edf68a667042f\", [false])", Page.lastScript(activity));
        assertEquals(activity.getString(R.string.microphone_permission_denied), InGameNotifier.currentNotification.message);
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        // After 300 ms the cleared system UI flags are set again.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(7942, activity.getWindow().getDecorView().getSystemUiVisibility());

        Page.startGame(activity);
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(300, new String[0], granted);

        clearNotifications();
        // With a local server URL pending, a storage grant starts the download and announces it;
        // the file list request then fails and its toast is awaited.
        DownloadStarter.pendingServerUrl = LocalServer.start();
        activity.onRequestPermissionsResult(200, new String[0], granted);
        assertEquals(activity.getString(R.string.download_started), InGameNotifier.currentNotification.message);
        String listFailed = activity.getString(R.string.file_list_failed);
        LocalServer.await(() -> listFailed.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paymentReturnBringsTheAppBack() {
        PaymentReturnActivity activity = Robolectric.buildActivity(PaymentReturnActivity.class).setup().get();
        // The return activity finishes at once and relaunches GameActivity with NEW_TASK and
        // RESET_TASK_IF_NEEDED; masking the flags ignores any others set.
        assertTrue(activity.isFinishing());
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), launch.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
        assertEquals(flags, launch.getFlags() & flags);
    }
}
