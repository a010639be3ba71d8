/* Stand-in for the Tencent COS (cloud object storage) SDK, not served here: see CosXmlSimpleService. */
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long progress, long max);
}
