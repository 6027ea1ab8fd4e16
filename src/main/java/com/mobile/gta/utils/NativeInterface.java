/*
 * Holds static entry points, kept through shrinking, that native game code calls into Java. Most
 * of them read or change EGL state stored on GameActivity.currentInstance, so that instance must
 * exist before they are called. The graphics calls expect an order: initGraphics builds the
 * display, config, context and window surface; makeCurrent binds them; swapBuffers presents frames
 * after a skip count; unMakeCurrent releases the binding. Other methods handle vibration, return
 * paths and localized text as windows-1251 bytes, pass graphics presets through shared
 * preferences, and post exit or WebView events to the UI thread.
 */
package com.mobile.gta.utils;

import dialogs.DialogTask;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.EGL14;
import android.os.Build;
import android.os.Trace;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.SurfaceHolder;

import androidx.annotation.Keep;

import app.activity.ActivityTask;

import com.mobile.gta.GameActivity;
import com.mobile.gta.GameApp;

import io.sentry.android.core.F_2;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import notification.MessageResources;

import app.prefs.Preferences;

@Keep
public class NativeInterface {

	/**
	 * The service is looked up from the application context on each call and may be null on
	 * devices without one.
	 */
	private static Vibrator vibrator() {
		return (Vibrator) GameApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Keep
	public static void vibrate(int millis, int amplitude) {
		Vibrator vibrator = vibrator();
		// The amplitude is clamped to 1..255, so 300 becomes 255 and 0 or -1 becomes 1. A duration
		// of zero or less does nothing.
		if (vibrator != null && vibrator.hasVibrator() && millis > 0)
			vibrator.vibrate(VibrationEffect.createOneShot(millis, Math.max(1, Math.min(amplitude, 255))));
	}

	@Keep
	public static void cancelVibrate() {
		Vibrator vibrator = vibrator();
		if (vibrator != null) {
			vibrator.cancel();
		}
	}

	@Keep
	public static byte[] getGameDirectory() {
		// The native side receives a null array if windows-1251 is unsupported, because
		// stringToBytes returns null.
		return stringToBytes(GameActivity.currentInstance.dataPath);
	}

	@Keep
	public static byte[] getSettingsDirectory() {
		// The trailing slash is appended so native code can join file names directly.
		return stringToBytes(GameActivity.currentInstance.getFilesDir().getAbsolutePath() + "/");
	}

	// Number of frames that should be discarded after starting to draw on a newly created surface
	private static final int NUM_FRAMES_TO_WAIT = 1;

	/**
	 * The context is created only once and reused for later surfaces. A new window surface is made
	 * only while engineReady is false. Any early return in context setup leaves engineReady false,
	 * so a later call starts over.
	 */
	@Keep
	public static void initGraphics() {
		GameActivity instance = GameActivity.currentInstance;
		System.out.println("call initGraphics");
		if (instance.surfaceHolder != null) {
			if (instance.eglContext == null) {
				instance.egl = (EGL10) EGLContext.getEGL();

				// Get the display connection
				instance.eglDisplay = instance.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

				if (instance.eglDisplay == EGL10.EGL_NO_DISPLAY) {
					System.out.println("eglDisplay == EGL10.EGL_NO_DISPLAY");
					return;
				}
				int[] version = new int[2];
				if (!instance.egl.eglInitialize(instance.eglDisplay, version)) {
					System.out.println("Failed call eglInitialize");
					return;
				}
				// OpenGL ES 2 renderable, RGB565, 16-bit depth, no alpha and no stencil
				int[] configAttr = new int[]{
					EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
					EGL10.EGL_RED_SIZE, 5,
					EGL10.EGL_GREEN_SIZE, 6,
					EGL10.EGL_BLUE_SIZE, 5,
					EGL10.EGL_ALPHA_SIZE, 0,
					EGL10.EGL_DEPTH_SIZE, 16,
					EGL10.EGL_STENCIL_SIZE, 0,
					EGL10.EGL_NONE
				};

				EGLConfig[] configs = new EGLConfig[1];
				int[] numConfigs = new int[1];
				// Only one matching config is requested. numConfigs of 0 means nothing matched,
				// even when the call itself succeeds.
				if (!instance.egl.eglChooseConfig(instance.eglDisplay, configAttr, configs, 1, numConfigs) || numConfigs[0] == 0) {
					System.out.println("Failed call eglChooseConfig");
					return;
				}

				instance.eglConfig = configs[0];

				int[] ctxAttr = new int[] {
					EGL14.EGL_CONTEXT_CLIENT_VERSION, 3,
					EGL10.EGL_NONE
				};
				instance.eglContext = instance.egl.eglCreateContext(instance.eglDisplay, instance.eglConfig, EGL10.EGL_NO_CONTEXT, ctxAttr);
				if (instance.eglContext == null || instance.eglContext == EGL10.EGL_NO_CONTEXT) {
					System.out.println("eglContext is null or EGL10.EGL_NO_CONTEXT");
					// Cleared to null so that the next initGraphics call tries to create the
					// context again.
					instance.eglContext = null;
					return;
				}
			}
			if (!instance.engineReady) {
				System.out.println("Yes! Calling create surface");
				SurfaceHolder holder = instance.surfaceHolder;
				// The result is not checked here. It is only logged, together with the last EGL
				// error.
				instance.eglSurface = instance.egl.eglCreateWindowSurface(instance.eglDisplay, instance.eglConfig, holder, null);

				System.out.println("eglSurface: " + instance.eglSurface + ", err: " + instance.egl.eglGetError());

				// Query the size of the created surface
				int[] dims = new int[1];
				// The single-element array is reused for width and then height. Both are stored as
				// the pending surface size.
				instance.egl.eglQuerySurface(instance.eglDisplay, instance.eglSurface, EGL10.EGL_WIDTH, dims);
				instance.pendingWidth = dims[0];
				instance.egl.eglQuerySurface(instance.eglDisplay, instance.eglSurface, EGL10.EGL_HEIGHT, dims);
				instance.pendingHeight = dims[0];

				System.out.println("Done create EGL surface");
				System.out.println("Done creating surface");
			}
			instance.engineReady = true;
			// With NUM_FRAMES_TO_WAIT at 1, the first swapBuffers call after this returns true
			// without presenting.
			instance.framesToSkip = NUM_FRAMES_TO_WAIT;
		} else {
			System.out.println("InitGraphics failed, cachedSurfaceHolder is null");
		}
	}

	@Keep
	public static boolean swapBuffers() {
		GameActivity instance = GameActivity.currentInstance;
		// Each skipped frame decrements the counter and reports success, so the caller keeps
		// rendering without a swap.
		if (instance.framesToSkip > 0) {
			instance.framesToSkip--;
			System.out.println("swapBuffer wait");
			return true;
		}

		if (instance.eglSurface == null) {
			System.out.println("eglSurface is NULL");
			return false;
		}
		// Tracing is used only on API 29+ while tracing is enabled. Each exit path after a begin
		// has a matching end.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Trace.isEnabled()) {
			Trace.beginSection("swapBuffers Java");
		}
		if (!instance.egl.eglSwapBuffers(instance.eglDisplay, instance.eglSurface)) {
			System.out.println("eglSwapBuffer: " + instance.egl.eglGetError());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Trace.isEnabled()) {
				Trace.endSection();
			}
			return false;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Trace.isEnabled()) {
			Trace.endSection();
		}
		return true;
	}

	@Keep
	public static boolean makeCurrent() {
		GameActivity instance = GameActivity.currentInstance;
		if (instance.eglContext == null) {
			System.out.println("eglContext is NULL");
			return false;
		}
		if (instance.eglSurface == null) {
			System.out.println("eglSurface is NULL");
			return false;
		}
		if (!instance.egl.eglMakeCurrent(instance.eglDisplay, instance.eglSurface, instance.eglSurface, instance.eglContext)) {
			// eglMakeCurrent is retried once before failure is reported with the EGL error.
			if (!instance.egl.eglMakeCurrent(instance.eglDisplay, instance.eglSurface, instance.eglSurface, instance.eglContext)) {
				System.out.println("eglMakeCurrent err: " + instance.egl.eglGetError());
				return false;
			}
		}

		// On every successful bind, the vendor, extensions, renderer and version strings are
		// logged.
		if (instance.egl != null && instance.surfaceHolder != null) {
			GL11 gl = (GL11) instance.eglContext.getGL();
			String vendor = gl.glGetString(GL10.GL_VENDOR);
			String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
			String gl_renderer = gl.glGetString(GL10.GL_RENDERER);
			String gl_version = gl.glGetString(GL10.GL_VERSION);
			System.out.println("Vendor: " + vendor);
			System.out.println("Extensions " + extensions);
			System.out.println("Renderer: " + gl_renderer);
			System.out.println("GIVersion: " + gl_version);
		}
		return true;
	}

	@Keep
	public static boolean unMakeCurrent() {
		GameActivity instance = GameActivity.currentInstance;
		// This only unbinds the context and surface. It does not destroy them, so makeCurrent can
		// bind them again later.
		if (!instance.egl.eglMakeCurrent(instance.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)) {
			System.out.println("unMakeCurrent err: " + instance.egl.eglGetError());
			return false;
		}
		return true;
	}

	@Keep
	public static void exitGame() {
		// Skipped when no activity exists. Otherwise the task is posted to the UI thread.
		if (GameActivity.currentInstance != null)
			GameActivity.currentInstance.runOnUiThread(new ActivityTask(GameActivity.currentInstance, 4));
	}

	@Keep
	public static void callEventToWebView(String json) {
		// The event is delivered on the UI thread. The instance is not null-checked here.
		GameActivity.currentInstance.runOnUiThread(new DialogTask(json, 27));
	}

	@Keep
	public static int consumeGraphicsPreset() {
		SharedPreferences preferences = Preferences.getInstance().preferences;
		int pendingPreset = preferences.getInt("pendingGraphicsPreset", -1);
		if (pendingPreset != -1) {
			SharedPreferences.Editor editor = Preferences.getInstance().preferences.edit();
			editor.remove("pendingGraphicsPreset");
			editor.apply();
		}
		return pendingPreset;
	}

	@Keep
	public static void setGraphicsPreset(int preset) {
		SharedPreferences.Editor editor = Preferences.getInstance().preferences.edit();
		// This writes a different key from the one consumeGraphicsPreset reads, so setting it
		// leaves no pending preset.
		editor.putInt("currentGraphicsPreset", preset);
		editor.apply();
	}

	@Keep
	public static byte[] getLocalizedMessage(String messageKey) {
		final Map<?, ?> messageResIds = MessageResources.messageResIds;
		// A missing key is logged and the key itself is returned, encoded with the platform
		// default charset rather than windows-1251.
		Integer resId = (Integer) messageResIds.get(messageKey);
		if (resId == null) {
			F_2.p("LocalizationUtil", "unknown message key: " + messageKey);
			return messageKey.getBytes();
		}
		try {
			return GameApp.getInstance().getString(resId).getBytes("windows-1251");
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure during lookup or encoding yields an empty array rather than null.
			return new byte[0];
		}
	}

	private static byte[] stringToBytes(String s) {
		try {
			return s.getBytes("windows-1251");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Returns null rather than throwing, and callers pass that null on to native code.
			return null;
		}
	}
}
