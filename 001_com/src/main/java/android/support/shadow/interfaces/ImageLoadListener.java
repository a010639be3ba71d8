/*
 * Receives the outcome of an image load: the drawable, or the exception that stopped it.
 */
package android.support.shadow.interfaces;

import android.graphics.drawable.Drawable;

public interface ImageLoadListener {
    void onImageLoaded(Drawable drawable);
    void onImageFailed(Exception e);
}
