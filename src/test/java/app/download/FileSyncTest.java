/*
 * Runs the file sync started by page command 18 against a local HTTP server and then inspects the
 * external files folder. serve() packs each file into a one-entry 7z archive, adds its name, path,
 * sizes and xxHash to files_list.json, and publishes the archive under a path built from the
 * folder and the SHA-1 of the name. Free space is faked through ShadowStatFs. Progress is read
 * from in-game notifications, toasts and the filesReady script the page receives.
 */
package app.download;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.mobile.gta.GameActivity;
import com.mobile.gta.Page;
import com.mobile.gta.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.openhft.hashing.LongHashFunction;

import notification.InGameNotifier;
import notification.NotificationEntry;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import transfer.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class FileSyncTest {
    private final JSONArray list = new JSONArray();
    private GameActivity activity;
    private String base;
    private File dir;

    @Before
    public void start() throws Exception {
        activity = Page.start();
        InGameNotifier.queue.clear();
        InGameNotifier.currentNotification = null;
        base = LocalServer.start();
        dir = activity.getExternalFilesDir("");
        // Plenty of free blocks by default; space(0) stands for a full disk.
        space(100000);
    }

    private static void space(int blocks) {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
    }

    /** Lists the file and serves its 7z archive where the app asks for it; returns that path. */
    private String serve(String path, String name, String content) throws Exception {
        byte[] bytes = content.getBytes();
        SeekableInMemoryByteChannel channel = new SeekableInMemoryByteChannel();
        SevenZOutputFile out = new SevenZOutputFile(channel);
        SevenZArchiveEntry entry = new SevenZArchiveEntry();
        entry.setName(name);
        out.putArchiveEntry(entry);
        out.write(bytes);
        out.closeArchiveEntry();
        out.finish();
        // The channel's backing array can be longer than what was written, so only its first
        // size() bytes form the archive.
        byte[] packed = Arrays.copyOf(channel.array(), (int) channel.size());
        // size is the unpacked length, packedSize is the archive's length, and the hash is taken
        // over the unpacked bytes.
        list.put(new JSONObject().put("name", name).put("path", path).put("size", bytes.length)
                .put("packedSize", packed.length).put("hash", LongHashFunction.xx().hashBytes(bytes)).put("type", 0));
        // The whole list is republished on each call, so it always names every file served so far.
        LocalServer.files.put("/assets/files_list.json", list.toString().getBytes());
        // Backslashes in the listed path become slashes in the URL. For example, data\models with
        // b.dat gives /assets/data/models/ followed by the SHA-1 of "b.dat" and ".p".
        String url = "/assets/" + path.replace('\\', '/') + "/" + DigestUtils.sha1Hex(name) + ".p";
        LocalServer.files.put(url, packed);
        return url;
    }

    /** Starts the sync as the page does. */
    private void startSync() {
        // Evaluating an empty script first replaces the last recorded one, so a filesReady left
        // from an earlier sync cannot end awaitReady early.
        activity.webBridge.webView.evaluateJavascript("", null);
        Page.send(activity, 18, base, "files");
    }

    private void awaitReady() throws Exception {
        LocalServer.await(() -> Page.lastScript(activity).contains("filesReady"));
    }

    /**
     * Maps each regular file's path, relative to the folder, to its text, for comparison with the
     * expected maps.
     */
    private Map<String, String> files() throws Exception {
        Map<String, String> files = new TreeMap<>();
        try (Stream<Path> all = Files.walk(dir.toPath())) {
            for (Path file : (Iterable<Path>) all.filter(Files::isRegularFile)::iterator) {
                files.put(dir.toPath().relativize(file).toString(), new String(Files.readAllBytes(file)));
            }
        }
        return files;
    }

    private void write(String path, String content) throws Exception {
        Files.createDirectories(new File(dir, path).getParentFile().toPath());
        Files.write(new File(dir, path).toPath(), content.getBytes());
    }

    /**
     * Joins the shown message with every queued one, so a test can find a message wherever it
     * sits.
     */
    private static String notices() {
        NotificationEntry shown = InGameNotifier.currentNotification;
        String all = shown == null ? "" : shown.message;
        for (NotificationEntry entry : InGameNotifier.queue) {
            all += entry.message;
        }
        return all;
    }

    @Test
    public void syncEndsWithExactlyTheListedFiles() throws Exception {
        serve("data", "a.txt", "alpha");
        serve("data\\models", "b.dat", "beta");
        serve("data", "c.txt", "gamma");
        // Folders listed with backslashes are expected to end up as nested folders.
        Map<String, String> listed = Map.of("data/a.txt", "alpha", "data/models/b.dat", "beta", "data/c.txt", "gamma");
        startSync();
        awaitReady();
        assertEquals(listed, files());
        // A second sync must restore a changed file, recreate a deleted one and remove one that is
        // not listed.
        write("data/a.txt", "changed");
        write("data/extra.txt", "extra");
        new File(dir, "data/c.txt").delete();
        startSync();
        awaitReady();
        assertEquals(listed, files());
    }

    @Test
    public void listFailureShowsAToast() throws Exception {
        startSync();
        LocalServer.await(() -> activity.getString(R.string.file_list_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedDownloadsAndUnpacksAreShownAndRetriedAndOwnSettingsStay() throws Exception {
        String a = serve("data", "a.txt", "alpha");
        String b = serve("data", "b.txt", "beta");
        // a is taken off the server and b is replaced by bytes that are not an archive, so a's
        // download fails and b's unpacking fails. Both are put back later so the retries can
        // succeed.
        byte[] packedA = LocalServer.files.remove(a);
        byte[] packedB = LocalServer.files.put(b, "not an archive".getBytes());
        // A settings file with this name exists both at the root and in the listed folder. The
        // expected result keeps both local copies rather than the listed content.
        write("gta_sa.set", "own");
        serve("data\\conf", "gta_sa.set", "listed");
        write("data/conf/gta_sa.set", "own");
        startSync();
        LocalServer.await(() -> notices().contains(activity.getString(R.string.file_download_failed, "a.txt")));
        LocalServer.files.put(a, packedA);
        // After a's download works, the unpack failure is expected as a notice before b's archive
        // is restored.
        LocalServer.await(() -> notices().contains(activity.getString(R.string.unpack_failed, 2)));
        LocalServer.files.put(b, packedB);
        awaitReady();
        assertEquals(Map.of("data/a.txt", "alpha", "data/b.txt", "beta", "data/conf/gta_sa.set", "own", "gta_sa.set", "own"), files());
    }

    @Test
    public void shortSpaceIsShownUntilThereIsRoom() throws Exception {
        serve("data", "a.txt", "alpha");
        // Zero free blocks make the sync show the not-enough-space notice. Once space returns, the
        // same sync finishes without being restarted.
        space(0);
        startSync();
        LocalServer.await(() -> notices().contains(activity.getString(R.string.not_enough_space)));
        space(100000);
        awaitReady();
    }
}
