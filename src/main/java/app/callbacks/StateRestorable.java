/*
 * Contract for objects that reload their state from a Bundle.
 */
package app.callbacks;

import android.os.Bundle;

public interface StateRestorable {
    void restoreState(Bundle state);
}
