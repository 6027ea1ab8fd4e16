package streams;

import java.io.Closeable;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A stream that also closes its source, such as the archive it was opened from.
 */
public class InputStreamSource extends FilterInputStream {
    public final Closeable source;

    public InputStreamSource(InputStream in, Closeable source) {
        super(in);
        this.source = source;
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            source.close();
        }
    }
}
