/* Stand-in for the Tencent COS (cloud object storage) SDK, not served here: see CosXmlSimpleService. */
package com.tencent.cos.xml.exception;

/** A failure that the storage answered with: its HTTP status and message. */
public class CosXmlServiceException extends Exception {
    private final int statusCode;

    public CosXmlServiceException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
