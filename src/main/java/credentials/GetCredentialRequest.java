package credentials;

import java.util.List;

/**
 * A request for one of the given kinds of credential.
 */
public final class GetCredentialRequest {
    public final List<CredentialOption> credentialOptions;

    public GetCredentialRequest(List<CredentialOption> credentialOptions) {
        this.credentialOptions = credentialOptions;
    }
}
