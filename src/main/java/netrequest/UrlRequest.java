package netrequest;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import netcore.RequestExecutor;

/**
 * An HTTP GET whose body is JSON; responseKind 7 (the only one used) parses it with Gson into
 * responseType.
 */
public final class UrlRequest {
    public final String url;
    public Type responseType;
    public int responseKind;
    public RequestExecutor listener;

    public UrlRequest(String url) {
        this.url = url;
    }

    /** Runs on the calling thread; the parsed body or the failure goes to the listener. */
    public void execute() {
        Object result;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                result = new Gson().fromJson(reader, responseType);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            listener.onFailure(e);
            return;
        }
        listener.onResponse(result);
    }
}
