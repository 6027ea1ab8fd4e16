/* Stand-in for the preferences store's protocol-buffer error: bytes that do not decode. */
package androidx.datastore.preferences.protobuf;

import java.io.IOException;

public class y_2 extends IOException {
}
