/*
 * Runs DownloadRequest against LocalServer: it follows redirects to a file, writes the file into
 * the nested a/b folder, reports progress, and gives distinct error messages for a redirect loop,
 * a redirect without Location and an HTTP error. Each request starts with a listener that records
 * its outcome. LocalServer.await then waits for that outcome while running work posted to the main
 * looper, so listener calls made on the UI thread are delivered.
 */
package transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import downloader.RequestBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadRequestTest {
    private final File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a/b");
    /**
     * Outcomes may be added from a different thread from the one polling them, so a concurrent
     * list is used.
     */
    private final List<Object> outcomes = new CopyOnWriteArrayList<>();

    private DownloadRequest request(String url) {
        RequestBuilder builder = new RequestBuilder(20);
        builder.url = url;
        builder.directory = dir.getPath();
        builder.fileName = "f.p";
        return builder.build();
    }

    private Object run(DownloadRequest request) throws InterruptedException {
        outcomes.clear();
        request.start(new DownloadRequest.Listener() {
            public void onComplete() {
                outcomes.add("done");
            }

            public void onError(Exception error) {
                outcomes.add(error.getMessage());
            }
        });
        LocalServer.await(() -> !outcomes.isEmpty());
        // Only the first outcome is returned; any later ones are ignored.
        return outcomes.get(0);
    }

    @Test
    public void followsRedirectsToTheFile() throws Exception {
        String base = LocalServer.start();
        LocalServer.redirects.put("/old", "/moved");
        LocalServer.redirects.put("/moved", "/file");
        LocalServer.files.put("/file", "content".getBytes());
        DownloadRequest request = request(base + "/old");
        long[] progress = new long[2];
        request.progressListener = (done, total) -> progress[0] = done;
        request.callback = (done, total) -> progress[1] = total;
        assertEquals("done", run(request));
        // After the two 302 hops the request's url holds the final address rather than the one it
        // was built with.
        assertEquals(base + "/file", request.url);
        assertEquals("content", new String(Files.readAllBytes(new File(dir, "f.p").toPath())));
        // Both listeners end at 7, the byte length of "content".
        assertEquals(7, progress[0]);
        assertEquals(7, progress[1]);
    }

    @Test
    public void loopsMissingLocationsAndHttpErrorsFail() throws Exception {
        String base = LocalServer.start();
        LocalServer.redirects.put("/loop", "/loop");
        LocalServer.redirects.put("/nowhere", "");
        // "/loop" redirects to itself until the redirect limit ends the request, "/nowhere" sends
        // a 302 with no Location, and "/missing" is in neither map, so it answers 404.
        assertEquals("Max redirection done", run(request(base + "/loop")));
        assertEquals("Location is null", run(request(base + "/nowhere")));
        assertTrue(run(request(base + "/missing")).toString().startsWith("HTTP 404"));
    }
}
