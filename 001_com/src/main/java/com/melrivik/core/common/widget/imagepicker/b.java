package com.melrivik.core.common.widget.imagepicker;

/**
 * The picker's settings under their short name.
 */
public class b extends ImagePicker {

    private b() {
    }

    /** Same as {@link ImagePicker#getInstance()}. */
    public static ImagePicker a() {
        return getInstance();
    }
}
