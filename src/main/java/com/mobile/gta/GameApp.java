/*
 * Initializes process-wide services once at application start. It stores the static instance,
 * configures reporting through io.sentry classes, tags the process bitness, puts the default
 * shared preferences into the Preferences singleton, initializes VK ID, starts a warm-up thread
 * and registers lifecycle observers. Uptime stamps taken at the start and end of onCreate go into
 * a shared span record only while its fields are still zero.
 */
package com.mobile.gta;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.annotation.Keep;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.LifecycleObserver;

import app.config.SentrySetup;
import support.CrashReporter;
import app.prefs.Preferences;
import app.tasks.ActivityCallbacks;

import com.vk.id.VKID;

import io.sentry.H2_2;
import app.tasks.AppTask;
import io.sentry.android.core.X_2;
import io.sentry.android.core.performance.f_2;
import io.sentry.android.core.performance.g_2;
import io.sentry.android.core.q_2;
import io.sentry.protocol.E_2;
import io.sentry.y1_2;

public class GameApp extends Application implements LifecycleObserver {
   public static GameApp instance;
   public final ActivityCallbacks lifecycleCallbacks = new ActivityCallbacks(this, 2);

   @Keep
   public static GameApp getInstance() {
      return instance;
   }

   @Override
   public final void onCreate() {
      long uptime = SystemClock.uptimeMillis();
      f_2 metrics = f_2.b();
      g_2 onCreateSpan = metrics.e;
      // The start time is written only while field c is still 0, so a value recorded earlier is
      // kept.
      if (onCreateSpan.c == 0L) {
         onCreateSpan.c(uptime);
         metrics.f(this);
      }

      super.onCreate();
      instance = this;
      Context context = getInstance();
      SentrySetup sentrySetup = new SentrySetup(4);
      X_2.b(context, new q_2(3), sentrySetup);
      boolean is64Bit = android.os.Process.is64Bit();
      String bitness;
      if (is64Bit) {
         bitness = "64";
      } else {
         bitness = "32";
      }

      H2_2 bitnessTag = new H2_2(bitness, 3);
      y1_2.b().q(bitnessTag);
      E_2 user = new E_2();
      user.d = "{{auto}}";
      y1_2.h(user);

      Preferences preferences = Preferences.getInstance();
      context = this.getApplicationContext();
      // Fills the Preferences singleton's field with the application's default SharedPreferences.
      preferences.preferences = PreferenceManager.getDefaultSharedPreferences(context);

      // A RuntimeException from VK ID init is reported and swallowed, so startup continues without
      // it.
      try {
         VKID.Companion.init(this);
      } catch (RuntimeException e) {
         CrashReporter.reportException(e);
      }

      (new Thread(new AppTask(7), "GpuTierWarmUp")).start();
      ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
      this.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
      uptime = SystemClock.uptimeMillis();
      onCreateSpan = f_2.b().e;
      // The end is stamped only once: if d is 0, a becomes the runtime class name plus
      // ".onCreate", for example com.mobile.gta.GameApp.onCreate, and d the current uptime.
      if (onCreateSpan.d == 0L) {
         StringBuilder description = new StringBuilder();
         description.append(this.getClass().getName());
         description.append(".onCreate");
         onCreateSpan.a = description.toString();
         onCreateSpan.d = uptime;
      }

   }
}
