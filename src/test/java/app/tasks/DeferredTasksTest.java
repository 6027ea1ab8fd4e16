/*
 * Robolectric tests that run RunnableDispatcher, DispatchTask and MainThreadTask, each built from
 * arguments plus an integer kind that picks the action run() performs, and check the visible
 * effect of each kind. Kinds cover intent handling, scope tags, logged task failures, scope files
 * on disk, emoji font loading on an executor, web responses and errors, job completion, activity
 * results, upload scheduling, layout requests, the soft keyboard and cache writes. Several tests
 * also check that a failing action still completes its TaskCompletionSource or counts down its
 * latch.
 */
package app.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.database.*;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceResponse;
import app.download.MainThreadTask;
import app.helpers.DispatchTask;
import cache.CacheStore;
import cachemeta.CacheRequest;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.vk.id.captcha.web.*;
import delivery.DeliveryPriority;
import holders.ValueHolder;
import io.sentry.*;
import io.sentry.ndk.NativeScope;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import runtime.DeliveryContext;
import sync.DeliveryScheduler;

@RunWith(RobolectricTestRunner.class)
public class DeferredTasksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared argument for the kind 1 and kind 2 runs below.
     */
    private final t2_2 options = new t2_2(new io.sentry.android.core.q_2(3));
    /**
     * Slots the callbacks write into so that assertions can read what was delivered.
     */
    private final Object[] got = new Object[2];

    /**
     * Builds a dispatcher for one kind and runs it on the calling thread.
     */
    private static void run(Object a, Object b, Object c, int kind) {
        new RunnableDispatcher(a, b, c, kind).run();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void runnableDispatcherRunsItsTasks() throws Exception {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        Intent intent = new Intent();
        // Kind 0 hands the intent to the handler; the completion source is the third argument.
        run((IntentHandler) in -> got[0] = in, intent, done, 0);
        assertSame(intent, got[0]);

        // Kind 1 stores "k" = "v" as a tag in NativeScope.tags.
        run(new io.sentry.android.ndk.b_2(options), "k", "v", 1);
        assertEquals("v", NativeScope.tags.get("k"));

        ShadowLog.clear();
        // Kind 2 catches the runnable's exception and logs it under the Sentry tag, naming the
        // task "sync" given as the fourth argument.
        run((Runnable) () -> { throw new IllegalStateException(); }, options, "sync", 2);
        assertTrue(ShadowLog.getLogsForTag("Sentry").get(0).msg.startsWith("Failed to execute task sync"));

        File dir = new File(app.getCacheDir(), "scope");
        o1_2 scope = new o1_2();
        // Kind 3 writes trace.json into the given directory; its trace_id must equal the scope's
        // value read back here, and its origin is "auto".
        run(new io.sentry.cache.f_2(dir), null, scope, 3);
        JSONObject trace = new JSONObject(read(new File(dir, "trace.json")));
        assertEquals(scope.y.first.toString(), trace.get("trace_id"));
        assertEquals("auto", trace.get("origin"));

        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // With no emoji font provider registered, kind 4 reports the "not available" message
        // through onFailed and shuts the pool down.
        run(new app.emoji.EmojiConfigHolder(app), new app.emojiloader.EmojiFontCallback() {
            public void onLoaded(android.graphics.Typeface font) {}
            public void onFailed(Throwable error) { got[1] = error.getMessage(); }
        }, pool, 4);
        assertEquals("EmojiCompat font provider not available on this device.", got[1]);
        assertTrue(pool.isShutdown());

        // Kind 7 passes the response's status code, 404, to the callback.
        run(null, new g_2(code -> got[0] = code), new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null), 7);
        assertEquals(404, got[0]);
    }

    /** A system app's emoji font provider; its one font file is not a font. */
    public static final class EmojiFonts extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; set by openFile so the test
         * can tell the file was asked for.
         */
        static boolean opened;

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor fonts = new MatrixCursor(new String[] {"_id", "file_id", "font_ttc_index",
                    "font_variation_settings", "font_weight", "font_italic", "result_code"});
            // One row with result code 0, file id 1 and weight 400, so the loader goes on to open
            // the file.
            fonts.addRow(new Object[] {1, 1, 0, null, 400, 0, 0});
            return fonts;
        }
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            opened = true;
            // MODE_CREATE makes the file if it is missing, so an empty cache file is handed back.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "font"), ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void emojiFontIsOpenedFromTheSystemsProvider() throws Exception {
        // Installs a package flagged as a system app, with one signature, whose provider handles
        // the LOAD_EMOJI_FONT action, then creates that provider so queries reach EmojiFonts.
        ProviderInfo provider = new ProviderInfo();
        provider.authority = provider.packageName = "fonts";
        provider.name = EmojiFonts.class.getName();
        PackageInfo fonts = new PackageInfo();
        fonts.packageName = "fonts";
        fonts.applicationInfo = provider.applicationInfo = new ApplicationInfo();
        fonts.applicationInfo.packageName = "fonts";
        fonts.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        fonts.signatures = new Signature[] {new Signature("0102")};
        shadowOf(app.getPackageManager()).installPackage(fonts);
        shadowOf(app.getPackageManager()).addOrUpdateProvider(provider);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName("fonts", provider.name),
                new IntentFilter("androidx.content.action.LOAD_EMOJI_FONT"));
        Robolectric.buildContentProvider(EmojiFonts.class).create(provider);

        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        run(new app.emoji.EmojiConfigHolder(app), new app.emojiloader.EmojiFontCallback() {
            public void onLoaded(android.graphics.Typeface font) { got[1] = font; }
            public void onFailed(Throwable error) { got[1] = error; }
        }, pool, 4);
        // Kind 4 shuts the pool down after its work, so waiting for termination also waits for the
        // callback.
        assertTrue(pool.awaitTermination(10, TimeUnit.SECONDS));
        assertTrue(EmojiFonts.opened);
        // The provider was found and its file opened, yet the load fails with "Unable to open the
        // emoji font." because the file is not a font.
        assertEquals("Unable to open the emoji font.", ((Throwable) got[1]).getMessage());
    }

    @Test
    public void failedTasksStillCompleteOrSkip() {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        // The handler's exception still propagates out of run(), but the completion source is
        // completed first.
        assertThrows(IllegalStateException.class, () -> run((IntentHandler) in -> {
            throw new IllegalStateException();
        }, new Intent(), done, 0));
        assertTrue(done.getTask().isComplete());

        NativeScope.tags.clear();
        // With a null argument the run throws NullPointerException before any tag is stored.
        assertThrows(NullPointerException.class, () -> run(new io.sentry.android.ndk.b_2(null), "k", "v", 1));
        assertTrue(NativeScope.tags.isEmpty());

        CountDownLatch latch = new CountDownLatch(1);
        // Kind 12 counts the latch down even when the holder holds null.
        new DispatchTask(12, new DeliveryScheduler(new ValueHolder(null)), latch).run();
        assertEquals(0, latch.getCount());
    }

    @Test
    public void dispatchTaskRunsItsActions() {
        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        // Kind 1 marks the job finished on the service.
        new DispatchTask(1, service, null).run();
        assertTrue(shadowOf(service).getIsJobFinished());

        // Kind 6 passes the text and false, so the listener builds "deniedfalse".
        new DispatchTask(6, "denied", (callbacks.ResultListener) (text, ok) -> got[0] = text + ok).run();
        assertEquals("deniedfalse", got[0]);
        ArrayList<String> items = new ArrayList<>();
        // Kind 7 applies the function to the list itself.
        new DispatchTask(7, (functions.UnaryFunction) v -> got[0] = v, items).run();
        assertSame(items, got[0]);
        VKCaptchaWebViewActivity activity = Robolectric.buildActivity(VKCaptchaWebViewActivity.class).setup().get();
        // Kind 8 takes its string first; it sets a result intent with the "token" extra on the
        // activity.
        new DispatchTask("token", 8, activity).run();
        assertEquals("token", shadowOf(activity).getResultIntent().getStringExtra("token"));
        JSONObject message = new JSONObject();
        // Kind 9 delivers the JSON message unchanged.
        new DispatchTask(9, message, new e_2(v -> got[0] = v)).run();
        assertSame(message, got[0]);
        // Kind 10 delivers the error's description, "offline".
        new DispatchTask(10, new g_2(v -> got[0] = v), new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "offline";
            }
        }).run();
        assertEquals("offline", got[0]);

        ShadowLog.clear();
        CountDownLatch latch = new CountDownLatch(1);
        ValueHolder holder = new ValueHolder(new DeliveryContext("cct", DeliveryPriority.DEFAULT));
        // Kind 11 logs an upload of the "cct" context at HIGHEST, attempt 1, although the context
        // was built with DEFAULT priority, then counts the latch down.
        new DispatchTask(11, new DeliveryScheduler(holder), latch).run();
        assertEquals("Upload to cct (HIGHEST), attempt 1", ShadowLog.getLogsForTag("DeliveryRuntime").get(0).msg);
        assertEquals(0, latch.getCount());
    }

    @Test
    public void mainThreadTaskLaysOutAndShowsKeyboard() {
        MaterialButton button = new MaterialButton(app);
        // Laying out first clears the layout-requested flag, so the later check sees only the
        // task's request.
        button.layout(0, 0, 10, 10);
        new MainThreadTask(button, 2).run();
        assertTrue(button.isLayoutRequested());
        View view = new View(app);
        view.layout(0, 0, 10, 10);
        // Kind 4 requests layout on the view the CarouselLayoutManager was built with.
        new MainThreadTask(new CarouselLayoutManager(view), 4).run();
        assertTrue(view.isLayoutRequested());
        // Kind 7 shows the soft keyboard for the view.
        new MainThreadTask(view, 7).run();
        assertTrue(shadowOf(app.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }

    @Test
    public void mainThreadTaskWritesMarkedValuesOnce() throws Exception {
        File dir = new File(app.getCacheDir(), "keys");
        // Kind 5 writes the entry's values to "s1.internal.json" only while the reference's mark
        // is true.
        PendingLoad load = new PendingLoad(new CacheRequest(new CacheStore(dir), "s1"), true);
        File file = new File(dir, "s1.internal.json");
        // The mark starts false, so nothing is written.
        new MainThreadTask(load, 5).run();
        assertFalse(file.exists());
        load.entryRef.getReference().values.put("a", "1");
        // Setting the mark to true allows the next run to write {"a":"1"}.
        load.entryRef.set(load.entryRef.getReference(), true);
        new MainThreadTask(load, 5).run();
        assertEquals("{\"a\":\"1\"}", read(file));
        file.delete();
        // After a write the third run writes nothing, so the write clears the mark.
        new MainThreadTask(load, 5).run();
        assertFalse(file.exists());
    }
}
