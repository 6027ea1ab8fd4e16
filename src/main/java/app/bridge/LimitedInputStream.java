/*
 * Wraps a stream so that at most a fixed number of bytes can be read or skipped through it, and
 * reports end of stream once that budget is used up.
 */
package app.bridge;

import java.io.FilterInputStream;
import java.io.IOException;

import streams.InputStreamSource;

public final class LimitedInputStream extends FilterInputStream {
    /**
     * Bytes still allowed; it drops only by bytes actually read or skipped.
     */
    public long remaining;

    public LimitedInputStream(InputStreamSource source, long limit) {
        super(source);

        this.remaining = limit;
    }

    @Override
    public final int available() throws IOException {
        return (int) Math.min(super.available(), this.remaining);
    }

    @Override
    public final boolean markSupported() {
        // Mark is turned off because reset would rewind the source without restoring remaining.
        return false;
    }

    @Override
    public final int read() throws IOException {
        if (this.remaining <= 0)
            return -1;

        int c = super.read();

        if (c >= 0)
            this.remaining--;

        return c;
    }

    @Override
    public final long skip(long amt) throws IOException {
        amt = super.skip(Math.min(amt, this.remaining));

        this.remaining -= amt;

        return amt;
    }

    @Override
    public final int read(byte[] buf, int off, int len) throws IOException {
        if (this.remaining <= 0)
            return -1;

        // Example: with 3 bytes left and len 10, at most 3 bytes are requested.
        len = (int) Math.min(len, this.remaining);
        len = super.read(buf, off, len);

        if (len > 0)
            this.remaining -= len;

        return len;
    }
}
