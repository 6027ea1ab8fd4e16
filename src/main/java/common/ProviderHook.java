package common;

/** A value provider, such as a flag value. */
public interface ProviderHook {
    Object computeValue();
}
