package credentials;

import java.util.List;

/**
 * A request for one of the given kinds of credential.
 */
public final class GetCredentialRequest {
    public final List<? extends CredentialOption> credentialOptions;

    public GetCredentialRequest(List<? extends CredentialOption> credentialOptions) {
        this.credentialOptions = credentialOptions;
    }
}
