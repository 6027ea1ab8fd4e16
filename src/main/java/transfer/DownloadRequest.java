package transfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import app.helpers.WebUtils;

import connect.ConnectionFactory;

import http.HttpConnection;

/**
 * A file download: a GET of url, following redirects (which update url), into
 * directory/fileName. Progress goes to progressListener and callback, the outcome to the listener
 * given to start.
 */
public final class DownloadRequest {
    /** Told the bytes written so far and the total, -1 when the server does not say. */
    public interface ProgressListener {
        void onProgress(long done, long total);
    }

    /** Told once whether the download completed. */
    public interface Listener {
        void onComplete();

        void onError(Exception error);
    }

    public String url;
    public final String directory;
    public final String fileName;
    public ProgressListener progressListener;
    public ProgressListener callback;

    public DownloadRequest(String url, String directory, String fileName) {
        this.url = url;
        this.directory = directory;
        this.fileName = fileName;
    }

    /** Downloads on a thread of its own; the caller does not wait. */
    public void start(Listener listener) {
        new Thread(() -> {
            try {
                download();
            } catch (Exception e) {
                listener.onError(e);
                return;
            }
            listener.onComplete();
        }, "DownloadRequest").start();
    }

    private void download() throws IOException, IllegalAccessException {
        HttpConnection connection = ConnectionFactory.instance.newConnection();
        connection.connect(this);
        connection = WebUtils.followRedirects(connection, this);
        HttpURLConnection http = connection.connection;
        try {
            int code = connection.responseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long total = http.getContentLengthLong();
            new File(directory).mkdirs();
            try (InputStream in = http.getInputStream(); OutputStream out = new FileOutputStream(new File(directory, fileName))) {
                byte[] buffer = new byte[65536];
                long done = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (progressListener != null) {
                        progressListener.onProgress(done, total);
                    }
                    if (callback != null) {
                        callback.onProgress(done, total);
                    }
                }
            }
        } finally {
            http.disconnect();
        }
    }
}
