/*
 * A Robolectric shadow that makes Fresco's pipeline always report native code as disabled, so
 * nothing from libimagepipeline.so is needed.
 */
package com.peltebex.luckycat.global;

import com.facebook.imagepipeline.core.ImagePipelineExperiments;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host set-up: stands in for the native code of Fresco's image pipeline (libimagepipeline.so's
 * NativeMemoryChunk, and the native JPEG transcoder), which the JVM cannot load. The pipeline runs
 * with Fresco's own native-code-disabled setting, so its config chooses the Java-heap memory
 * chunks (MemoryChunkType.BUFFER_MEMORY) and the pipeline its Java transcoder.
 */
@Implements(ImagePipelineExperiments.class)
public class ShadowImagePipelineExperiments {

    @Implementation
    protected boolean isNativeCodeDisabled() {
        // Always true, whatever the config built.
        return true;
    }
}
