package credentials;

/**
 * A kind of credential a request asks for, by its platform type.
 */
public abstract class CredentialOption {
    public final String type;

    protected CredentialOption(String type) {
        this.type = type;
    }
}
