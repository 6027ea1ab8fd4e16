/*
 * Starts an asset sync by requesting the server's file list. Below Android 10 it first checks that
 * external-storage write permission is held. Once that passes, it builds a FileSyncManager and
 * logs an analytics event. It then queues a GET for files_list.json on the shared request queue,
 * with a listener that receives the manager and a callback carrying the app's external files
 * directory.
 */
package app.download;

import app.tasks.TaskCallback;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.mobile.gta.GameActivity;
import com.mobile.gta.GameApp;

import java.lang.reflect.Type;
import java.util.List;

import app.bridge.AnalyticsLogger;

import netapi.NetworkClient;
import netcore.RequestExecutor;
import netrequest.UrlRequest;
import netrequest.UrlRequestBuilder;

import okhttp3.CacheControl;

import typeutil.GenericType;

public abstract class DownloadStarter {
    public static String pendingServerUrl;
    public static String pendingListPath;

    static {
        // Loading the native xxhash library when this class initializes is what lets
        // FileSyncManager hash files through XXHash.
        System.loadLibrary("xxhash");
    }

    public static void startDownload(String serverUrl, String listPath) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(GameApp.getInstance(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Without the permission, the arguments are parked in the static pending fields
                // and nothing is downloaded in this call; 200 is the request code the permission
                // result comes back with.
                GameActivity.currentInstance.requestPermissions(
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        200);
                pendingServerUrl = serverUrl;
                pendingListPath = listPath;
                return;
            }
        }
        FileSyncManager manager = new FileSyncManager(serverUrl, listPath);
        AnalyticsLogger.logEvent("7b8dcb4a68f34aef2bfbfa068a4dacbc");
        String absolutePath = manager.activity.getExternalFilesDir("").getAbsolutePath();
        // The callback holds the manager and the absolute external files directory path for the
        // response handling.
        TaskCallback callback = new TaskCallback(19, manager, absolutePath);
        UrlRequestBuilder requestBuilder = NetworkClient.get("{server}/assets/files_list.json");
        requestBuilder.pathParameters.put("server", manager.serverUrl);
        requestBuilder.priority = 3;
        requestBuilder.cacheControl = CacheControl.n;
        CacheControl.Builder builder = new CacheControl.Builder();
        builder.b = true;
        requestBuilder.cacheControl = new CacheControl(builder);
        UrlRequest request = requestBuilder.build();
        RequestExecutor listener = new RequestExecutor(manager, callback, 22, false);
        Class<List> listClass = List.class;
        // The file list is parsed as List<FileInfo>
        Type[] types = {FileInfo.class};
        request.responseType = new GenericType(null, listClass, types);
        request.responseKind = 7;
        request.listener = listener;
        RequestExecutor.getQueue().add(request);
    }
}
