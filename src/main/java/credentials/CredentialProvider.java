package credentials;

import android.content.Context;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

import results.ResultCallback;

/**
 * Something that can answer a credential request.
 */
public interface CredentialProvider {
    boolean isAvailableOnDevice();

    /** Answers on the executor: a credential to callback.onResult, or a failure to onError. */
    void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, ResultCallback callback);
}
