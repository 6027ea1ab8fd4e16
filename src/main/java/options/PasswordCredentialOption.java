package options;

import credentials.CredentialOption;

/**
 * Asks for a saved password.
 */
public final class PasswordCredentialOption extends CredentialOption {
    public PasswordCredentialOption() {
        super("android.credentials.TYPE_PASSWORD_CREDENTIAL");
    }
}
