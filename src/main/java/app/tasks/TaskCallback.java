package app.tasks;

import android.os.Trace;

import java.util.HashSet;
import java.util.List;

import app.download.FileInfo;
import app.download.FileSyncManager;

import components.ComponentFactory;
import components.ComponentInfo;

import format.ByteFormatter;

import netcore.RequestExecutor;

import transfer.DownloadRequest;

/**
 * One callback for several owners, chosen by {@code kind}; which types first and second hold
 * depends on the kind.
 */
public final class TaskCallback implements RequestExecutor.ResultCallback, DownloadRequest.ProgressListener,
        ComponentFactory {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /** Kind 3: the factory of the component in second, run inside a trace section named first. */
    @Override
    public Object create() {
        Trace.beginSection((String) first);
        try {
            return ((ComponentInfo) second).factory.create();
        } finally {
            Trace.endSection();
        }
    }

    /** Kind 19: the file list arrived; the folder in second is synced on a new thread. */
    @Override
    public void onResult(Object result) {
        new Thread(new RunnableDispatcher(first, new HashSet<>((List<?>) result), second, 5)).start();
    }

    /** Kind 20: the download progress of the file in second, as the overall percent of files. */
    @Override
    public void onProgress(long done, long total) {
        FileSyncManager manager = (FileSyncManager) first;
        float part = total > 0 ? (float) done / total : 0f;
        manager.progress = (manager.completedFiles + part) * 100f / Math.max(manager.totalFiles, 1);
        manager.statusText = ((FileInfo) second).name + " " + ByteFormatter.format(done);
    }
}
