/*
 * Drives page commands by number through Page.send and checks their effects: analytics events,
 * in-game notifications, stored settings, answers scripted back to the page, started activities,
 * permission requests and errors captured by the crash reporter. Answers are read from the last
 * evaluated script, which takes the form window.onAppEvent("name", args), and event() strips that
 * wrapper. Setup clears the notifier's static queue and current entry and the app preferences,
 * because they outlive a test and would otherwise leak into the next one.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobile.gta.GameActivity;
import com.mobile.gta.Page;
import com.mobile.gta.utils.NativeInterface;
import com.vk.id.VKID;

import helpers.GameConfig;

import io.sentry.y1_2;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;

import notification.InGameNotifier;
import notification.NotificationEntry;

import org.fmod.FMOD;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowServiceManager;

import app.helpers.SupportUtils;
import app.prefs.Preferences;

@RunWith(RobolectricTestRunner.class)
public class PageCommandsTest {
    private GameActivity activity;

    @Before
    public void startApp() {
        activity = Page.start();
        InGameNotifier.queue.clear();
        InGameNotifier.currentNotification = null;
        Preferences.getInstance().preferences.edit().clear().commit();
    }

    /**
     * Asserts that the last script is an onAppEvent call for this name and returns the text
     * between the first ", " and the closing parenthesis. For example, window.onAppEvent("x", [2])
     * gives [2].
     */
    private String event(String name) {
        String script = Page.lastScript(activity);
        assertTrue(script, script.startsWith("window.onAppEvent(\"" + name + "\", "));
        return script.substring(script.indexOf(", ") + 2, script.length() - 1);
    }

    /**
     * Returns the newest error captured by the crash reporter's recorder. It throws when nothing
     * has been captured yet.
     */
    private Throwable lastError() {
        List<Throwable> errors = y1_2.b().errors;
        return errors.get(errors.size() - 1);
    }

    @Test
    public void purchaseAndCustomEventsGoToAnalytics() throws Exception {
        FirebaseAnalytics.Recorder recorder = FirebaseAnalytics.getInstance(activity).a;
        // Command 0 takes an account id, a transaction id, an amount and a payment type. The test
        // expects a purchase event in RUB with a double value and with both ids as strings.
        Page.send(activity, 0, 7, 42, 199, "card");
        Bundle purchase = recorder.params.get(recorder.params.size() - 1);
        assertEquals("purchase", recorder.names.get(recorder.names.size() - 1));
        assertEquals("RUB", purchase.getString("currency"));
        assertEquals(199.0, purchase.getDouble("value"), 0);
        assertEquals("card", purchase.getString("payment_type"));
        assertEquals("42", purchase.getString("transaction_id"));
        assertEquals("7", purchase.getString("account_id"));

        // Command 8 logs a custom event: the colon in its name becomes an underscore, and numeric
        // parameters arrive as strings.
        Page.send(activity, 8, "level:up", new JSONObject().put("stage", 3));
        assertEquals("level_up", recorder.names.get(recorder.names.size() - 1));
        assertEquals("3", recorder.params.get(recorder.params.size() - 1).getString("stage"));
    }

    @Test
    public void pageNotificationsTakeTheCommandsType() {
        // The expectations fix the category each command gives and the order in which entries
        // wait. One entry is shown with category 3, and the queue holds categories 4, 1 and 2,
        // headed by the entry with the "three" message.
        Page.send(activity, 1, "one");
        Page.send(activity, 3, "three");
        Page.send(activity, 23, "twenty-three");
        Page.send(activity, 24, "other");
        assertEquals(3, InGameNotifier.currentNotification.category);
        ArrayDeque<NotificationEntry> waiting = InGameNotifier.queue;
        assertEquals("three", waiting.peekFirst().message);
        int[] types = waiting.stream().mapToInt(entry -> entry.category).toArray();
        assertEquals("[4, 1, 2]", Arrays.toString(types));
    }

    @Test
    public void graphicsPresetIsStoredReadAndConsumedByTheEngine() {
        String before = Page.lastScript(activity);
        // While no preset is stored, command 6 sends nothing, so the last script stays the same.
        Page.send(activity, 6);
        assertEquals(before, Page.lastScript(activity));
        // Command 5 stores preset 2 in preferences, and command 6 then reports it to the page. The
        // engine can consume it once; the next consume call gives -1.
        Page.send(activity, 5, 2);
        SharedPreferences preferences = Preferences.getInstance().preferences;
        assertEquals(2, preferences.getInt("currentGraphicsPreset", -1));
        Page.send(activity, 6);
        assertEquals("[2]", event("7f059e7320e8103adcac4cc51031d252"));
        assertEquals(2, NativeInterface.consumeGraphicsPreset());
        assertEquals(-1, NativeInterface.consumeGraphicsPreset());
        // A preset set through the native interface is what command 6 reports next, in place of
        // the stored 2.
        NativeInterface.setGraphicsPreset(4);
        Page.send(activity, 6);
        assertEquals("[4]", event("7f059e7320e8103adcac4cc51031d252"));
    }

    @Test
    public void answersReachThePage() throws Exception {
        // Commands 2, 7, 9, 10 and 16 each answer with one event. Command 7 describes the device
        // by model, ABI, memory and GPU tier, and command 9 gives a version name and code.
        Page.send(activity, 2);
        assertEquals("[\"\"]", event("9b1d2dd2178eee86c0adeb71bf93e9ba"));
        Page.send(activity, 7);
        JSONObject device = new JSONArray(event("47820d03eefd258b60dc9bafee32a731")).getJSONObject(0);
        assertTrue(device.has("model") && device.has("abi") && device.has("memoryMb") && device.has("gpuTier"));
        Page.send(activity, 9);
        assertEquals("[\"0.46-apk\",46]", event("5f4bceeacb2bf0c4bdb9e048243742e9"));
        Page.send(activity, 10);
        assertNotNull(event("d74b03536b781999ef9ecf11f8437ac5"));
        GameConfig.accountId = 7;
        GameConfig.userId = "user-1";
        // The flag sent with command 15 is echoed by command 16 after the account id and user id,
        // followed by the version name.
        Page.send(activity, 15, true);
        Page.send(activity, 16);
        assertEquals("[7,\"user-1\",true,\"0.46-apk\"]", event("df11c8c0a2238d981b94df25d7eee42f"));
    }

    @Test
    public void telegramLoginOpensTheAppOrTheWebLink() {
        Application app = RuntimeEnvironment.getApplication();
        // The id is 64 hex characters. A value not of that form starts no activity.
        String id = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
        Page.send(activity, 12, "not-an-id");
        assertNull(shadowOf(app).getNextStartedActivity());
        // A valid id opens the Telegram app link and passes the id as its start parameter.
        Page.send(activity, 12, id);
        assertEquals("tg://resolve?domain=sample_login_helper&start=" + id,
                shadowOf(app).getNextStartedActivity().getData().toString());

        // With activity checking on, the app link has no handler, so the ActivityNotFoundException
        // goes to the crash reporter. Once a browser resolves the web link, the same command opens
        // that link.
        shadowOf(app).checkActivities(true);
        Page.send(activity, 12, id);
        assertTrue(lastError() instanceof ActivityNotFoundException);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/sample_login_helper?start=" + id));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        Page.send(activity, 12, id);
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void vkLoginFailureIsReportedAndToldToThePage() {
        // With the login library initialised normally, command 13 reports no error.
        int errors = y1_2.b().errors.size();
        Page.send(activity, 13);
        assertEquals(errors, y1_2.b().errors.size());
        // A failed init leaves command 13 reporting an IllegalStateException and answering the
        // page with false.
        VKID.initFailure = new IllegalStateException("no client");
        try {
            VKID.Companion.init(activity);
        } catch (IllegalStateException expected) {
        }
        Page.send(activity, 13);
        assertTrue(lastError() instanceof IllegalStateException);
        assertEquals("[false]", event("8a8226fc8e8171cccb778a91ff43254a"));
        VKID.Companion.init(activity);
    }

    @Test
    public void passwordLoginWithoutThePlatformServiceAnswersThroughTheFallback() {
        // Without the platform credential service, command 14 answers through the credentialError
        // event with code 1 and a message.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        Page.send(activity, 14);
        assertEquals("[1,\"No credentials available\"]", event("credentialError"));
    }

    @Test
    public void startGameStoresTheSessionOnceAndLoadsTheGamePage() {
        // The test expects startGame to copy the session into GameConfig, load the native
        // libraries, give the sound library the activity as its context, set the crash reporter
        // user to the account id and register eight classes with the analytics logger.
        Page.startGame(activity);
        assertEquals("user-1", GameConfig.userId);
        assertEquals("token", GameConfig.sessionToken);
        assertEquals(7, GameConfig.accountId);
        assertEquals(18, GameConfig.maxAge);
        assertTrue(activity.librariesLoaded);
        assertSame(activity, FMOD.context);
        assertEquals("7", y1_2.user.c);
        assertTrue(AnalyticsLogger.registered.contains(GameConfig.class));
        assertEquals(8, AnalyticsLogger.registered.size());
        // The bridge stays not ready until the web view client is told that the page finished
        // loading.
        assertFalse(activity.webBridge.ready);
        BridgeWebViewClient client = (BridgeWebViewClient) shadowOf(activity.webBridge.webView).getWebViewClient();
        // The first route of the page loader serves the /webView/ prefix.
        assertEquals("/webView/", client.loader.routes.get(0).prefix);
        client.onPageFinished(activity.webBridge.webView, "https://appassets.androidplatform.net/index.html");
        assertTrue(activity.webBridge.ready);

        // A second session sent with command 19 leaves the stored user as it was but still turns
        // support on.
        Page.send(activity, 19, "user-2", "other", 8, "android", 3, 35, "en", 21);
        assertEquals("user-1", GameConfig.userId);
        assertTrue(SupportUtils.enabled);
    }

    @Test
    public void initGameHandsTheSessionToTheEngineAndWaitsForTheSurface() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Page.startGame(activity);
        activity.webBridge.ready = true;
        // Command 20 answers with [60] and places a surface view first in the content layout. The
        // engine must not run before that surface exists.
        Page.send(activity, 20);
        assertEquals("[60]", event("dcdb38929c91cab47affaa0cbc606f50"));
        SurfaceView surface = (SurfaceView) activity.contentLayout.getChildAt(0);
        assertFalse(activity.engineRunning);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric has no real surface, so the test calls each registered holder callback by
        // hand, with an 800 by 480 size.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 800, 480);
        }
        assertSame(holder, activity.surfaceHolder);
        // The engine starts on another thread. The loop polls 100 times at 20 ms, about two
        // seconds, before the final assertion.
        for (int i = 0; i < 100 && !activity.engineRunning; i++) {
            Thread.sleep(20);
        }
        assertTrue(activity.engineRunning);
    }

    @Test
    public void microphoneIsAskedForOnlyWhenMissing() {
        Page.startGame(activity);
        ShadowActivity shadow = shadowOf(activity);
        // Command 21 asks for the microphone with request code 300 only while the permission is
        // missing. After the grant, the last request is still the same object, so no new one was
        // made.
        Page.send(activity, 21);
        assertEquals(300, shadow.getLastRequestedPermission().requestCode);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        Page.send(activity, 21);
        assertSame(asked, shadow.getLastRequestedPermission());
    }

    @Test
    public void openUrlStartsAView() {
        // Command 22 opens the given address with a view intent.
        Page.send(activity, 22, "https://example.org/news");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/news", view.getDataString());
    }

    @Test
    public void wrongArgumentCountsAndBadJsonAreReportedNotThrown() {
        // Three arguments are wrong for every command from 0 to 24. Each case is reported with the
        // same message instead of throwing.
        for (int command = 0; command <= 24; command++) {
            Page.send(activity, command, 1, 2, 3);
            assertEquals("CEF: invalid argument count", lastError().getMessage());
        }
        // A payload that is not JSON is reported as a JSONException. Page.idle runs pending work
        // first, so the call is handled before the check.
        activity.webBridge.call(1, "not json");
        Page.idle();
        assertTrue(lastError() instanceof JSONException);
    }
}
