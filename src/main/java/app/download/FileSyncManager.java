/*
 * Keeps a local asset directory in line with a server file list. syncFiles scans the directory,
 * queues listed files that are absent or differ, deletes unlisted local files and waits until
 * storage has room. It then downloads queued files one at a time through downloadFile and hands
 * each finished one to a thread pool. Once the pool ends, it checks the result with isUpToDate and
 * reruns itself while files still differ. The callbacks and UI tasks it creates receive this
 * manager, and UI work is posted with runOnUiThread.
 */
package app.download;

import downloader.RequestBuilder;

import support.CrashReporter;

import app.tasks.TaskCallback;
import app.tasks.RunnableDispatcher;
import app.tasks.DownloadCallback;
import app.tasks.AppTask;

import android.os.Environment;
import android.os.StatFs;

import com.avrora.mobile.XXHash;
import com.mobile.gta.GameActivity;
import com.mobile.gta.R;

import app.helpers.DispatchTask;

import dialogs.DialogTask;

import format.ByteFormatter;

import notification.InGameNotifier;

import sorting.SortComparator;

import text.StringConcat;

import transfer.DownloadRequest;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FileSyncManager
{
    public static final HashSet ignoredFiles = new HashSet();
    public final GameActivity activity;
    /**
     * Sum of packedSize over the files queued in the current round; reset before each scan.
     */
    public int pendingBytes;
    /**
     * Set to the queue size once there is room; volatile so that reads from other threads see the
     * latest value.
     */
    public volatile int totalFiles;
    public volatile int completedFiles;
    public final String listPath;
    /**
     * Counts summed by getRetryTotal; its values must be Integers, and it is cleared before a
     * rerun.
     */
    public final HashMap retryCounts;
    public final String serverUrl;
    public float progress;
    public String statusText;
    
    public FileSyncManager(final String serverUrl, final String listPath) {
        this.totalFiles = 0;
        this.completedFiles = 0;
        this.retryCounts = new HashMap();
        this.progress = 0.0f;
        this.statusText = "";
        // Most UI posts go through this activity, captured once; the DialogTask posts read the
        // static instance again.
        this.activity = GameActivity.currentInstance;
        this.serverUrl = serverUrl;
        this.listPath = listPath;
    }
    
    /**
     * True when every expected file exists locally with equal name, path, size, hash and type.
     * Names in ignoredFiles, compared in lowercase, only need to exist. Extra local files do not matter.
     */
    public static boolean isUpToDate(final HashSet expectedFiles, final HashSet ignoredFiles, final String childPath) {
        final HashSet<File> localPaths = new HashSet<>();
        collectFiles(new File(childPath), localPaths);
        final LinkedList<FileInfo> missing = new LinkedList<>();
        final ArrayList<FileInfo> localFiles = new ArrayList<>();
        final Iterator<File> iterator = localPaths.iterator();
        while (iterator.hasNext()) {
            // Each local entry gets its size and hash measured now, so an edited or partial file
            // stops equaling its listed entry.
            localFiles.add(buildFileInfo(iterator.next().toString(), childPath));
        }
        for (final FileInfo e : (HashSet<FileInfo>)expectedFiles) {
            if (!localFiles.contains(e) && !ignoredFiles.contains(e.name.toLowerCase())) {
                missing.add(e);
            }
            if (ignoredFiles.contains(e.name.toLowerCase()) && !new File(childPath + "/" + e.path.replace('\\', '/') + "/" + e.name).exists()) {
                missing.add(e);
            }
        }
        return missing.isEmpty();
    }
    
    /**
     * Splits an absolute path into a name and a directory relative to rootPath, with '/' turned into
     * '\'. For example, "/root/data/a.img" with "/root" gives name "a.img" and path "data". A path
     * without '/' becomes the name, with an empty path.
     */
    public static FileInfo buildFileInfo(final String path, final String rootPath) {
        final File file = new File(path);
        String name = path;
        String directory = "";
        if (path.contains("/")) {
            name = path.substring(path.lastIndexOf("/") + 1);
            directory = path.substring(0, path.lastIndexOf("/")).replace(rootPath, "");
            if (directory.startsWith("/")) {
                directory = directory.substring(1);
            }
        }
        // -1 marks a missing, unreadable or directory path, which matches a listed entry only if
        // that entry also holds -1.
        int size = -1;
        long hash = -1L;
        if (file.exists() && file.canRead() && !file.isDirectory()) {
            size = (int)file.length();
            // Touching DownloadStarter makes sure the xxhash library is loaded
            final String s = DownloadStarter.pendingServerUrl;
            hash = XXHash.getHash(path);
        }
        return new FileInfo(name, directory.replace('/', '\\'), size, hash);
    }
    
    /**
     * Adds every regular file under file, at any depth, to set. listFiles returns null for a
     * non-directory or on an I/O error, which adds nothing. Entries that are neither directories
     * nor regular files are skipped.
     */
    public static void collectFiles(final File file, final HashSet set) {
        final File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return;
        }
        for (final File file2 : listFiles) {
            if (file2.isDirectory()) {
                collectFiles(file2, set);
            }
            else {
                if (!file2.isFile()) {
                    continue;
                }
                set.add(file2);
            }
        }
    }
    
    public final int getRetryTotal() {
        int n = 0;
        final Iterator iterator = this.retryCounts.entrySet().iterator();
        while (iterator.hasNext()) {
            n += (int)((Map.Entry)iterator.next()).getValue();
        }
        return n;
    }
    
    /**
     * Starts the download of one packed file and returns without waiting; the result arrives
     * through DownloadCallback, which is given the two flags that syncFiles polls.
     */
    public final void downloadFile(final FileInfo info, final String outputPath, final AtomicBoolean isSuccessful, final AtomicBoolean isFailed) throws NoSuchAlgorithmException {
        // The remote file is named after the hex SHA-1 of the local file name
        final MessageDigest digest = MessageDigest.getInstance("SHA-1");
        digest.update(info.name.getBytes());
        final byte[] hashBytes = digest.digest();
        final StringBuilder fileNameBuilder = new StringBuilder();
        for (final byte hashByte : hashBytes) {
            // Masking gives 0..255 and small values get a leading zero, so 0x0a becomes "0a" and
            // the SHA-1 name is always 40 hex digits.
            final int value = hashByte & 0xff;
            if (value < 16) {
                fileNameBuilder.append("0");
                fileNameBuilder.append(Integer.toHexString(value));
            }
            else {
                fileNameBuilder.append(Integer.toHexString(value));
            }
        }
        // For path "maps\x" and name "a.img", the URL is serverUrl + "/assets/maps/x/<sha1
        // hex>.p", and the file is saved as outputPath/maps/x/a.img.p.
        final String fileUrl = this.serverUrl + "/assets/" + info.path.replace('\\', '/') + "/" + fileNameBuilder + ".p";
        final String directory = outputPath + "/" + info.path.replace('\\', '/');
        final String fileName = StringConcat.concat(new StringBuilder(), info.name, ".p");
        // Both the .p download and the name it unpacks to must resolve under outputPath. A path
        // such as "..\x" leads outside and throws, which ends syncFiles through its catch.
        if (!isInsideDirectory(outputPath, new File(directory, fileName)) || !isInsideDirectory(outputPath, new File(directory, info.name))) {
            throw new SecurityException("File outside of target directory: " + info.path + "/" + info.name);
        }
        final RequestBuilder builder = new RequestBuilder(20);
        builder.url = fileUrl;
        builder.directory = directory;
        builder.fileName = fileName;
        final DownloadRequest request = builder.build();
        request.progressListener = new TaskCallback(20, this, info);
        request.start(new DownloadCallback(this, isSuccessful, isFailed, fileUrl));
    }
    
    /**
     * Compares canonical paths, so ".", ".." and symbolic links are resolved first. The trailing
     * separator keeps /data/app2/x from passing as inside /data/app, and an IOException counts as
     * outside.
     */
    private static boolean isInsideDirectory(final String base, final File file) {
        try {
            final String basePath = new File(base).getCanonicalPath();
            final String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        }
        catch (IOException e) {
            return false;
        }
    }
    
    /**
     * Blocks until the directory matches expectedFiles or an error ends the run, sleeping while it
     * waits for space, downloads and the pool.
     */
    public final void syncFiles(final HashSet expectedFiles, final String childPath) {
        // Names here, compared in lowercase, are fetched only when missing and are not deleted as
        // unlisted.
        final HashSet ignoredFiles = new HashSet();
        ignoredFiles.add("gta_sa.set");
        ThreadPoolExecutor executor = null;
        try {
            final HashSet<File> localPaths = new HashSet<>();
            collectFiles(new File(childPath), localPaths);
            final LinkedList<FileInfo> queue = new LinkedList<>();
            final LinkedList<File> unlisted = new LinkedList<>();
            final ArrayList<FileInfo> localFiles = new ArrayList<>();
            final Iterator<File> iterator = localPaths.iterator();
            while (iterator.hasNext()) {
                localFiles.add(buildFileInfo(iterator.next().toString(), childPath));
            }
            this.pendingBytes = 0;
            for (FileInfo fileInfo : (HashSet<FileInfo>)expectedFiles) {
                if (!localFiles.contains(fileInfo) && !ignoredFiles.contains(fileInfo.name.toLowerCase())) {
                    queue.add(fileInfo);
                    this.pendingBytes += fileInfo.packedSize;
                }
                if (ignoredFiles.contains(fileInfo.name.toLowerCase()) && !new File(childPath + "/" + fileInfo.path.replace('\\', '/') + "/" + fileInfo.name).exists()) {
                    queue.add(fileInfo);
                    this.pendingBytes += fileInfo.packedSize;
                }
            }
            // A local file that equals no listed entry is deleted. An outdated copy whose hash
            // differs from the list is removed here, and its listed entry, being unmatched, was
            // queued above.
            for (final FileInfo localFile : localFiles) {
                if (!((HashSet<FileInfo>)expectedFiles).contains(localFile) && !ignoredFiles.contains(localFile.name.toLowerCase())) {
                    unlisted.add(new File(childPath + "/" + localFile.path.replace('\\', '/') + "/" + localFile.name));
                }
            }
            final Iterator<File> iterator3 = unlisted.iterator();
            while (iterator3.hasNext()) {
                iterator3.next().delete();
            }
            // The loop repeats only while free space is short; every other path leaves the method.
            while (true) {
                final StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                final long availableInternal = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
                long neededBytes = 0L;
                for (final FileInfo queued : queue) {
                    // Each queued file needs room for its packed download plus its size; two files
                    // of 10 MB packed and 30 MB each need 80 MB, so 50 MB free gives a shortfall
                    // of 30 MB, shown before rechecking after 2 seconds.
                    neededBytes = neededBytes + queued.packedSize + queued.size;
                }
                if (availableInternal <= neededBytes) {
                    final String shortfall = ByteFormatter.format(neededBytes - availableInternal);
                    this.activity.runOnUiThread(new DispatchTask(shortfall, 2, this));
                    Thread.sleep(TimeUnit.SECONDS.toMillis(2L));
                }
                else {
                    this.totalFiles = queue.size();
                    this.completedFiles = 0;
                    if (queue.isEmpty()) {
                        GameActivity.currentInstance.runOnUiThread(new DialogTask(this, 29));
                        return;
                    }
                    queue.sort(new SortComparator(4));
                    // The pool has two fewer threads than there are processors, with a minimum of
                    // 2: 8 cores give 6 threads, and 2 or 4 cores give 2.
                    executor = (ThreadPoolExecutor)Executors.newFixedThreadPool(Math.max(Runtime.getRuntime().availableProcessors() - 2, 2));
                    for (final FileInfo info : queue) {
                        final AtomicBoolean succeeded = new AtomicBoolean(false);
                        final AtomicBoolean failed = new AtomicBoolean(false);
                        // Retry the download until it succeeds
                        while (!succeeded.get()) {
                            // Each attempt starts with both flags cleared and calls downloadFile
                            // again, so a failed file is requested anew until it succeeds.
                            succeeded.set(false);
                            failed.set(false);
                            this.downloadFile(info, childPath, succeeded, failed);
                            // Polls every millisecond. A failure seen right after the sleep posts
                            // a notice naming the file and waits 5 seconds before the retry; one
                            // seen at the loop head retries at once.
                            while (!succeeded.get()) {
                                if (failed.get()) {
                                    break;
                                }
                                Thread.sleep(1L);
                                if (failed.get()) {
                                    this.activity.runOnUiThread(new MainThreadTask(info, 0));
                                    Thread.sleep(5000L);
                                }
                            }
                        }
                        if (!failed.get()) {
                            // The finished file is handed, with the root path, to a pool task
                            // while the next download starts.
                            executor.submit(new RunnableDispatcher(this, info, childPath, 6));
                        }
                    }
                    // shutdown lets queued tasks finish but accepts no new ones; the wait below
                    // gives them up to 10 minutes.
                    executor.shutdown();
                    this.activity.runOnUiThread(new AppTask(6));
                    if (!executor.awaitTermination(10L, TimeUnit.MINUTES)) {
                        // On timeout, only a notice is shown, and the method returns without
                        // checking the files.
                        InGameNotifier.showNotificationWithDuration(1, this.activity.getString(R.string.files_unpack_timeout), 3500L);
                        return;
                    }
                    if (isUpToDate(expectedFiles, ignoredFiles, childPath)) {
                        GameActivity.currentInstance.runOnUiThread(new DialogTask(this, 29));
                        return;
                    }
                    // Still out of date: counters are reset and syncFiles runs again, rescanning
                    // so that only files that still differ are fetched.
                    this.retryCounts.clear();
                    this.pendingBytes = 0;
                    this.totalFiles = 0;
                    this.completedFiles = 0;
                    this.syncFiles(expectedFiles, childPath);
                    return;
                }
            }
        }
        catch (Exception throwable) {
            throwable.printStackTrace();
            CrashReporter.reportException(throwable);
            this.activity.runOnUiThread(new DispatchTask(3, this, throwable));
            if (executor != null) {
                executor.shutdown();
            }
        }
    }
}
