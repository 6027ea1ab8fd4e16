package credentials;

import android.content.Context;

/**
 * Makes the provider for devices without the platform's credential manager.
 */
public final class CredentialProviderBuilder {
    public Context context;

    public CredentialProvider createFallbackProvider() {
        return new FallbackCredentialProvider();
    }
}
