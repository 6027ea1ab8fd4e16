/*
 * Runs one of seven deferred jobs chosen by an integer code, reading its inputs from three untyped
 * slots filled by the constructor. Each branch casts the slots to the types that job needs. The
 * jobs finish a TaskCompletionSource after an intent is handled, set a native tag, run a task with
 * error logging, write trace.json, start an emoji font load on a thread pool, sync files, and
 * extract a .p archive with 7z. The caller must pair each kind with matching argument types, or
 * the casts throw ClassCastException.
 */
package app.tasks;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.hzy.libp7zip.P7ZipApi;
import com.vk.id.captcha.web.g_2;

import io.sentry.F2_2;
import io.sentry.I2_2;
import io.sentry.X1_2;
import io.sentry.android.ndk.b_2;
import io.sentry.cache.f_2;
import io.sentry.ndk.NativeScope;
import io.sentry.protocol.t_2;
import io.sentry.o1_2;
import io.sentry.t2_2;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.concurrent.ThreadPoolExecutor;

import app.ui.ErrorDialogTask;
import app.fontrequest.FontRequestResult;
import base.Tuple;
import app.fontprovider.FontProviderLoader;
import app.emojiloader.EmojiFontCallback;
import app.emoji.EmojiConfigHolder;
import app.download.FileInfo;
import app.download.FileSyncManager;
import app.emojiloader.EmojiProcessor;
import app.emojiloader.LoaderCallback;

/**
 * Runs one of several deferred tasks, selected by {@code kind}, on the three stored arguments.
 */
public final class RunnableDispatcher implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The kind comes last here, but the three slots keep their order, so each branch reads them as
     * first, second and third.
     */
    public RunnableDispatcher(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                IntentHandler intentHandler = (IntentHandler) this.first;
                Intent intent = (Intent) this.second;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.third;
                try {
                    intentHandler.handleIntent(intent);
                    return;
                } finally {
                    // The finally block sets a null result even when handleIntent throws, so the
                    // task still completes successfully while the exception leaves run.
                    taskCompletionSource.setResult(null);
                }

            case 1:
                b_2 scopeObserver = (b_2) this.first;
                String key = (String) this.second;
                String value = (String) this.third;
                // The getClass call only forces a NullPointerException if b is null, before the
                // native tag is set.
                scopeObserver.b.getClass();
                NativeScope.nativeSetTag(key, value);
                return;

            case 2:
                Runnable task = (Runnable) this.first;
                t2_2 options = (t2_2) this.second;
                String taskName = (String) this.third;
                try {
                    task.run();
                    return;
                } catch (Throwable throwable) {
                    // Every Throwable, Errors included, is caught and logged at ERROR with the
                    // task name, so nothing escapes run.
                    options.getLogger().p(X1_2.ERROR, "Failed to execute task " + taskName, throwable);
                    return;
                }

            case 3:
                f_2 cacheObserver = (f_2) this.first;
                F2_2 spanContext = (F2_2) this.second;
                o1_2 scope = (o1_2) this.third;
                // When no F2_2 is given, one is built from scope.y and marked "auto". Both paths
                // write to "trace.json".
                if (spanContext == null) {
                    Tuple propagationContext = scope.y;
                    spanContext = new F2_2(
                            (t_2) propagationContext.first,
                            (I2_2) propagationContext.second,
                            "default",
                            null);
                    spanContext.i_2 = "auto";
                    cacheObserver.d(spanContext, "trace.json");
                    return;
                }
                cacheObserver.d(spanContext, "trace.json");
                return;

            case 4:
                EmojiConfigHolder holder = (EmojiConfigHolder) this.first;
                EmojiFontCallback fontCallback = (EmojiFontCallback) this.second;
                ThreadPoolExecutor threadPool = (ThreadPoolExecutor) this.third;

                try {
                    FontRequestResult fontRequestResult = FontProviderLoader.create(holder.context);

                    // Throwing here sends the missing-provider case into the catch below, so the
                    // callback reports it and the pool is shut down.
                    if (fontRequestResult == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }

                    EmojiProcessor processor = (EmojiProcessor) fontRequestResult.worker;

                    // The pool is set under the processor's lock, so code that syncs on that lock
                    // sees it before load starts.
                    synchronized (processor.lock) {
                        processor.executor = threadPool;
                    }

                    fontRequestResult.worker.load(new LoaderCallback(fontCallback, threadPool));
                } catch (Throwable t) {
                    fontCallback.onFailed(t);
                    // The pool is shut down only on failure; on success it stays running and goes
                    // to LoaderCallback.
                    threadPool.shutdown();
                }
                break;

            case 5:
                FileSyncManager instance = (FileSyncManager) this.first;
                HashSet fileSet = (HashSet) this.second;
                String blobFolder = (String) this.third;
                instance.syncFiles(fileSet, blobFolder);
                break;

            case 6:
                FileSyncManager archiveManager = (FileSyncManager) this.first;
                FileInfo fileInfo = (FileInfo) this.second;
                String baseDir = (String) this.third;

                // For example, baseDir "/data/emu", path "games\x" and name "rom" give
                // "/data/emu/games/x" and "/data/emu/games/x/rom.p".
                String emulatorPath = baseDir + "/" + fileInfo.path.replace('\\', '/');
                String archivePath = emulatorPath + "/" + fileInfo.name + ".p";

                // A single quote would break the quoted command, and a path outside baseDir is
                // refused; both cases skip silently, with no error dialog.
                if (emulatorPath.indexOf('\'') >= 0 || archivePath.indexOf('\'') >= 0
                        || !isWithin(baseDir, emulatorPath) || !isWithin(baseDir, archivePath)) {
                    break;
                }

                // x extracts with full paths, -o sets the output folder with no space after it,
                // and -aoa overwrites existing files without asking.
                String command = "7z x '" + archivePath + "' '-o" + emulatorPath + "' -aoa";

                int exitCode = P7ZipApi.executeCommand(command);
                // On a nonzero exit the archive is kept and an error dialog with the code and
                // command runs on the UI thread; only success deletes the .p file.
                if (exitCode != 0) {
                    archiveManager.activity.runOnUiThread(
                            new ErrorDialogTask(archiveManager, exitCode, 3, command)
                    );
                } else {
                    new File(archivePath).delete();
                }
                break;

            default:
                // Every kind outside 0 to 6 lands here, so an unknown code is treated as a web
                // request job.
                WebResourceRequest webResourceRequest = (WebResourceRequest) this.first;
                g_2 captchaClient = (g_2) this.second;
                WebResourceResponse webResourceResponse = (WebResourceResponse) this.third;
                g_2.b(webResourceRequest, captchaClient, webResourceResponse);
                break;
        }
    }

    /**
     * Both paths are made canonical, which resolves ".." and symlinks. The target passes if it
     * equals base or starts with base plus a separator, so "/data/emu2" does not match
     * "/data/emu". An IOException counts as outside.
     */
    private static boolean isWithin(String baseDir, String path) {
        try {
            String base = new File(baseDir + "/").getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
