/*
 * Checks how files of the game page are served to the web view from webView.zip in the activity's
 * data folder. A whole file comes back with 200, a byte range with 206 and a range past the end
 * with 416. A gzip-packed SVG is served unpacked, and missing paths or paths that leave the
 * archive get 404. The setup writes the archive before Page.startGame, and each request goes
 * straight to the installed web view client's shouldInterceptRequest, so no network is used.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.mobile.gta.GameActivity;
import com.mobile.gta.Page;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamePageFilesTest {
    /**
     * This is 23 characters: "<html>" fills offsets 0 to 5, the ten digits fill 6 to 15 and
     * "</html>" fills 16 to 22. The range expectations below rest on these offsets.
     */
    private static final String BODY = "<html>0123456789</html>";
    private GameActivity activity;

    @Before
    public void startGameWithItsPage() throws Exception {
        activity = Page.start();
        ByteArrayOutputStream svg = new ByteArrayOutputStream();
        // The svgz entry holds gzip bytes rather than plain text, so reading "<svg/>" back shows
        // that the server unpacked it.
        try (GZIPOutputStream gzip = new GZIPOutputStream(svg)) {
            gzip.write("<svg/>".getBytes());
        }
        // The archive is written before Page.startGame, the call after which the page requests in
        // the tests are made.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(activity.dataPath + "webView.zip"))) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(BODY.getBytes());
            zip.putNextEntry(new ZipEntry("img/logo.svgz"));
            zip.write(svg.toByteArray());
        }
        Page.startGame(activity);
    }

    /**
     * Builds a request for the fixed asset host and passes it to the client the web view actually
     * has. A null range sends no Range header at all.
     */
    private WebResourceResponse get(String path, String range) {
        WebView webView = activity.webBridge.webView;
        return shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, Page.request(
                "https://appassets.androidplatform.net" + path,
                range == null ? Collections.emptyMap() : Collections.singletonMap("Range", range)));
    }

    private static String body(WebResourceResponse response) throws Exception {
        try (InputStream in = response.getData()) {
            return new String(in.readAllBytes());
        }
    }

    @Test
    public void gamePageIsServedWholeOrInRanges() throws Exception {
        WebResourceResponse whole = get("/index.html", null);
        assertEquals(200, whole.getStatusCode());
        assertEquals("text/html", whole.getMimeType());
        assertEquals("bytes", whole.getResponseHeaders().get("Accept-Ranges"));
        assertEquals(String.valueOf(BODY.length()), whole.getResponseHeaders().get("Content-Length"));
        assertEquals(BODY, body(whole));

        WebResourceResponse part = get("/index.html", "bytes=6-9");
        assertEquals(206, part.getStatusCode());
        // Both ends of 6-9 are inclusive, so four bytes, "0123", come back. The 23 after the slash
        // is the full length.
        assertEquals("bytes 6-9/23", part.getResponseHeaders().get("Content-Range"));
        assertEquals("0123", body(part));
    }

    @Test
    public void rangeRules() throws Exception {
        assertEquals("0123456789</html>", body(get("/index.html", "bytes=6-")));
        // This is a suffix range: the last five of the 23 bytes, offsets 18 to 22.
        assertEquals("html>", body(get("/index.html", "bytes=-5")));
        // An end past the body is cut to the last offset, so 15-99 yields offsets 15 to 22.
        assertEquals("9</html>", body(get("/index.html", "bytes=15-99")));
        // A start equal to the length is past the last byte, so the answer is 416 with "*" and the
        // total in Content-Range. A zero-length suffix is refused in the same way.
        WebResourceResponse past = get("/index.html", "bytes=23-");
        assertEquals(416, past.getStatusCode());
        assertEquals("bytes */23", past.getResponseHeaders().get("Content-Range"));
        assertEquals(416, get("/index.html", "bytes=-0").getStatusCode());
        // Several ranges, non-numeric bounds, a start after the end and a unit other than bytes
        // are not errors. Each is ignored, and the whole body comes back with 200.
        for (String ignored : new String[] {"bytes=1-2,4-5", "bytes=x-", "bytes=5-2", "items=1-2"}) {
            WebResourceResponse response = get("/index.html", ignored);
            assertEquals(ignored, 200, response.getStatusCode());
            assertEquals(BODY, body(response));
        }
    }

    @Test
    public void compressedSvgIsUnpackedAndBadPathsAreRefused() throws Exception {
        assertEquals("<svg/>", body(get("/img/logo.svgz", null)));
        assertEquals(404, get("/missing.js", null).getStatusCode());
        // Dot segments that would climb out of the archive root are answered like a missing file.
        assertEquals(404, get("/img/../../secret", null).getStatusCode());
    }
}
