package app.config;

import io.sentry.android.core.X_2;
import io.sentry.t2_2;

/**
 * The crash reporter's options, kind 4: reports carry the app's version.
 */
public final class SentrySetup implements X_2.OptionsConfiguration {
    public final int kind;

    public SentrySetup(int kind) {
        this.kind = kind;
    }

    @Override
    public void configure(t2_2 options) {
        options.release = "0.46-apk";
    }
}
