/*
 * Combines abstract hooks for subclasses (selection, checked state, shadows, text transformation,
 * input filters, and string to byte conversion) with independent static helpers. The statics cover
 * color math, theme attribute lookup, input source checks, null-safe equality, string appending,
 * random UUID generation, version-aware Bundle reads and one-time proxy notification setup. The
 * only state they share is the per-thread scratch array used by isColorLight. None of them needs a
 * particular call order.
 */
package app.helpers;

import drawing.PathTarget;

import app.tasks.ProxyNotificationSetup;

import bundles.BundleApi34;

import colors.ColorMath;

import compat.ContextCompatHelper;

import functions.UnaryFunction;

import parcels.ParcelState;

import support.CrashReporter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import io.sentry.util.g_2;
import io.sentry.util.h_2;
import io.sentry.util.k_2;

import java.io.IOException;
import java.util.UUID;

public abstract class UiUtils {

    public UiUtils() {}

    /**
     * Subclass hooks with no implementation here; decodeBytes is the only one declared to throw,
     * with InvalidProtocolBufferException.
     */
    public abstract void setSelectable(boolean selection);
    public abstract boolean isChecked();
    public abstract void setChecked(boolean checked);
    public abstract void applyShadow(PathTarget view, float scale, float textSize);
    public abstract TransformationMethod applyTransformation(TransformationMethod method);
    public abstract InputFilter[] withFilters(InputFilter[] filters);
    public abstract int encodeString(String input, byte[] buffer, int offset, int size);
    public abstract  String decodeBytes(byte[] input, int offset, int size) throws InvalidProtocolBufferException;

    /**
     * Scales the foreground alpha by opacity and composites the result over the background; for
     * example a foreground alpha of 200 at opacity 0.5 becomes 100.
     */
    public static int blendColor(int colorBg, int colorFg, float opacity) {
        return ColorMath.compositeColors(ColorMath.setAlphaComponent(colorFg, Math.round(Color.alpha(colorFg) * opacity)), colorBg);
    }

    public static boolean isColorLight(int color) {
        boolean res = true;
        // Only the exact value 0 short-circuits to false; for any other color alpha is ignored and
        // only the RGB channels count.
        if(color==0) return false;
        // A per-thread 3-element buffer is reused rather than allocated on each call, and is
        // created on this thread's first use.
        ThreadLocal<double[]> threadLocal = ColorMath.tempArray;
        double[] tmpResult = threadLocal.get();
        if (tmpResult == null) {
            tmpResult = new double[3];
            threadLocal.set(tmpResult);
        }

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // Guards against a differently sized array stored in the shared thread-local.
        if (tmpResult.length != 3) {
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        } else {
            // sRGB to linear, then to CIE XYZ
            double redLinear = red / 255.0;
            // sRGB decoding: values below 0.04045 are scaled linearly, larger ones follow the 2.4
            // power curve.
            redLinear = redLinear < 0.04045 ? redLinear / 12.92 : Math.pow((redLinear + 0.055) / 1.055, 2.4);
            double greenValue = green / 255.0;
            double greenLinear = greenValue < 0.04045 ? greenValue / 12.92 : Math.pow((greenValue + 0.055) / 1.055, 2.4);
            double blueLinear = blue / 255.0;
            blueLinear = blueLinear < 0.04045 ? blueLinear / 12.92 : Math.pow((blueLinear + 0.055) / 1.055, 2.4);
            // Only index 1, the luminance Y, decides the result.
            tmpResult[0] = (redLinear * 0.4124 + greenLinear * 0.3576 + blueLinear * 0.1805) * 100.0;
            tmpResult[1] = (redLinear * 0.2126 + greenLinear * 0.7152 + blueLinear * 0.0722) * 100.0;
            tmpResult[2] = (redLinear * 0.0193 + greenLinear * 0.1192 + blueLinear * 0.9505) * 100.0;

            double yLuminance = tmpResult[1] / 100.0;
            // Light means relative luminance above 0.5: white gives Y 100 and returns true, while
            // mid grey 0x808080 decodes each channel to about 0.216, gives Y about 21.6 and
            // returns false.
            if(yLuminance<=0.5) res = false;
            return res;
        }
    }

    public static boolean isFromSource(MotionEvent event, int source) {
        // True only when every bit of source is also set in the event's source, so a combined mask
        // must match in full.
        return (event.getSource() & source) == source;
    }

    public static boolean objectsEqual(@Nullable Object a, @Nullable Object b) {
        // Two nulls are equal, and a null a against a non-null b is unequal without calling
        // equals.
        return a == b || (a != null && a.equals(b));
    }

    public static int resolveColor(Context appContext, int attributeId, int fallback) {
        // An unresolved attribute yields fallback; a resource reference is resolved to its color,
        // otherwise the raw data is taken as the color.
        TypedValue value = CrashReporter.resolveAttribute(appContext, attributeId);
        Integer color = null;
        if (value != null) {
            int attrResId = value.resourceId;
            if (attrResId != 0) {
                color = ContextCompatHelper.getColor(appContext, attrResId);
            } else {
                color = Integer.valueOf(value.data);
            }
        }

        if (color != null) {
            return color;
        } else {
            return fallback;
        }
    }

    public static int getThemeColor(View view, int id) {
        Context context = view.getContext();
        // Unlike resolveColor there is no fallback; the view's canonical class name is passed
        // along to resolveRequiredAttribute.
        TypedValue value = CrashReporter.resolveRequiredAttribute(id, view.getContext(), view.getClass().getCanonicalName());
        int resId = value.resourceId;
        return resId != 0 ? ContextCompatHelper.getColor(context, resId) : value.data;
    }

    // Maps a zero-based index to its level value 1..6; anything else maps to 1.
    public static int mapToLevel(int level) {
        // For example level 2 returns 3 and level 5 returns 6, while level 6 or -1 fall through to
        // 1.
        int[] values = new int[]{1, 2, 3, 4, 5, 6};

        for (int index = 0; index < 6; index++) {
            int value = values[index];
            if (value == 0) {
                throw null;
            }

            if (value - 1 == level) {
                return value;
            }
        }

        return 1;
    }

    public static void requireNotNull(Object value, String errorMessage) {
        if (value == null) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void appendValue(StringBuilder builder, Object obj, UnaryFunction transform) throws IOException {
        // A non-null transform takes precedence and receives obj even when it is null; its result
        // must be a CharSequence or the cast fails.
        if (transform != null) {
            builder.append((CharSequence) transform.invoke(obj));
            return;
        }

        // StringBuilder appends a null CharSequence as the text null.
        if (obj == null || obj instanceof CharSequence) {
            builder.append((CharSequence)obj);
            return;
        }

        // Characters are appended as a single char; everything else goes through toString.
        if (obj instanceof Character) {
            builder.append(((Character)obj).charValue());
            return;
        }

        builder.append(obj.toString());
    }

    public static @NonNull String generateUuid() {
        // All 16 bytes are filled through b before the version and variant bits are forced.
        final g_2 secureRandom = h_2.a();

        final byte[] uuidBytes = new byte[16];
        secureRandom.b(uuidBytes);

        // Adjust bytes to comply with UUIDv4 spec
        uuidBytes[6] &= 0x0f;
        // Byte 6 keeps its low nibble and gets high nibble 4, so 0xA7 becomes 0x47; byte 8 keeps
        // its low six bits and gets top bits 10, so 0xFF becomes 0xBF.
        uuidBytes[6] |= 0x40;
        uuidBytes[8] &= 0x3f;
        uuidBytes[8] |= 0x80;

        // Create msb and lsb from uuidBytes
        long msb = 0;
        // Bytes 0 to 7 are packed big-endian into msb and bytes 8 to 15 into lsb; masking with
        // 0xFF stops negative bytes from sign-extending over earlier bits.
        for (int i = 0; i < 8; i++) {
            msb = (msb << 8) | (uuidBytes[i] & 0xFF);
        }
        long lsb = 0;
        for (int i = 8; i < 16; i++) {
            lsb = (lsb << 8) | (uuidBytes[i] & 0xFF);
        }

        // The UUID is only used to read the same two longs back; the returned string is 32
        // characters with no dashes.
        final @NonNull UUID uuid = new UUID(msb, lsb);
        long mostSignificantBits = uuid.getMostSignificantBits();
        long leastSignificantBits = uuid.getLeastSignificantBits();
        char[] chars = new char[32];
        // The first 16 characters come from k_2.a with the high long; the loop below fills the
        // rest.
        k_2.a(chars, mostSignificantBits);
        // Hex digits of the least significant bits, highest nibble first, into positions 16..31
        char[] hexDigits = k_2.a;
        for (int i = 0; i < 16; i++) {
            // Index i takes the nibble at bits 60-4i through 63-4i, so i 0 reads the top nibble
            // and i 15 the lowest.
            chars[16 + i] = hexDigits[(int) ((leastSignificantBits >>> (60 - 4 * i)) & 0xfL)];
        }
        return new String(chars);
    }

    public static Object getParcelableCompat(Bundle bundle, String key) {
        // API 34 and later delegate to BundleApi34; earlier versions read an untyped Parcelable
        // and keep it only when it is a ParcelState.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            return BundleApi34.getParcelable(bundle, key);
        else {
            Class<ParcelState> type = ParcelState.class;
            Parcelable parcelable = bundle.getParcelable(key);
            // A missing key and a value of another type both return null.
            if (type.isInstance(parcelable)) {
                return parcelable;
            }
            return null;
        }
    }

    public static void initProxyNotification(Context context) {
        // Nothing is done when the messaging preference proxy_notification_initialized is already
        // true.
        boolean init = SupportUtils.getMessagingPreferences(context).getBoolean("proxy_notification_initialized", false);
        if (init) return;

        // Delegation defaults to enabled, and only an explicit
        // firebase_messaging_notification_delegation_enabled meta-data entry can change it.
        boolean proxyNotificationDelegationEnabled = true;

        // The manifest meta-data may opt out of notification delegation.
        try {
            Context appContext = context.getApplicationContext();
            PackageManager packageManager = appContext.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    if (applicationInfo.metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                        proxyNotificationDelegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Keep delegation enabled.
        }

        // Below Android Q nothing is set up, and the completed task from Tasks.forResult is
        // discarded.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Tasks.forResult(null);
            return;
        }

        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        // The setup runs synchronously on the calling thread and is handed the completion source;
        // the task taken from it is not awaited here.
        ProxyNotificationSetup task = new ProxyNotificationSetup(context, proxyNotificationDelegationEnabled, source);
        task.run();
        source.getTask();
    }
}
