/*
 * Tests the app update started by page command 17 with an APK URL: the file downloads from
 * LocalServer, is saved as the update file and opened with a package-installer intent, and the
 * page is told of progress or failure. UpdateManager.inProgress and PendingFile.pending are
 * static, so each test resets them. inProgress also stops a second update from starting while one
 * is running.
 */
package update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.files.PendingFile;

import com.mobile.gta.GameActivity;
import com.mobile.gta.Page;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import transfer.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
    private GameActivity activity;
    private String base;

    @Before
    public void start() throws Exception {
        activity = Page.start();
        UpdateManager.inProgress = false;
        PendingFile.pending = false;
        base = LocalServer.start();
    }

    @Test
    public void updateDownloadsThenOpensTheInstaller() throws Exception {
        LocalServer.files.put("/app.apk", "apk bytes".getBytes());
        Page.send(activity, 17, base + "/app.apk");
        ShadowApplication app = shadowOf(activity.getApplication());
        Intent[] opened = new Intent[1];
        // Waits until some activity has been started, keeping its intent for the checks below.
        LocalServer.await(() -> (opened[0] = app.getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals("application/vnd.android.package-archive", opened[0].getType());
        // The content URI uses the app's FileProvider authority, and the read grant lets the
        // installer open the file.
        assertEquals("com.mobile.gta.files", opened[0].getData().getAuthority());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, opened[0].getFlags());
        assertEquals("apk bytes", new String(Files.readAllBytes(UpdateManager.getUpdateFile().toPath())));
        assertTrue(PendingFile.pending);
        assertFalse(UpdateManager.inProgress);
        // The last script sent to the page is the progress event at 100.
        assertEquals("window.onAppEvent(\"updateProgress\", [100])", Page.lastScript(activity));
    }

    @Test
    public void failedUpdateIsToldToThePageAndOneRunsAtATime() throws Exception {
        // With inProgress already true, command 17 is ignored: half a second later nothing has
        // failed and the flag is still set.
        UpdateManager.inProgress = true;
        UpdateManager.failed = false;
        Page.send(activity, 17, base + "/app.apk");
        Thread.sleep(500);
        Page.idle();
        assertTrue(UpdateManager.inProgress);
        assertFalse(UpdateManager.failed);

        UpdateManager.inProgress = false;
        // Nothing is served at /app.apk in this test, so the download gets a 404 and the page
        // receives "updateFailed", with failed set and inProgress cleared.
        Page.send(activity, 17, base + "/app.apk");
        LocalServer.await(() -> String.valueOf(Page.lastScript(activity)).contains("updateFailed"));
        assertTrue(UpdateManager.failed);
        assertFalse(UpdateManager.inProgress);
        assertFalse(PendingFile.pending);
    }
}
