/*
 * Hands the AES request signer its keys through an eagerly created singleton. Both getters ignore
 * their data argument and return the same field, so the cipher key and the signing key are always
 * equal.
 */
package com.peltebex.luckycat.global;

/**
 * The keys of the AES request signer (AesSigner). The keys are the server's secret and are not
 * part of this source, so the key held is blank, like the other blanked keys (JsonParamCodec):
 * with a blank key AbstractSigner.encryptAes / decryptAes pass the data through as it is.
 */
public final class KeyProvider {

    private static final KeyProvider INSTANCE = new KeyProvider();

    /** The AES key, and the key hashed with the encrypted data into the sign. */
    private final String key = "";

    private KeyProvider() {
    }

    public static KeyProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The AES key for the data.
     */
    public String getKey(String data) {
        // The data argument does not change the result.
        return key;
    }

    /**
     * The key appended to the encrypted data before it is hashed into the sign.
     */
    public String getSignKey(String data) {
        return key;
    }
}
