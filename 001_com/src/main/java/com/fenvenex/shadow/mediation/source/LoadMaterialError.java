/*
 * Holds one immutable failure: a numeric code and a message, either of which the message may leave
 * null.
 */
package com.fenvenex.shadow.mediation.source;

/**
 * Why an ad load or show failed: a code and a message.
 */
public class LoadMaterialError {
    private final int code;
    private final String message;

    public LoadMaterialError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // For example, code 90001 with "destroyed" prints as LoadMaterialError{90001, destroyed}.
        return "LoadMaterialError{" + code + ", " + message + "}";
    }
}
