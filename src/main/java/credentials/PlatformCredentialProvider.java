/*
 * Bridges the app's credential request to Android's CredentialManager. Each requested option type
 * becomes a platform option, and the platform call runs with the caller's cancellation signal and
 * executor. Its outcome is turned back into ResultCallback's id and password, or into a
 * GetCredentialException.
 */
package credentials;

import android.content.Context;
import android.credentials.CredentialManager;
import android.credentials.GetCredentialResponse;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;

import errors.GetCredentialException;

import java.util.concurrent.Executor;

import results.ResultCallback;

/**
 * Gets a credential through the platform's CredentialManager (Android 14 and later).
 */
public final class PlatformCredentialProvider implements CredentialProvider {
    public final Context context;

    public PlatformCredentialProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAvailableOnDevice() {
        // The SDK test comes first, so getSystemService(CredentialManager.class) is only reached
        // on Android 14 or later; a missing service also reports unavailable.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && context.getSystemService(CredentialManager.class) != null;
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, ResultCallback callback) {
        android.credentials.GetCredentialRequest.Builder builder = new android.credentials.GetCredentialRequest.Builder(new Bundle());
        for (CredentialOption option : request.credentialOptions) {
            // Each option keeps only its type, and both bundles are empty, so no extra request or
            // candidate data is passed.
            builder.addCredentialOption(new android.credentials.CredentialOption.Builder(option.type, new Bundle(), new Bundle()).build());
        }
        // Uses the context argument, not the field; the outcome arrives on the given executor.
        context.getSystemService(CredentialManager.class).getCredential(context, builder.build(), cancellationSignal, executor,
                new OutcomeReceiver<GetCredentialResponse, android.credentials.GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse response) {
                        Bundle data = response.getCredential().getData();
                        // Bundle.getString gives null for an absent key, so either value may be
                        // null.
                        callback.onResult(data.getString("androidx.credentials.BUNDLE_KEY_ID"),
                                data.getString("androidx.credentials.BUNDLE_KEY_PASSWORD"));
                    }

                    @Override
                    public void onError(android.credentials.GetCredentialException error) {
                        // Only the platform's no-credential type maps to TYPE_NO_CREDENTIAL; any
                        // other type becomes TYPE_UNKNOWN, and the platform message is kept.
                        int type = android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL.equals(error.getType())
                                ? GetCredentialException.TYPE_NO_CREDENTIAL : GetCredentialException.TYPE_UNKNOWN;
                        callback.onError(new GetCredentialException(type, error.getMessage()));
                    }
                });
    }
}
