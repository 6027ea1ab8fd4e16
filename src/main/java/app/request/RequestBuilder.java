package app.request;

/** A pair of values, such as a trace id and its span id. */
public final class RequestBuilder {
    public final Object first;
    public final Object second;

    public RequestBuilder(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
