/*
 * Unit tests for small helpers in UiUtils, SupportUtils, WebUtils and ViewUtils. They cover colour
 * maths and theme lookups, UUID text, bundles and parcels, range checks, file replacement,
 * resource closing, view and window helpers, permission checks, sampling defaults, logging and
 * messaging preferences. Each test builds its own inputs under Robolectric. The only shared state
 * is the application, whose preferences and granted permissions some tests change.
 */
package app.helpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Process;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModel;

import app.activity.ListenerHolder;
import app.bottomsheet.BottomSheetState;
import base.Tuple;
import builders.CollectionBuilder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import io.sentry.c_2;
import io.sentry.p_2;
import sampling.SamplingDecision;
import shape.CutCorner;
import shape.ShapedDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class HelperCallsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    public static class Model extends ViewModel {}

    /**
     * Res joins p_2 with AutoCloseable, so a lambda or anonymous class can be handed to
     * closeResource as both.
     */
    interface Res extends p_2, AutoCloseable {}

    @Test
    public void colors() {
        assertEquals(0xFF9B9B9B, UiUtils.blendColor(Color.WHITE, 0xC8000000, 0.5f));
        // White counts as light and mid grey 128 as dark, so the threshold lies above the middle.
        assertTrue(UiUtils.isColorLight(Color.WHITE));
        assertFalse(UiUtils.isColorLight(Color.rgb(128, 128, 128)));
        ContextThemeWrapper themed = new ContextThemeWrapper(app, R.style.AppTheme);
        // resolveColor falls back to the given 7 when the theme does not define the attribute, and
        // getThemeColor reads the theme of the view's context.
        assertEquals(0xFF3C78DC, UiUtils.resolveColor(themed, R.attr.colorButtonBorder, 7));
        assertEquals(7, UiUtils.resolveColor(new ContextThemeWrapper(app, android.R.style.Theme_DeviceDefault), R.attr.colorButtonBorder, 7));
        assertEquals(0xFF3C78DC, UiUtils.getThemeColor(new View(themed), R.attr.colorButtonBorder));
    }

    @Test
    public void uuid() {
        String id = UiUtils.generateUuid();
        // The id has 32 hex digits and no dashes, with version digit 4 at position 12 and variant
        // 8, 9, a or b at position 16. With dashes added back, it must parse and print unchanged.
        assertTrue(id, id.matches("[0-9a-f]{12}4[0-9a-f]{3}[89ab][0-9a-f]{15}"));
        String dashed = id.replaceAll("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5");
        assertEquals(dashed, UUID.fromString(dashed).toString());
        assertNotEquals(id, UiUtils.generateUuid());
    }

    @Test
    public void bundlesAndParcels() {
        BottomSheetBehavior behavior = new BottomSheetBehavior();
        behavior.N = 3; behavior.e = 120; behavior.b = false; behavior.I = true;
        BottomSheetState state = new BottomSheetState(behavior);
        // toBundle accepts ints, nulls, parcelables and bundles, and throws
        // IllegalArgumentException for a plain Object. getParcelableCompat gives null for a Bundle
        // stored under the key.
        Bundle bundle = SupportUtils.toBundle(new Tuple<>("n", 1), new Tuple<>("s", null),
                new Tuple<>("state", state), new Tuple<>("other", new Bundle()));
        assertEquals(1, bundle.getInt("n"));
        assertTrue(bundle.containsKey("s"));
        assertSame(state, UiUtils.getParcelableCompat(bundle, "state"));
        assertNull(UiUtils.getParcelableCompat(bundle, "other"));
        assertThrows(IllegalArgumentException.class, () -> SupportUtils.toBundle(new Tuple<>("x", new Object())));

        Parcel parcel = Parcel.obtain();
        // readParcelable expects a leading int, with 1 before a parcel and 0 for null, so the
        // second read returns null.
        parcel.writeInt(1);
        state.writeToParcel(parcel, 0);
        parcel.writeInt(0);
        parcel.setDataPosition(0);
        BottomSheetState read = (BottomSheetState) SupportUtils.readParcelable(parcel, BottomSheetState.CREATOR);
        assertEquals(3, read.state);
        assertEquals(120, read.peekHeight);
        assertFalse(read.fitToContents || read.skipCollapsed);
        assertTrue(read.hideable);
        assertNull(SupportUtils.readParcelable(parcel, BottomSheetState.CREATOR));
        parcel.recycle();
    }

    @Test
    public void collectionsAndBounds() throws Exception {
        CollectionBuilder builder = new CollectionBuilder();
        builder.add("a");
        // finishRead returns the builder and locks it, so later add and finishRead calls throw. An
        // empty builder yields the shared EMPTY instead.
        assertSame(builder, WebUtils.finishRead(builder));
        assertThrows(UnsupportedOperationException.class, () -> builder.add("b"));
        assertThrows(UnsupportedOperationException.class, () -> WebUtils.finishRead(builder));
        assertSame(CollectionBuilder.EMPTY, WebUtils.finishRead(new CollectionBuilder()));
        // checkRange(from, to, size) rejects from after to with this message, and to beyond size
        // with IndexOutOfBoundsException.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> SupportUtils.checkRange(5, 3, 10));
        assertEquals("fromIndex: 5 > toIndex: 3", e.getMessage());
        assertThrows(IndexOutOfBoundsException.class, () -> SupportUtils.checkRange(0, 11, 10));
        StringBuilder out = new StringBuilder();
        // appendValue uses the mapper when one is given, appends a char as it is and writes null
        // as the text "null".
        UiUtils.appendValue(out, 4, value -> "<" + value + ">");
        UiUtils.appendValue(out, 'c', null);
        UiUtils.appendValue(out, null, null);
        assertEquals("<4>cnull", out.toString());
        // flagToIndex gives the bit position of a single-bit flag, and 256 is bit 8. The value 3
        // has two bits set and is refused.
        assertEquals(8, WebUtils.flagToIndex(256));
        assertThrows(IllegalArgumentException.class, () -> WebUtils.flagToIndex(3));
        assertEquals(6, UiUtils.mapToLevel(5));
        assertEquals(1, UiUtils.mapToLevel(6));
        MotionEvent event = MotionEvent.obtain(0, 0, 0, 0, 0, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        // A touchscreen event counts as a pointer-class source but not as a mouse.
        assertTrue(UiUtils.isFromSource(event, InputDevice.SOURCE_CLASS_POINTER));
        assertFalse(UiUtils.isFromSource(event, InputDevice.SOURCE_MOUSE));
    }

    @Test
    public void files() throws Exception {
        File dir = Files.createTempDirectory("g1").toFile();
        File from = new File(dir, "a"), to = new File(dir, "b");
        Files.write(from.toPath(), new byte[]{1});
        Files.write(to.toPath(), new byte[]{2, 2});
        // replaceFile moves from over an existing to, so the old two-byte file is gone. When the
        // target folder is missing, it throws and leaves from in place.
        WebUtils.replaceFile(from.getPath(), to.getPath());
        assertFalse(from.exists());
        assertEquals(1, to.length());
        Files.write(from.toPath(), new byte[]{3});
        assertThrows(IOException.class, () -> WebUtils.replaceFile(from.getPath(), new File(dir, "none/b").getPath()));
        assertTrue(from.exists());
        // Data store files live under files/datastore, and createKey with equal names gives equal
        // keys.
        assertEquals(new File(app.getFilesDir(), "datastore/s.pb"), ViewUtils.getDataStoreFile(app, "s.pb"));
        assertEquals(WebUtils.createKey("k"), WebUtils.createKey("k"));

        Exception first = new Exception("first"), closing = new Exception("close");
        // closeResource adds a close failure as suppressed to the given error and closes normally
        // when no error is given. An object that is not AutoCloseable is refused.
        ViewUtils.closeResource((Res) () -> { throw closing; }, first);
        assertSame(closing, first.getSuppressed()[0]);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        ViewUtils.closeResource(new Res() {
            public void close() { executor.shutdown(); }
        }, null);
        assertTrue(executor.isShutdown());
        assertThrows(IllegalArgumentException.class, () -> ViewUtils.closeResource(new p_2() {}, null));
    }

    @Test
    public void viewsAndWindows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity), group = new FrameLayout(activity);
        View child = new View(activity);
        root.setElevation(3f);
        group.setElevation(2f);
        group.addView(child);
        root.addView(group);
        ShapedDrawable drawable = new ShapedDrawable();
        // Without an overlay the parent elevation stays 0. With an enabled overlay it becomes the
        // sum of the ancestors' elevations: 2 for group plus 3 for root gives 5.
        SupportUtils.updateElevation(child, drawable);
        assertEquals(0f, drawable.drawableState.parentElevation, 0f);
        drawable.drawableState.overlay = new ShapedDrawable.Overlay();
        drawable.drawableState.overlay.enabled = true;
        SupportUtils.updateElevation(child, drawable);
        assertEquals(5f, drawable.drawableState.parentElevation, 0f);
        activity.setContentView(root);
        // Once the root is the content view, findWindow walks up from the child to the activity's
        // window.
        assertSame(activity.getWindow(), WebUtils.findWindow(child));
        ViewUtils.setDecorFitsSystemWindows(activity.getWindow(), true);
        assertTrue(activity.getWindow().decorFitsSystemWindows());
        ViewUtils.setDecorFitsSystemWindows(activity.getWindow(), false);
        assertFalse(activity.getWindow().decorFitsSystemWindows());
        WebUtils.setSuppressLayout(group, true);
        assertTrue(group.isLayoutSuppressed());
        assertEquals(Color.RED, ViewUtils.getColorStateList(new ColorDrawable(Color.RED)).getDefaultColor());
        // After the first call, a second call leaves the same holder object on the child rather
        // than replacing it.
        ViewUtils.clearPendingTags(root);
        ListenerHolder holder = (ListenerHolder) child.getTag(R.id.reply_avatar_image);
        ViewUtils.clearPendingTags(root);
        assertSame(holder, child.getTag(R.id.reply_avatar_image));


        // createStrategy(1) gives a CutCorner. instantiate builds a class through its no-argument
        // constructor and wraps the failure for an interface in a RuntimeException.
        assertTrue(SupportUtils.createStrategy(1) instanceof CutCorner);
        assertEquals("android.widget.FrameLayout", SupportUtils.getClassName(root));
        assertTrue(SupportUtils.instantiate(Model.class) instanceof Model);
        assertThrows(RuntimeException.class, () -> SupportUtils.instantiate(Res.class));
    }

    @Test
    public void permissions() {
        String camera = Manifest.permission.CAMERA;
        // Before any grant, both checks fail and checkPermissionOp gives -1. Once granted it gives
        // 0, and -2 when the matching app op is set to ignored.
        assertFalse(ViewUtils.hasNetworkPermission(app));
        assertEquals(-1, ViewUtils.checkPermissionOp(app, camera));
        shadowOf(app).grantPermissions(camera, Manifest.permission.ACCESS_NETWORK_STATE);
        assertTrue(ViewUtils.hasNetworkPermission(app));
        assertEquals(0, ViewUtils.checkPermissionOp(app, camera));
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_CAMERA,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertEquals(-2, ViewUtils.checkPermissionOp(app, camera));
    }

    @Test
    public void sampling() {
        // A null rate is accepted, while a rate above 1 and NaN are not.
        assertTrue(SupportUtils.isRateValid(null, true));
        assertFalse(SupportUtils.isRateValid(1.5, true));
        assertFalse(SupportUtils.isRateValid(Double.NaN, true));
        assertEquals(0.3, SupportUtils.resolveRate(true, 0.3, 0.9), 0);
        // withDefaults draws a sample random below the rate when sampled and at or above it when
        // not, so 0.25 splits the range from 0 to 1. A decision that already carries a value is
        // returned as it is.
        for (int i = 0; i < 20; i++) {
            double in = SupportUtils.withDefaults(new SamplingDecision(true, 0.25, null, null, null)).sampleRand;
            double out = SupportUtils.withDefaults(new SamplingDecision(false, 0.25, null, null, null)).sampleRand;
            assertTrue(in >= 0 && in < 0.25 && out >= 0.25 && out < 1);
        }
        SamplingDecision given = new SamplingDecision(true, 0.25, 0.9, null, null);
        assertSame(given, SupportUtils.withDefaults(given));

        double rand = ViewUtils.applySampleRate(null, true, 0.5, null).d;
        assertTrue(rand >= 0 && rand < 0.5);
        c_2 frozen = new c_2();
        frozen.e = false;
        assertNull(ViewUtils.applySampleRate(frozen, true, 0.5, null).d);
    }

    @Test
    public void logging() {
        // logDebug writes only when the TRuntime tag for the caller is loggable at debug level, so
        // this first call is dropped. The first argument fills the format, giving "value x", and
        // logError keeps the throwable under the same tag.
        SupportUtils.logDebug("x", "Quiet", "%");
        ShadowLog.setLoggable("TRuntime.Caller", Log.DEBUG);
        SupportUtils.logDebug("x", "Caller", "value %s");
        Exception error = new Exception();
        SupportUtils.logError(error, "Caller", "failed");
        assertEquals("value x", ShadowLog.getLogsForTag("TRuntime.Caller").get(0).msg);
        assertSame(error, ShadowLog.getLogsForTag("TRuntime.Caller").get(1).throwable);
    }

    @Test
    public void messagingSetup() {
        // The first call marks setup done and turns proxy notifications on. A metadata flag set to
        // false afterwards changes nothing, because setup has already happened. After the
        // preferences are cleared, the flag turns them off.
        UiUtils.initProxyNotification(app);
        assertTrue(SupportUtils.getMessagingPreferences(app).getBoolean("proxy_notification_initialized", false));
        assertTrue(SupportUtils.getMessagingPreferences(app).getBoolean("proxy_notification_enabled", false));
        Bundle meta = new Bundle();
        meta.putBoolean("firebase_messaging_notification_delegation_enabled", false);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        UiUtils.initProxyNotification(app);
        assertTrue(SupportUtils.getMessagingPreferences(app).getBoolean("proxy_notification_enabled", false));
        SupportUtils.getMessagingPreferences(app).edit().clear().commit();
        UiUtils.initProxyNotification(app);
        assertFalse(SupportUtils.getMessagingPreferences(app).getBoolean("proxy_notification_enabled", true));
    }
}
