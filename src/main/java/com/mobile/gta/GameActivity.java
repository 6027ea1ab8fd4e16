/*
 * Runs a native game engine in a landscape, fullscreen activity whose root frame stacks a content
 * frame, a transparent WebView that loads a launcher page through an asset-routing client, and a
 * splash image. Lifecycle and input callbacks print a marker, update the paused, focus and resume
 * flags, and forward pause, resume and back to native methods only while the engineRunning and
 * engineReady flags allow it. A zero-width keyboard-height popup is shown after layout, detached
 * in onStop and reattached in onResume. The static currentInstance points at the live activity
 * from onCreate until onDestroy, which ends by killing the process.
 */
package com.mobile.gta;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.activity.ActivityTask;
import app.activity.ListenerHolder;
import app.activity.SystemUiListener;

import app.assets.AssetLoader;

import app.bridge.AnalyticsLogger;
import app.bridge.AssetPathHandler;
import app.bridge.BridgeWebViewClient;
import app.bridge.GameWebView;
import app.bridge.RouteEntry;
import app.bridge.WebBridge;

import app.helpers.AppHelper;
import app.helpers.AuthConstants;
import app.helpers.DeviceHelper;
import app.helpers.DispatchTask;
import app.helpers.MessageToaster;
import app.helpers.SessionHelper;
import app.helpers.StorageHelper;
import app.helpers.SupportUtils;
import app.helpers.UiUtils;
import app.helpers.WebUtils;

import app.download.DownloadStarter;

import app.files.PendingFile;

import com.mobile.gta.browser.WebViewNativeHelper;

import h.g_2;

import app.tasks.AppTask;

import java.io.File;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import n.z_2;

import notification.DisplayCutoutHelper;
import notification.InGameNotifier;
import notification.KeyboardHeightPopup;

import org.fmod.FMOD;

public class GameActivity extends g_2 {
   /**
    * Set in onCreate and cleared in onDestroy, so it is null before the first creation and after
    * destruction.
    */
   public static GameActivity currentInstance;
   /**
    * Absolute external files directory with a trailing slash; it stays null when external storage
    * is not mounted or the directory is unavailable.
    */
   public String dataPath;
   public z_2 splashView;
   public WebBridge webBridge;
   public KeyboardHeightPopup inputPopup = null;
   public FrameLayout rootLayout = null;
   public FrameLayout contentLayout = null;
   public EGL10 egl = null;
   public EGLSurface eglSurface = null;
   public EGLDisplay eglDisplay = null;
   public EGLContext eglContext = null;
   public EGLConfig eglConfig = null;
   public SurfaceHolder surfaceHolder = null;
   public final Object surfaceLock = new Object();
   public int pendingWidth = 0;
   public int pendingHeight = 0;
   /**
    * Last focus state seen while the engine was active; it starts false, so the first focus gain
    * with the engine active sends resumeEvent.
    */
   public boolean windowFocused = false;
   public boolean engineReady = false;
   public int framesToSkip = 0;
   /**
    * True from onPause until onResume; focus changes in that window are not forwarded, so a focus
    * loss then cannot send a second pauseEvent.
    */
   public boolean paused = false;
   public boolean librariesLoaded = false;
   public boolean engineRunning = false;
   /**
    * False until the first onResume finishes, so the return analytics event is skipped on the
    * first resume and sent on later ones.
    */
   public boolean resumedOnce = false;

   /**
    * Order matters here: dataPath and the landscape request come before super.onCreate, the root
    * frame becomes the content view before children are added, and the WebViewClient is installed
    * before the first loadUrl so that request goes through it.
    */
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      StringBuilder message = new StringBuilder();
      message.append("**** ");
      message.append("onCreate");
      message.append(" ****");
      System.out.println(message.toString());
      currentInstance = this;
      if (Environment.getExternalStorageState().equals("mounted")) {
         File externalFilesDir = this.getExternalFilesDir("");
         if (externalFilesDir == null) {
            System.out.println("externalFilesDir is null");
         } else {
            this.dataPath = externalFilesDir.getAbsolutePath() + "/";
         }
      }

      // Landscape is requested before super.onCreate.
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      super.onCreate(savedInstanceState);
      this.i().a(this, new ListenerHolder(this));
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      GameWebView webView = new GameWebView(this);
      WebView.setWebContentsDebuggingEnabled(false);

      WebSettings settings = webView.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setAllowFileAccess(true);
      settings.setAllowFileAccessFromFileURLs(true);
      settings.setAllowUniversalAccessFromFileURLs(true);
      settings.setTextZoom(100);
      // Pages are always fetched fresh.
      settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
      settings.setBuiltInZoomControls(true);
      settings.setSupportZoom(false);
      settings.setUseWideViewPort(true);
      settings.setDomStorageEnabled(true);
      settings.setMediaPlaybackRequiresUserGesture(false);
      // Color 0 is fully transparent ARGB, so whatever lies under the WebView in rootLayout shows
      // through wherever the page draws nothing.
      webView.setBackgroundColor(0);
      webView.setFocusable(true);
      webView.setFocusableInTouchMode(true);
      webView.setHapticFeedbackEnabled(false);
      // An elevation of 2 draws the WebView above siblings left at the default elevation of 0.
      webView.setZ(2.0F);
      this.webBridge = new WebBridge();
      // The bridge reports not ready until its webView is assigned below, and callback stays null
      // until the ActivityTask is installed after the page load starts.
      this.webBridge.ready = false;
      this.webBridge.callback = null;
      FrameLayout frame = new FrameLayout(this);
      this.rootLayout = frame;
      frame.setLayoutParams(params);
      this.setContentView(this.rootLayout);
      // Added before the WebView, so in child order the content frame sits beneath it; the same
      // params make both fill the root.
      frame = new FrameLayout(this);
      frame.setClickable(false);
      this.contentLayout = frame;
      this.rootLayout.addView(frame, params);
      this.rootLayout.addView(webView, params);
      this.webBridge.webView = webView;
      this.webBridge.ready = true;
      AnalyticsLogger.registerClass(UiUtils.class);
      AnalyticsLogger.registerClass(SupportUtils.class);
      AnalyticsLogger.registerClass(DeviceHelper.class);
      AnalyticsLogger.registerClass(WebUtils.class);
      AnalyticsLogger.registerClass(MessageToaster.class);
      AnalyticsLogger.registerClass(StorageHelper.class);
      AnalyticsLogger.registerClass(AuthConstants.class);
      AnalyticsLogger.registerClass(SessionHelper.class);
      AnalyticsLogger.registerClass(AppHelper.class);
      // A single route maps paths under /launcher/ to the asset handler; the loader and the bridge
      // go to the WebView client that serves the page.
      ArrayList routes = new ArrayList();
      AssetPathHandler assetHandler = new AssetPathHandler(this.webBridge.webView.getContext(), 0);
      routes.add(new RouteEntry(assetHandler, "/launcher/"));
      AssetLoader assetLoader = new AssetLoader(routes);
      this.webBridge.webView.setWebViewClient(new BridgeWebViewClient(this.webBridge, assetLoader));
      this.webBridge.webView.loadUrl("https://appassets.androidplatform.net/index.html");
      webView.addJavascriptInterface(this.webBridge, "AndroidWebView");
      this.webBridge.callback = new ActivityTask(this, 0);
      this.splashView = new z_2(this);
      this.splashView.setImageResource(R.drawable.splash);
      this.splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      this.rootLayout.addView(this.splashView, params);
      // Zero width, full height and a transparent background keep the popup invisible; with
      // adjust-resize its anchor view is laid out again when the keyboard opens or closes, and the
      // popup itself receives those global layout callbacks.
      KeyboardHeightPopup popup = new KeyboardHeightPopup(this);
      popup.activity = this;
      View anchor = new View(this);
      popup.anchorView = anchor;
      popup.setContentView(anchor);
      anchor.getViewTreeObserver().addOnGlobalLayoutListener(popup);
      popup.setBackgroundDrawable(new ColorDrawable(0));
      popup.setWidth(0);
      popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
      // The popup resizes when the keyboard opens.
      popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
      View root = this.rootLayout;
      if (!popup.isShowing()) {
         // Posted to root rather than run here, so the work runs from root's message queue after
         // onCreate returns; it is skipped if the popup is already showing.
         root.post(new DispatchTask(4, popup, root));
      }

      popup.hostActivity = this;
      this.inputPopup = popup;
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.hideSystemUi();
      this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiListener(this, 0));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         DisplayCutoutHelper.enableCutoutMode(this.getWindow().getAttributes());
      }

   }

   /**
    * Tear-down runs in a fixed order: drop the static handle, detach and dismiss the popup, close
    * FMOD, finish, call super, and last kill the process, which discards all static state so the
    * next launch starts a fresh process.
    */
   @Override
   public final void onDestroy() {
      StringBuilder message = new StringBuilder();
      message.append("**** ");
      message.append("onDestroy");
      message.append(" ****");
      System.out.println(message.toString());
      currentInstance = null;
      KeyboardHeightPopup popup = this.inputPopup;
      if (popup != null) {
         ViewTreeObserver observer = popup.anchorView.getViewTreeObserver();
         // Removing a listener from a dead ViewTreeObserver throws IllegalStateException, hence
         // the isAlive check.
         if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(popup);
         }

         popup.dismiss();
         this.inputPopup = null;
      }

      FMOD.close();
      this.finish();
      super.onDestroy();
      android.os.Process.killProcess(android.os.Process.myPid());
   }

   // Volume keys keep the default handling; media keys are left unhandled; menu and back skip
   // the default handling, and back goes to the engine once it is ready.
   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
         boolean handled = false;
         if (keyCode != KeyEvent.KEYCODE_MEDIA_REWIND && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
               && keyCode != KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            if (keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_BACK) {
               handled = super.onKeyDown(keyCode, event);
            }

            // super is never consulted for BACK, so handled is still false here; BACK with
            // engineReady true goes to pressBackEvent and returns true, while BACK before the
            // engine is ready returns false.
            if (this.engineReady && !handled && keyCode == KeyEvent.KEYCODE_BACK) {
               this.pressBackEvent();
               return true;
            }
         }

         return handled;
      }

      return super.onKeyDown(keyCode, event);
   }

   /**
    * Pause is sent when engineRunning alone is set, unlike resume in onResume, which also needs
    * engineReady.
    */
   @Override
   public final void onPause() {
      StringBuilder message = new StringBuilder();
      message.append("**** ");
      message.append("onPause");
      message.append(" ****");
      System.out.println(message.toString());
      super.onPause();
      this.paused = true;
      if (this.engineRunning) {
         this.pauseEvent();
      }

   }

   /**
    * Request 200 follows a storage request and 300 a microphone request; an empty grantResults, as
    * when the request is cancelled, counts as denied.
    */
   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      if (requestCode == 200) {
         String pendingUrl = DownloadStarter.pendingServerUrl;
         // Once granted, the download remembered earlier is started.
         if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            InGameNotifier.showNotification(4, GameApp.getInstance().getString(R.string.download_started));
            DownloadStarter.startDownload(DownloadStarter.pendingServerUrl, DownloadStarter.pendingListPath);
            return;
         }

         MessageToaster.show(GameApp.getInstance().getString(R.string.storage_permission_denied));
         return;
      }

      if (requestCode == 300) {
         (new Handler()).postDelayed(new AppTask(4), 300L);
         if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A grant sends a JavaScript event with no arguments; a denial logs an analytics event
            // with false and shows a notice.
            WebViewNativeHelper.sendJsEvent("1bb1a67a0135e86ec121d3ab1b7c9908", new Object[0]);
            return;
         }

         AnalyticsLogger.logEvent("d0043b74ed333f245e5edf68a667042f", Boolean.FALSE);
         InGameNotifier.showNotification(1, GameApp.getInstance().getString(R.string.microphone_permission_denied));
      }
   }

   @Override
   public final void onRestart() {
      StringBuilder message = new StringBuilder();
      message.append("**** ");
      message.append("onRestart");
      message.append(" ****");
      System.out.println(message.toString());
      super.onRestart();
   }

   /**
    * Clears paused, reattaches the keyboard popup if onStop dismissed it, settles any pending
    * file, logs a return event on every resume after the first, and resumes the engine when both
    * engine flags are set.
    */
   @Override
   public final void onResume() {
      StringBuilder message = new StringBuilder();
      message.append("**** ");
      message.append("onResume");
      message.append(" ****");
      System.out.println(message.toString());
      super.onResume();
      this.paused = false;
      KeyboardHeightPopup popup = this.inputPopup;
      if (popup != null) {
         View root = this.rootLayout;
         if (!popup.isShowing()) {
            // onStop took the listener off; removing first keeps the first resume at one listener.
            ViewTreeObserver observer = popup.anchorView.getViewTreeObserver();
            observer.removeOnGlobalLayoutListener(popup);
            observer.addOnGlobalLayoutListener(popup);
            root.post(new DispatchTask(4, popup, root));
         }
      }

      // A pending file whose path no longer exists only clears the flag; otherwise it is
      // processed.
      if (PendingFile.pending) {
         if (!PendingFile.getFile().exists()) {
            PendingFile.pending = false;
         } else {
            PendingFile.process();
         }
      }

      if (this.resumedOnce && this.webBridge != null) {
         AnalyticsLogger.logEvent("02182b41f5c28726edab941e5dc16126");
      }

      this.resumedOnce = true;
      if (this.engineReady && this.engineRunning) {
         this.resumeEvent();
         SurfaceHolder holder = this.surfaceHolder;
         if (holder != null) {
            // Keeps the screen on through the engine surface; skipped when no surface holder has
            // been set.
            holder.setKeepScreenOn(true);
         }
      }

   }

   /**
    * Detaches the popup's layout listener and dismisses it but keeps inputPopup, so onResume can
    * show it again.
    */
   @Override
   public final void onStop() {
      StringBuilder message = new StringBuilder();
      message.append("**** ");
      message.append("onStop");
      message.append(" ****");
      System.out.println(message.toString());
      super.onStop();
      KeyboardHeightPopup popup = this.inputPopup;
      if (popup != null) {
         ViewTreeObserver observer = popup.anchorView.getViewTreeObserver();
         if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(popup);
         }

         popup.dismiss();
      }

   }

   @Override
   public final void onWindowFocusChanged(boolean hasFocus) {
      // Only transitions are forwarded: with windowFocused true a focus loss sends pauseEvent,
      // with it false a gain sends resumeEvent, and a repeat of the same value sends nothing.
      // While paused or before the engine is active, the flag is left as it was.
      if (this.engineRunning && this.engineReady && !this.paused) {
         boolean wasFocused = this.windowFocused;
         if (wasFocused && !hasFocus) {
            this.pauseEvent();
         } else if (!wasFocused && hasFocus) {
            this.resumeEvent();
         }

         this.windowFocused = hasFocus;
      }

      super.onWindowFocusChanged(hasFocus);
      // System bars are hidden again on every focus gain, whatever the engine state.
      if (hasFocus) {
         this.hideSystemUi();
      }

   }

   // Immersive sticky fullscreen with hidden status and navigation bars.
   public final void hideSystemUi() {
      this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
   }

   /**
    * Implemented in native code; calling any of these before their library is loaded throws
    * UnsatisfiedLinkError.
    */
   public native void initEvent();

   public native void pauseEvent();

   public native void pressBackEvent();

   public native void resumeEvent();

   public native void setWindowSize(int width, int height);

   public native void touchEvent(int action, int pointerId, int x, int y);
}
