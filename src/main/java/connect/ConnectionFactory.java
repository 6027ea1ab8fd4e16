/*
 * A shared instance that hands out a new, unconnected HttpConnection on each call.
 */
package connect;

import http.HttpConnection;

/** Makes the downloads' HTTP connections. */
public final class ConnectionFactory {
    public static final ConnectionFactory instance = new ConnectionFactory();

    public HttpConnection newConnection() {
        return new HttpConnection();
    }
}
