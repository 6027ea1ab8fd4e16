package app.bridge;

import android.content.Context;
import android.webkit.WebResourceResponse;

import app.helpers.WebUtils;
import app.tasks.DownloadCallback;

import com.mobile.gta.GameActivity;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

/**
 * Answers a route's requests: kind 0 from the app's assets in the folder the prefix names (the
 * path "/index.html" on "/launcher/" is the asset "launcher/index.html"); kind 1 from the zip the
 * prefix names in the game folder ("/webView/" is "webView.zip"), with byte ranges.
 */
public final class AssetPathHandler {
    public final Context context;
    public final int kind;
    public DownloadCallback archive;

    public AssetPathHandler(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    public WebResourceResponse handle(String prefix, String path, Map<String, String> headers) {
        String folder = prefix.replaceAll("^/+|/+$", "");
        try {
            if (kind == 0) {
                String asset = folder + "/" + path.replaceFirst("^/+", "");
                String mimeType = URLConnection.guessContentTypeFromName(asset);
                return new WebResourceResponse(mimeType, null, context.getAssets().open(asset));
            }
            if (archive == null) {
                archive = new DownloadCallback(new File(GameActivity.currentInstance.dataPath, folder + ".zip"));
            }
            return WebUtils.serveResource(archive, path, headers);
        } catch (IOException e) {
            return new WebResourceResponse("text/plain", null, 404, "Not Found", null, null);
        }
    }
}
