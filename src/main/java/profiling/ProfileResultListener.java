package profiling;

/** Told of the profile installer's diagnostics and results. */
public interface ProfileResultListener {
    void logDiagnostic();

    void logResult(int resultCode, Object throwableOrNull);
}
