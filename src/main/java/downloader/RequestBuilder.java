package downloader;

import transfer.DownloadRequest;

/** Collects a file download's URL and target; kind 20 (the only one used) builds a DownloadRequest. */
public final class RequestBuilder {
    public final int kind;
    public String url;
    public String directory;
    public String fileName;

    public RequestBuilder(int kind) {
        this.kind = kind;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, directory, fileName);
    }
}
