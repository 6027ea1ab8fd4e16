package results;

import app.bridge.AnalyticsLogger;

import errors.GetCredentialException;

/**
 * The credential callback (kind 18): a saved password or the failure goes to the page.
 */
public final class ResultCallback {
    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    public void onResult(String id, String password) {
        AnalyticsLogger.logEvent("credentialResult", id, password);
    }

    public void onError(GetCredentialException error) {
        AnalyticsLogger.logEvent("credentialError", error.type, error.getMessage());
    }
}
