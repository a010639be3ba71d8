/*
 * A Robolectric shadow for EncryptManager: the static initializer does nothing, the signing native
 * returns the JSON's base64 and MD5 joined by "#", and the response decoder returns null.
 */
package com.peltebex.luckycat.global;

import com.cyralin.library.app.util.EncryptManager;
import com.gx.easttv.core_framework.utils.HashUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Host set-up: stands in for the native library "Crash" that EncryptManager loads (not in the
 * project, not served). Its loadLibrary is skipped, and only the two natives the program calls
 * are here: signing mode 1 (BpSigner) gets the parameters' JSON in base64 with a plain MD5 digest
 * of it as the signature; and since the backend stand-in sends its answers plain, there is
 * nothing to decode, so BpSigner hands each answer on as it came. The other natives answer null.
 */
@Implements(EncryptManager.class)
public class ShadowEncryptManager {

    /**
     * Replaces the class's static initializer, so its loadLibrary never runs.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** "bp#sign", as BpSigner splits it. */
    @Implementation
    protected static String nativeEncryptBPSgin(String json) {
        // For example, {"a":1} gives "eyJhIjoxfQ==#" followed by the hex MD5 of {"a":1}. BpSigner
        // reads the part before "#" as bp and the rest as the signature.
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)) + "#" + HashUtils.md5(json);
    }

    @Implementation
    protected static String nativeDecodeResponse(String originData) {
        // Returns null for every input.
        return null;
    }
}
