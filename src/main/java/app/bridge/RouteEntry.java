package app.bridge;

/**
 * A route of the page host: its prefix names the folder that its handler serves.
 */
public final class RouteEntry {
    public final AssetPathHandler handler;
    public final String prefix;

    public RouteEntry(AssetPathHandler handler, String prefix) {
        this.handler = handler;
        this.prefix = prefix;
    }
}
