package crypto;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/** Makes key pair generators, from the given provider or, for null, from the first that has the algorithm. */
public interface KeyPairGeneratorFactory {
    Object createKeyPairGenerator(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
