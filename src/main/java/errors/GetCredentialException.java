package errors;

/**
 * A credential request that failed; type 1 means no credential, 2 no provider, 0 anything else.
 */
public final class GetCredentialException extends Exception {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_NO_CREDENTIAL = 1;
    public final int type;

    public GetCredentialException(int type, String message) {
        super(message);
        this.type = type;
    }
}
