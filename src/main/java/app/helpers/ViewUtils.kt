/*
 * Gathers static helpers for views, permissions and resources: clearing listener tags across a
 * view tree, resolving a permission through both the runtime check and its app op, closing
 * resources or shutting down executors, building datastore paths, filling sample values, reading a
 * drawable's colours, and choosing how a window fits system insets by API level. The helpers keep
 * no state between calls. applySampleRate takes its value from SupportUtils.resolveRate, and
 * clearPendingTags reads listener lists through WebUtils.lastIndex. Subclasses supply the tag id,
 * the offset animation and the margin computation declared as abstract members.
 */
package app.helpers

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.os.Binder
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.Window
import androidx.core.view.allViews
import app.activity.ListenerHolder
import common.Utils
import compat.ContextApi29
import errors.ErrorUtils
import insets.DecorFitting
import io.sentry.c_2
import io.sentry.p_2
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

abstract class ViewUtils {
    companion object {
        @JvmStatic
        fun clearPendingTags(root: View) {
            for (view in root.allViews) {
                // A view without a holder gets a fresh one stored under the same tag, so later
                // reads find it instead of null.
                val initialTagData = view.getTag(R.id.reply_avatar_image) as ListenerHolder? ?: ListenerHolder(false).also {
                    view.setTag(R.id.reply_avatar_image, it)
                }

                val listeners = initialTagData.listeners
                // lastIndex is size minus one, so an empty list gives -1 and the loop moves on to
                // the next view.
                val lastIndex = WebUtils.lastIndex(listeners)
                if (-1 < lastIndex) {
                    // A registered entry cannot be handled here and fails with a cast error.
                    listeners[lastIndex]!!.javaClass
                    throw ClassCastException()
                }
            }
        }

        @SuppressLint("ObsoleteSdkInt")
        @JvmStatic
        fun checkPermissionOp(context: Context, permission: String): Int {
            val pid = Process.myPid()
            val uid = Process.myUid()
            var packageName: String? = context.packageName

            if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
                return PackageManager.PERMISSION_DENIED
            }

            val opName = AppOpsManager.permissionToOp(permission)
            if (opName == null) {
                return PackageManager.PERMISSION_GRANTED
            }
            // Without a package name, the first package registered for the uid is used, and a uid
            // with no packages is denied.
            if (packageName == null) {
                val packageNames = context.packageManager.getPackagesForUid(uid)
                if (packageNames == null || packageNames.size <= 0) {
                    return PackageManager.PERMISSION_DENIED
                }
                packageName = packageNames[0]
            }

            var op: Int
            if (Process.myUid() == uid && context.packageName == packageName) {
                // On API 29 and later, the op is checked for the binder calling uid and, only when
                // that is allowed, again for this uid with the context's op package name, so both
                // must allow it. A missing AppOpsManager counts as ignored. Older versions note a
                // proxy op instead.
                if (SDK_INT >= Build.VERSION_CODES.Q) {
                    val appOpsManager =
                        context.getSystemService(AppOpsManager::class.java)
                    val callingUid = Binder.getCallingUid()
                    op = appOpsManager?.checkOpNoThrow(opName, callingUid, packageName)
                        ?: AppOpsManager.MODE_IGNORED
                    if (op == AppOpsManager.MODE_ALLOWED) {
                        val opPackageName = ContextApi29.getOpPackageName(context)
                        op = appOpsManager?.checkOpNoThrow(opName, uid, opPackageName) ?: AppOpsManager.MODE_IGNORED
                    }
                } else {
                    op = context.getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(
                        opName,
                        packageName
                    )
                }
            } else {
                op = context.getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(
                    opName, packageName
                )
            }
            // -2: denied by the app op
            return if (op != AppOpsManager.MODE_ALLOWED) {
                -2
            } else PackageManager.PERMISSION_GRANTED
        }

        @JvmStatic
        fun closeResource(resource:p_2?, cause:Throwable?) {
            if (cause != null) {
                try {
                    Utils.close(resource)
                } catch (closeError:Throwable) {
                    ErrorUtils.addSuppressed(cause, closeError)
                }
            } else {
                if(resource is AutoCloseable){
                    resource.close()
                    return
                }
                val service: Any? = resource
                if (service !is ExecutorService) {
                    throw IllegalArgumentException()
                }
                // The shared common pool is never shut down here.
                if (service === ForkJoinPool.commonPool()) return
                var terminated = service.isTerminated
                if (!terminated) {
                    service.shutdown()
                    var interrupted = false
                    // Waits in one-day slices until the executor terminates. The first interrupt
                    // switches to shutdownNow and later ones are ignored; the interrupt flag is
                    // set again afterwards so callers still see it.
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                        } catch (e:InterruptedException) {
                            if (!interrupted) {
                                service.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
        }

        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int):Unit  {
            // toIndex equal to size is allowed: toIndex 4 with size 4 passes and 5 throws.
            if (toIndex > size) throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
        }

        @JvmStatic
        fun getDataStoreFile(context: Context, fileName: String): File {
            val applicationContext = context.applicationContext
            val dataStoreLocation = "datastore"
            return File(applicationContext.filesDir, "${dataStoreLocation}/$fileName")
        }

        @JvmStatic
        fun applySampleRate(
            orig: c_2?,
            sampled: Boolean?,
            sampleRate: Double?,
            sampleRand: Double?
        ): c_2 {
            // A null orig is replaced by a new instance. An existing d is left alone. Otherwise c,
            // or sampleRate when c is null, goes to resolveRate, and the result is written to d
            // only when e is true.
            val result = orig ?: c_2()
            if (result.d == null) {
                val samplingRate = result.c ?: sampleRate
                val newSampleRand = SupportUtils.resolveRate(sampled, sampleRand, samplingRate)
                if (result.e) {
                    result.d = newSampleRand
                }
            }
            return result
        }

        @JvmStatic
        fun getColorStateList(background: Drawable): ColorStateList? {
            return when (background) {
                is ColorDrawable -> {
                    ColorStateList.valueOf(background.color)
                }
                else -> {
                    if (SDK_INT >= Build.VERSION_CODES.Q && background is ColorStateListDrawable) {
                        background.colorStateList
                    } else null
                }
            }
        }

        @JvmStatic
        fun hasNetworkPermission(context: Context): Boolean {
            UiUtils.requireNotNull(context, "The application context is required.");
            return context.checkPermission("android.permission.ACCESS_NETWORK_STATE", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        }


        @JvmStatic
        fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) {
            if (SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                DecorFitting.applyApi35(window, decorFitsSystemWindows)
            } else if (SDK_INT >= Build.VERSION_CODES.R) {
                DecorFitting.applyApi30(window, decorFitsSystemWindows)
            } else {
                @Suppress("DEPRECATION")
                val decorView: View = window.decorView
                @Suppress("DEPRECATION")
                val flags = decorView.systemUiVisibility
                @Suppress("DEPRECATION")
                decorView.systemUiVisibility = if (decorFitsSystemWindows) {
                    flags and (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN).inv()
                } else {
                    flags or (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                }
            }
        }
    }

    abstract fun whatTag(): Int

    abstract fun animateOffset(window: View, value: Int): ViewPropertyAnimator

    abstract fun computeMargin(contentView: View, contentViewLp: ViewGroup.MarginLayoutParams): Int
}
