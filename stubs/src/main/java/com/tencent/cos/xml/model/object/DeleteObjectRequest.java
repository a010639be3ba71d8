/* Stand-in for the Tencent COS (cloud object storage) SDK, not served here: see CosXmlSimpleService. */
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

/** Removes the object cosPath. */
public class DeleteObjectRequest extends CosXmlRequest {
    public DeleteObjectRequest(String bucket, String cosPath) {
        super(bucket, cosPath);
    }
}
