/*
 * Runs one command sent from the embedded web UI. Each handler instance holds a fixed command id,
 * and dispatch switches on that id, checks that the JSON argument array has exactly the expected
 * length, then reads typed arguments and acts on them. The branches report analytics events, show
 * in-game notifications, store graphics presets, post work to the current GameActivity's UI
 * thread, start file downloads and open external links. Command 19 stores session data in static
 * GameConfig fields, loads native libraries and loads the local web page; command 20 later reads
 * those same fields to send them to the page and to attach the game's drawing surface.
 */
package app.bridge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.activity.ActivityTask;
import app.tasks.AppTask;
import activity.SurfaceCallback;
import app.activity.SystemUiListener;
import app.download.DownloadStarter;
import helpers.BackgroundHelper;
import helpers.CacheHelper;
import app.helpers.DispatchTask;
import helpers.GameConfig;
import app.helpers.MessageToaster;
import helpers.NetworkHelper;
import app.helpers.SupportUtils;
import app.helpers.ViewUtils;
import app.helpers.WebUtils;
import notification.DeviceInfo;
import notification.DisplayCutoutHelper;
import notification.InGameNotifier;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobile.gta.GameActivity;
import com.mobile.gta.GameApp;
import com.mobile.gta.browser.WebViewNativeHelper;

import common.DownloadListener;

import io.sentry.protocol.E_2;
import io.sentry.y1_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.fmod.FMOD;
import org.json.JSONArray;
import org.json.JSONException;

import update.UpdateManager;

import handlers.RequestHandler;
import permissions.PermissionRequester;
import compat.ContextCompatHelper;
import downloader.RequestBuilder;
import app.assets.AssetLoader;
import transfer.DownloadRequest;
import json.JsonHelper;
import app.prefs.Preferences;

/**
 * The command id is the only field, so one instance per command can be reused for every call of
 * that command.
 */
public final class CefBridgeHandler {
    /**
     * Selects the switch branch in dispatch; ids 0 to 23 have their own branch, and any other
     * value reaches the default notification branch.
     */
    public final int commandId;

    public CefBridgeHandler(int commandId) {
        this.commandId = commandId;
    }

    /**
     * Every branch first requires an exact argument count and throws IllegalArgumentException
     * otherwise, so a wrong count is rejected before any side effect. Typed getters such as getInt
     * or getString throw JSONException when an element is missing or cannot be converted, and that
     * exception propagates to the caller.
     */
    public final void dispatch(JSONArray arg) throws JSONException {
        // Assigned from GameActivity.currentInstance only in the branches that need the activity.
        GameActivity activity;

        switch (this.commandId) {
        case 0:
            {
                // Expects the account id, transaction id, amount and payment type, in that order.
                if (!(arg.length() == 4)) {
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );
                }

                var accountId = arg.getInt(0);
                var transactionId = arg.getInt(1);
                var value = arg.getInt(2);
                var paymentType = arg.getString(3);
                Bundle params = new Bundle();

                // The amount arrives as an int and is widened to a double, so 150 is logged as
                // 150.0. Both ids are sent as decimal strings, and the currency is always the
                // fixed "RUB" code.
                params.putString("currency", "RUB");
                params.putDouble("value", value);
                params.putString("payment_type", paymentType);
                params.putString("transaction_id", String.valueOf(transactionId));
                params.putString("account_id", String.valueOf(accountId));
                // Logs a "purchase" event through the application's Firebase Analytics instance.
                FirebaseAnalytics.getInstance(GameApp.getInstance())
                    .a.zzh("purchase", params);
            }

            break;

        case 1:
            {
                if (!(arg.length() == 1))
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );

                var message = arg.getString(0);

                // Cases 1, 3 and 23 and the default branch all show their single string argument.
                // They differ only in the first value passed to showNotification: 3 here, 4 in
                // case 3, 1 in case 23 and 2 for unknown ids.
                InGameNotifier.showNotification(3, message);
            }

            break;

        case 2:
            {
                if (!(arg.length() == 0)) {
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );
                }

                // Logs a fixed event id with an empty string as its only payload.
                AnalyticsLogger.logEvent("9b1d2dd2178eee86c0adeb71bf93e9ba", "");
            }

            break;

        case 3:
            {
                if (!(arg.length() == 1)) {
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );
                }

                var message = arg.getString(0);

                InGameNotifier.showNotification(4, message);
            }

            break;

        case 4:
            {
                // Accepts only an empty argument array and has no further effect; case 11 behaves
                // the same way.
                if (!(arg.length() == 0)) {
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );
                }
            }

            break;

        case 5:
            {
                if (!(arg.length() == 1))
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );

                // The same preset id is written under two keys, pending and current, each through
                // its own editor. apply updates memory at once and writes to disk asynchronously.
                var presetId = arg.getInt(0);
                var settings = Preferences.getInstance();
                SharedPreferences.Editor editor = settings.preferences.edit();

                editor.putInt("pendingGraphicsPreset", presetId);
                editor.apply();

                settings = Preferences.getInstance();
                editor = settings.preferences.edit();

                editor.putInt("currentGraphicsPreset", presetId);
                editor.apply();
            }

            break;

        case 6:
            {
                if (!(arg.length() == 0)) {
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );
                }

                var settings = Preferences.getInstance();

                // Nothing is logged until case 5 has stored a preset at least once. Because of
                // this check, the -1 default of getInt is never the value that gets logged.
                if (settings.preferences.contains("currentGraphicsPreset")) {
                    settings = Preferences.getInstance();

                    int presetId =
                        settings.preferences.getInt("currentGraphicsPreset", -1);

                    AnalyticsLogger.logEvent("7f059e7320e8103adcac4cc51031d252", presetId);
                }
            }

            break;

        case 7:
            {
                if (!(arg.length() == 0)) {
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );
                }

                // Reports the value built by DeviceInfo.getDeviceInfo under a fixed event id.
                AnalyticsLogger.logEvent("47820d03eefd258b60dc9bafee32a731", DeviceInfo.getDeviceInfo());
            }

            break;

        case 8:
            {
                if (!(arg.length() == 2)) {
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );
                }

                // Expects an event name and a JSON object of parameters.
                var eventId = arg.getString(0);
                HashMap params = JsonHelper.toMap(arg.getJSONObject(1));
                // Colons become underscores, so "shop:open" is logged as "shop_open".
                var remappedEventId = eventId.replace(':', '_');
                Bundle analyticsParams = new Bundle();

                // Each value is turned into a string with String.valueOf, so the number 3 becomes
                // "3" and a null value becomes "null". An entry that fails, for example one whose
                // key is not a String, is printed and skipped, and the remaining entries are still
                // added.
                for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                    try {
                        analyticsParams.putString(
                            (String) entry.getKey(),
                            String.valueOf(entry.getValue())
                        );
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                FirebaseAnalytics.getInstance(GameApp.getInstance())
                    .a.zzh(remappedEventId, analyticsParams);
            }

            break;

        case 9:
            {
                if (!(arg.length() == 0)) {
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );
                }

                // The version name and code are fixed in the code here rather than read from the
                // installed package.
                var versionName = "0.46-apk";
                var versionCode = 46;

                AnalyticsLogger.logEvent("5f4bceeacb2bf0c4bdb9e048243742e9", versionName, versionCode);
            }

            break;

        case 10:
            {
                if (!(arg.length() == 0)) {
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );
                }

                // Falls back to "UNKNOWN" only if reading the ANDROID_ID setting throws. The
                // exception is swallowed, so the event is still logged.
                String deviceId = "UNKNOWN";

                try {
                    deviceId = Settings.Secure.getString(
                        GameActivity.currentInstance.getContentResolver(),
                        Settings.Secure.ANDROID_ID
                    );
                } catch (Exception ex) {
                }

                AnalyticsLogger.logEvent("d74b03536b781999ef9ecf11f8437ac5", deviceId);
            }

            break;

        case 11:
            {
                if (!(arg.length() == 0)) {
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );
                }
            }

            break;

        case 12:
            /* dispatched to main thread */
            {
                if (!(arg.length() == 1)) {
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );
                }

                // The id is forwarded only if it is exactly 64 lowercase hexadecimal characters
                // with nothing before or after. Anything else, including uppercase hex digits, is
                // dropped without an error.
                var virtualIdMd5 = arg.getString(0);

                if (virtualIdMd5 != null && virtualIdMd5.matches("^[a-f0-9]{64}$")) {
                    activity = GameActivity.currentInstance;
                    // The DispatchTask runs later on the activity's UI thread, not inside this
                    // call.
                    activity.runOnUiThread(
                        new DispatchTask(0, virtualIdMd5, activity)
                    );
                }
            }

            break;

        case 13:
            /* dispatched to main thread */
            {
                if (!(arg.length() == 0)) {
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );
                }

                activity = GameActivity.currentInstance;
                // Posts an ActivityTask built with argument 3 to the UI thread; case 14 does the
                // same with argument 2.
                activity.runOnUiThread(
                    new ActivityTask(activity, 3)
                );
            }

            break;

        case 14:
            /* dispatched to main thread */
            {
                if (!(arg.length() == 0)) {
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );
                }

                activity = GameActivity.currentInstance;
                activity.runOnUiThread(
                    new ActivityTask(activity, 2)
                );
            }

            break;

        case 15:
            {
                if (!(arg.length() == 1)) {
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );
                }

                var active = arg.getBoolean(0);

                // Stored globally and read back by case 16.
                GameConfig.active = active;
            }

            break;

        case 16:
            {
                if (!(arg.length() == 0)) {
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );
                }

                // These values are the ones case 19 stores. Before case 19 has run, they hold
                // whatever GameConfig starts with.
                var accountId = GameConfig.accountId;
                var userId = GameConfig.userId;
                var gameActive = GameConfig.active;
                var platform = "0.46-apk";

                AnalyticsLogger.logEvent("df11c8c0a2238d981b94df25d7eee42f", accountId, userId, gameActive, platform);
            }

            break;

        case 17:
            /* downloads update.apk from the given URL */
            {
                if (!(arg.length() == 1))
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );

                var url = arg.getString(0);

                // While inProgress is set, a second request is ignored. The failed, cancelled and
                // retry state is reset only when a new download actually starts.
                if (!UpdateManager.inProgress) {
                    UpdateManager.inProgress = true;
                    UpdateManager.failed = false;
                    UpdateManager.cancelled = false;
                    UpdateManager.retries = 0;

                    // An old update file is removed first. A failed delete is only printed, and
                    // the download still starts.
                    File updateFile = UpdateManager.getUpdateFile();

                    if (updateFile.exists()) {
                        try {
                            updateFile.delete();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Downloads into the same directory as the update file, under the fixed name
                    // "update.apk".
                    String parentDir = updateFile.getParent();

                    RequestBuilder builder = new RequestBuilder(20);

                    builder.url = url;
                    builder.directory = parentDir;
                    builder.fileName = "update.apk";
                    DownloadRequest request = builder.build();

                    // The RequestHandler is set on the request before start is called, and start
                    // receives a separate DownloadListener.
                    request.callback =
                        new RequestHandler(
                            request,
                            28
                        );

                    request.start(
                        new DownloadListener(18)
                    );
                }
            }

            break;

        case 18:
            {
                if (!(arg.length() == 2))
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );

                var serverUrl = arg.getString(0);
                var listPath = arg.getString(1);

                // Both strings are passed to DownloadStarter as given.
                DownloadStarter.startDownload(serverUrl, listPath);
            }

            break;

        case 19:
            /* stores the session data, loads the native libraries and loads the web UI */
            {
                if (!(arg.length() == 8))
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );

                // Argument order: user id, session token, account id, platform, build id, SDK
                // level, locale, max age.
                var userId = arg.getString(0);
                var sessionToken = arg.getString(1);
                int accountId = arg.getInt(2);

                var platform = arg.getString(3);
                int buildId = arg.getInt(4);
                int sdkLevel = arg.getInt(5);
                var locale = arg.getString(6);
                int maxAge = arg.getInt(7);

                // SupportUtils.enabled acts as a run-once latch. The first call stores the session
                // and loads the page; any later call is ignored, even if it carries different
                // session data.
                if (!SupportUtils.enabled) {
                    SupportUtils.enabled = true;
                    GameConfig.platform = platform;
                    GameConfig.buildId = buildId;
                    GameConfig.sdkLevel = sdkLevel;
                    GameConfig.locale = locale;
                    GameConfig.maxAge = maxAge;
                    GameConfig.userId = userId;
                    GameConfig.accountId = accountId;
                    GameConfig.sessionToken = sessionToken;

                    // The Sentry user is identified by the numeric account id as a string, not by
                    // the userId argument. It also gets the "{{auto}}" placeholder and is then
                    // passed to y1_2.h.
                    String userIdStr = String.valueOf(accountId);

                    E_2 sentryUser = new E_2();

                    sentryUser.d = "{{auto}}";

                    if (userIdStr != null) {
                        sentryUser.c = userIdStr;
                    }

                    y1_2.h(sentryUser);
                    activity = GameActivity.currentInstance;
                    // librariesLoaded keeps the native libraries from being loaded twice. The "L"
                    // variants of the FMOD libraries are tried first, and the plain ones are used
                    // if those fail to link. FMOD is initialised with the activity before the
                    // "core" library is loaded.
                    if (!activity.librariesLoaded) {
                        try {
                            System.loadLibrary("fmodL");
                            System.loadLibrary("fmodstudioL");
                        } catch (UnsatisfiedLinkError linkError) {
                            System.loadLibrary("fmod");
                            System.loadLibrary("fmodstudio");
                        }

                        FMOD.init(activity);
                        System.loadLibrary("core");
                        activity.librariesLoaded = true;
                    }

                    WebBridge bridge = activity.webBridge;
                    AppTask pageLoaded = new AppTask(3);

                    // The bridge is marked not ready, and the analytics class registry is cleared
                    // and refilled before the new page loads, so the registry holds exactly the
                    // eight classes below.
                    bridge.ready = false;
                    AnalyticsLogger.registered.clear();

                    AnalyticsLogger.registerClass(WebUtils.class);
                    AnalyticsLogger.registerClass(CacheHelper.class);
                    AnalyticsLogger.registerClass(GameConfig.class);
                    AnalyticsLogger.registerClass(SupportUtils.class);
                    AnalyticsLogger.registerClass(MessageToaster.class);
                    AnalyticsLogger.registerClass(ViewUtils.class);
                    AnalyticsLogger.registerClass(NetworkHelper.class);
                    AnalyticsLogger.registerClass(BackgroundHelper.class);

                    ArrayList<RouteEntry> pathHandlers = new ArrayList<RouteEntry>();
                    // Requests whose path starts with "/webView/" are served by an asset path
                    // handler. AssetLoader resolves requests through this route list, and the new
                    // WebViewClient uses it, with AppTask 3 as its page-loaded task.
                    AssetPathHandler assetHandler =
                        new AssetPathHandler(bridge.webView.getContext(), 1);

                    pathHandlers.add(
                        new RouteEntry(assetHandler, "/webView/")
                    );

                    AssetLoader resolver =
                        new AssetLoader(pathHandlers);

                    bridge.webView.setWebViewClient(
                        new BridgeWebViewClient(resolver, pageLoaded)
                    );
                    // appassets.androidplatform.net is the standard local domain for WebView asset
                    // loading, so the page is answered by the client above from the app's own
                    // files and not fetched over the network.
                    bridge.webView.loadUrl("https://appassets.androidplatform.net/index.html");
                }
            }

            break;

        case 20:
            /* passes the session data to the native side and attaches the game surface */
            {
                if (!(arg.length() == 0)) {
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );
                }

                activity = GameActivity.currentInstance;

                // Same ANDROID_ID lookup as case 10, falling back to "UNKNOWN" if it throws.
                String deviceId = "UNKNOWN";

                try {
                    deviceId = Settings.Secure.getString(
                        GameActivity.currentInstance.getContentResolver(),
                        Settings.Secure.ANDROID_ID
                    );
                } catch (Exception ex) {
                }

                // Sends the device id, the version code 46, the version name and the session
                // fields stored by case 19 to the web side, in this order, before initEvent is
                // called.
                WebViewNativeHelper.sendJsEventVarargs("2048abdab658c358c467631b300c00eb", deviceId);
                WebViewNativeHelper.sendJsEventVarargs("27a346fffb96bd3d51d45cd617ce0635", 46);
                WebViewNativeHelper.sendJsEventVarargs("0ec2c873fd5ddb1ce5e18df50088268d", "0.46-apk");
                WebViewNativeHelper.sendJsEventVarargs("fe4ef435ad8e81f63ba9b356ccc3fdf3", GameConfig.platform, GameConfig.buildId,
                    GameConfig.accountId, GameConfig.userId, GameConfig.sessionToken, GameConfig.sdkLevel);
                WebViewNativeHelper.sendJsEventVarargs("c96a80f2302176f055e131d48f1cfcb3", GameConfig.locale, GameConfig.maxAge);
                System.out.println("call initGame");
                activity.initEvent();

                // Each call creates a new full-screen SurfaceView that keeps the screen on while
                // visible and is made focusable so it can receive input.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                SurfaceView surfaceView = new SurfaceView(activity);

                surfaceView.setLayoutParams(layoutParams);
                surfaceView.setFocusable(true);
                surfaceView.setFocusableInTouchMode(true);

                SurfaceHolder holder = surfaceView.getHolder();

                holder.setKeepScreenOn(true);
                // The ActivityTask built with argument 1 starts on its own background thread
                // before the surface callback is registered and the view is attached.
                new Thread(new ActivityTask(activity, 1)).start();
                holder.addCallback(new SurfaceCallback(activity));
                activity.contentLayout.addView(surfaceView);
                // Switches the window to full screen, hides the system bars and installs a
                // listener for system UI visibility changes.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.hideSystemUi();
                activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    new SystemUiListener(activity, 1)
                );

                // Cutout handling is applied only from Android 9 (API 28), where display cutout
                // attributes exist.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    DisplayCutoutHelper.enableCutoutMode(activity.getWindow().getAttributes());
                }

                WindowManager windowManager = GameActivity.currentInstance.getWindowManager();
                Display defaultDisplay;

                // If there is no window manager, no display is read and the frame rate stays at
                // 60.
                if (windowManager != null) {
                    defaultDisplay = windowManager.getDefaultDisplay();
                } else {
                    defaultDisplay = null;
                }

                // Rounds the display refresh rate down to 60, 90 or 120
                int frameRate = 60;

                // Examples: 59.94 Hz rounds to 60 and stays 60, 75 Hz stays 60, 89.6 Hz rounds to
                // 90 and gives 90, and 144 Hz passes both checks and gives 120.
                if (defaultDisplay != null) {
                    int refreshRate = Math.round(defaultDisplay.getRefreshRate());

                    if (refreshRate >= 90) {
                        frameRate = 90;
                    }

                    if (refreshRate >= 120) {
                        frameRate = 120;
                    }
                }

                // Reports the chosen frame rate under a fixed event id.
                AnalyticsLogger.logEvent("dcdb38929c91cab47affaa0cbc606f50", frameRate);
            }

            break;

        case 21:
            {
                if (!(arg.length() == 0)) {
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );
                }

                // If microphone access is not granted, one event is sent with true and the
                // permission is requested with request code 300. If it is granted, a different
                // event is sent with no arguments and nothing is requested.
                var permissionResult =
                    ContextCompatHelper.checkSelfPermission(GameActivity.currentInstance, "android.permission.RECORD_AUDIO");

                if (!(permissionResult == PackageManager.PERMISSION_GRANTED)) {
                    WebViewNativeHelper.sendJsEvent("2dc51d5cad4d6ca361ebb4a3754b7bf4", new Object[]{Boolean.TRUE});
                    PermissionRequester.request(
                        GameActivity.currentInstance, new String[]{"android.permission.RECORD_AUDIO"}, 300
                    );
                } else {
                    WebViewNativeHelper.sendJsEvent("1bb1a67a0135e86ec121d3ab1b7c9908",
                        new Object[0]);
                }
            }

            break;

        case 22:
            /* opens the URL in an external app */
            {
                if (!(arg.length() == 1)) {
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );
                }

                var url = arg.getString(0);
                // ACTION_VIEW lets the system pick an app for the URI's scheme. If no app can
                // handle it, startActivity throws ActivityNotFoundException, which propagates out
                // of dispatch.
                var intent =
                    new Intent("android.intent.action.VIEW", Uri.parse(url));

                GameActivity.currentInstance.startActivity(intent);
            }

            break;

        case 23:
            {
                if (!(arg.length() == 1)) {
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );
                }

                var message = arg.getString(0);

                InGameNotifier.showNotification(1, message);
            }

            break;

        default:
            {
                // Any id not listed above ends here: an unknown command with one string shows a
                // notification, and with any other argument count it throws.
                if (!(arg.length() == 1)) {
                    throw new IllegalArgumentException(
                        "CEF: invalid argument count"
                    );
                }

                var message = arg.getString(0);

                InGameNotifier.showNotification(2, message);
            }

            break;
        }
    }
}
