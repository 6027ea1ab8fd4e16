/*
 * Builds the device JSON on the first call and caches it in a static field, so later calls return
 * that same object and a change by one caller is seen by all. The method is synchronized, so
 * concurrent first calls build it only once.
 */
package notification;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.mobile.gta.GameApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device facts the page shows, computed once: model, Android version, ABI, memory and a GPU tier
 * (0 low, 1 mid, 2 high) from the OpenGL ES version and the memory.
 */
public abstract class DeviceInfo {
    private static JSONObject info;

    public static synchronized JSONObject getDeviceInfo() {
        if (info == null) {
            ActivityManager manager = (ActivityManager) GameApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(memory);
            // Integer division truncates: 3,221,225,472 bytes gives 3072 MB, just meeting the
            // mid-tier memory limit.
            long memoryMb = memory.totalMem / (1024 * 1024);
            int glEs = manager.getDeviceConfigurationInfo().reqGlEsVersion;
            // Example: a device at 0x30002 with 4096 MB fails the 6144 MB high bar but passes the
            // 0x30000 and 3072 MB test, so it gets tier 1.
            int gpuTier = glEs >= 0x30002 && memoryMb >= 6 * 1024 ? 2 : glEs >= 0x30000 && memoryMb >= 3 * 1024 ? 1 : 0;
            try {
                info = new JSONObject()
                        .put("manufacturer", Build.MANUFACTURER)
                        .put("model", Build.MODEL)
                        .put("android", Build.VERSION.RELEASE)
                        .put("sdk", Build.VERSION.SDK_INT)
                        .put("abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "")
                        .put("memoryMb", memoryMb)
                        .put("cores", Runtime.getRuntime().availableProcessors())
                        .put("gpuTier", gpuTier);
            } catch (JSONException e) {
                // On failure info stays null, so the next call tries again.
                throw new IllegalStateException(e);
            }
        }
        return info;
    }
}
