/* Stand-in for the Tencent COS (cloud object storage) SDK, not served here: see CosXmlSimpleService. */
package com.tencent.cos.xml.exception;

/** A failure on this side: the file could not be read or the storage could not be reached. */
public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
