/*
 * Stand-in for the Play services credential provider, used where the platform has no credential
 * manager: no account service is reachable here, so it answers that there is no credential.
 */
package credentials;

import android.content.Context;
import android.os.CancellationSignal;

import errors.GetCredentialException;

import java.util.concurrent.Executor;

import results.ResultCallback;

public final class FallbackCredentialProvider implements CredentialProvider {
    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, ResultCallback callback) {
        executor.execute(() -> callback.onError(
                new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "No credentials available")));
    }
}
