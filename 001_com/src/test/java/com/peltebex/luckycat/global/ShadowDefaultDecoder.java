/*
 * A Robolectric shadow for Fresco's DefaultDecoder whose decodeFromStream decodes straight from
 * the stream with BitmapFactory.
 */
package com.peltebex.luckycat.global;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.platform.DefaultDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;

/**
 * Host set-up: stands in for Android's decoding into a reused bitmap (BitmapFactory.Options
 * inBitmap), which Robolectric's Java graphics do not do, so Fresco's platform decoder would
 * reject every picture. Here it decodes each picture into a bitmap of its own.
 */
@Implements(DefaultDecoder.class)
public class ShadowDefaultDecoder {

    @Implementation
    protected CloseableReference<Bitmap> decodeFromStream(InputStream stream, BitmapFactory.Options options,
            Rect regionToDecode, boolean transformToSrgb) {
        // Every call returns a new bitmap. regionToDecode and transformToSrgb are ignored, and
        // SimpleBitmapReleaser recycles the bitmap when the reference closes.
        return CloseableReference.of(BitmapFactory.decodeStream(stream, null, options), SimpleBitmapReleaser.getInstance());
    }
}
