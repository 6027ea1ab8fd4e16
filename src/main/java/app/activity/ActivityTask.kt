/*
 * Runs one of four startup or sign-in actions on a GameActivity, chosen by taskId, or finishes the
 * activity for any other id. The splash and engine tasks read and write fields on the activity
 * itself. The engine task blocks on the activity's surfaceLock until a surface holder exists. Both
 * sign-in tasks report their outcome through callbacks held in AuthConstants, not through a return
 * value.
 */
package app.activity

import util.CollectionUtils
import credentials.CredentialProvider
import credentials.CredentialProviderBuilder
import credentials.GetCredentialRequest
import credentials.PlatformCredentialProvider
import support.CrashReporter
import errors.GetCredentialException
import android.os.Build
import android.view.ViewGroup
import com.mobile.gta.GameActivity
import com.vk.id.VKID
import com.vk.id.auth.VKIDAuthParams
import options.PasswordCredentialOption
import app.bridge.AnalyticsLogger
import app.helpers.AuthConstants
import compat.ContextCompatHelper

class ActivityTask(
    val activity: GameActivity,
    val taskId: Int,
) : Runnable {
    override fun run() {
        when (taskId) {
            TASK_REMOVE_SPLASH -> {
                // The parent may be null, in which case nothing is removed, but splashView is
                // still cleared so a second run of this task does nothing.
                if (activity.splashView != null) {
                    val splashParent = activity.splashView!!.parent as ViewGroup?
                    splashParent?.removeView(activity.splashView)
                    activity.splashView = null
                }
            }

            TASK_START_ENGINE -> {
                synchronized(activity.surfaceLock) {
                    // The loop rechecks the condition after every wake-up. The one-second timeout
                    // lets it notice a non-null holder about a second later even without a notify.
                    // Interrupts are swallowed, so the calling thread keeps blocking until
                    // surfaceHolder is set.
                    while (activity.surfaceHolder == null) {
                        try {
                            (activity.surfaceLock as java.lang.Object).wait(1000L)
                        } catch (_: InterruptedException) {
                        }
                    }
                }
                // Reached only once a surface holder exists; engineRunning becomes true only after
                // resumeEvent returns.
                activity.resumeEvent()
                activity.engineRunning = true
            }

            TASK_START_AUTH -> {
                val passwordOption = PasswordCredentialOption()
                val credentialOptions = ArrayList<PasswordCredentialOption>()
                credentialOptions.add(passwordOption)
                val optionList = CollectionUtils.toList(credentialOptions)
                val request =
                    GetCredentialRequest(
                        optionList,
                    )
                val executor = ContextCompatHelper.getMainExecutor(activity)
                val callback = AuthConstants.credentialCallback
                val builder = CredentialProviderBuilder()
                builder.context = activity

                // API 34 and up uses the platform provider when the device reports it available,
                // otherwise the fallback. API 33 and below always use the fallback.
                val provider: CredentialProvider?
                if (request.equals("androidx.credentials.TYPE_CLEAR_RESTORE_CREDENTIAL")) {
                    provider = builder.createFallbackProvider()
                } else {
                    // Walks the options without acting on them.
                    for (option in optionList) {
                    }
                    val sdkInt = Build.VERSION.SDK_INT
                    if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        val platformProvider = PlatformCredentialProvider(builder.context)
                        var candidate: CredentialProvider? = platformProvider
                        if (!platformProvider.isAvailableOnDevice()) {
                            candidate = null
                        }
                        if (candidate == null) {
                            candidate = builder.createFallbackProvider()
                        }
                        provider = candidate
                    } else if (sdkInt <= Build.VERSION_CODES.TIRAMISU) {
                        provider = builder.createFallbackProvider()
                    } else {
                        provider = null
                    }
                }

                // Without a provider the callback receives an error with code 2 at once. Otherwise
                // the provider reports through the same callback on the main executor.
                if (provider == null) {
                    callback.onError(
                        GetCredentialException(
                            2,
                            "getCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added",
                        ),
                    )
                } else {
                    provider.onGetCredential(
                        activity,
                        request,
                        null,
                        executor,
                        callback,
                    )
                }
            }

            TASK_START_VK_AUTH -> {
                try {
                    VKID.getInstance().authorize(
                        activity,
                        AuthConstants.callback,
                        VKIDAuthParams.Builder().build(),
                    )
                } catch (throwable: RuntimeException) {
                    // Only RuntimeException is caught, reported and logged as a failed event. Any
                    // other throwable propagates to whatever runs this task.
                    CrashReporter.reportException(throwable)
                    AnalyticsLogger.logEvent("8a8226fc8e8171cccb778a91ff43254a", false)
                }
            }

            else -> activity.finish()
        }
    }

    /**
     * Ids accepted by run; any other value reaches the else branch and finishes the activity.
     */
    companion object {
        private const val TASK_REMOVE_SPLASH: Int = 0
        private const val TASK_START_ENGINE: Int = 1
        private const val TASK_START_AUTH: Int = 2
        private const val TASK_START_VK_AUTH: Int = 3
    }
}
