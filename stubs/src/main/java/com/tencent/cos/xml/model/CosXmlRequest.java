/* Stand-in for the Tencent COS (cloud object storage) SDK, not served here: see CosXmlSimpleService. */
package com.tencent.cos.xml.model;

/** A request on one object of a bucket, named by its path (e.g. "/headimg/ab12.jpg"). */
public abstract class CosXmlRequest {
    private final String bucket;
    private final String cosPath;

    protected CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }
}
