package http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import transfer.DownloadRequest;

/** One HTTP connection of a download; a redirect is answered, not followed. */
public final class HttpConnection {
    public HttpURLConnection connection;

    /** Opens a GET of the request's current URL. */
    public void connect(DownloadRequest request) throws IOException {
        connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.connect();
    }

    public int responseCode() throws IOException {
        return connection.getResponseCode();
    }
}
