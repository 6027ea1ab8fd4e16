package app.tasks;

import archive.ArchiveEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.download.FileSyncManager;

import streams.InputStreamSource;

import transfer.DownloadRequest;

/**
 * An index of a zip archive's entries, by their path inside the archive; also the listener of one
 * game file download, which sets its two flags.
 */
public final class DownloadCallback implements DownloadRequest.Listener {
    public final HashMap<String, ArchiveEntry> entries = new HashMap<>();
    public File archive;
    public FileSyncManager manager;
    public AtomicBoolean ok;
    public AtomicBoolean failed;
    public String url;

    public DownloadCallback(File archive) throws IOException {
        this.archive = archive;
        try (ZipFile zip = new ZipFile(archive)) {
            Enumeration<? extends ZipEntry> all = zip.entries();
            while (all.hasMoreElements()) {
                ZipEntry entry = all.nextElement();
                if (!entry.isDirectory()) {
                    entries.put(entry.getName(), new ArchiveEntry(entry.getName(), entry.getSize()));
                }
            }
        }
    }

    public DownloadCallback(FileSyncManager manager, AtomicBoolean ok, AtomicBoolean failed, String url) {
        this.manager = manager;
        this.ok = ok;
        this.failed = failed;
        this.url = url;
    }

    @Override
    public void onComplete() {
        manager.completedFiles++;
        ok.set(true);
    }

    /** A failure counts as a retry of the url. */
    @Override
    public void onError(Exception error) {
        error.printStackTrace();
        Integer retries = (Integer) manager.retryCounts.get(url);
        manager.retryCounts.put(url, retries == null ? 1 : retries + 1);
        failed.set(true);
    }

    /**
     * Refuses an absolute path and one with a ".." segment.
     */
    public static void checkPath(String path) throws FileNotFoundException {
        if (path.startsWith("/") || ("/" + path + "/").contains("/../")) {
            throw new FileNotFoundException("Refused path: " + path);
        }
    }

    /**
     * The entry's content from offset on; closing the stream closes the archive.
     */
    public InputStreamSource openStream(String path, long offset) throws IOException {
        ZipFile zip = new ZipFile(archive);
        ZipEntry entry = zip.getEntry(path);
        if (entry == null) {
            zip.close();
            throw new FileNotFoundException(path);
        }
        InputStreamSource stream = new InputStreamSource(zip.getInputStream(entry), zip);
        while (offset > 0) {
            long skipped = stream.skip(offset);
            if (skipped <= 0) {
                break;
            }
            offset -= skipped;
        }
        return stream;
    }
}
