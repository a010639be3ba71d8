package com.melrivik.core.common.widget.imagepicker;

import com.melrivik.core.common.widget.imagepicker.view.CropImageView;

/**
 * The picker's settings, shared by the screen that opens the picker and the picker's own screen:
 * one or several pictures (up to a limit), a camera tile, and cropping (size, shape, whether a
 * round crop is saved as its square, whether the picture can be turned). Each setter also has the
 * short name some screens use.
 */
public class ImagePicker {

    /**
     * The key of the picked {@link com.melrivik.core.common.widget.imagepicker.bean.ImageItem}
     * list in the result intent.
     */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static volatile ImagePicker instance;

    private boolean multiMode = true;
    private int selectLimit = 9;
    private boolean crop = true;
    private boolean showCamera = true;
    private int cropWidth = 800;
    private int cropHeight = 800;
    private boolean saveRectangle;
    private boolean rotateEnabled;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;

    protected ImagePicker() {
    }

    public static ImagePicker getInstance() {
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    public ImagePicker setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
        return this;
    }

    public ImagePicker setSelectLimit(int selectLimit) {
        this.selectLimit = Math.max(1, selectLimit);
        return this;
    }

    public ImagePicker setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public ImagePicker setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    /**
     * The width of the cropped picture in pixels.
     */
    public ImagePicker setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
        return this;
    }

    public ImagePicker setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
        return this;
    }

    /**
     * Whether a round crop is saved as the square around it.
     */
    public ImagePicker setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
        return this;
    }

    /**
     * Whether the picture can be turned while it is cropped.
     */
    public ImagePicker setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
        return this;
    }

    public ImagePicker setStyle(CropImageView.Style style) {
        this.style = style == null ? CropImageView.Style.RECTANGLE : style;
        return this;
    }

    /** Same as {@link #setMultiMode(boolean)}. */
    public ImagePicker b(boolean multiMode) {
        return setMultiMode(multiMode);
    }

    /** Same as {@link #setShowCamera(boolean)}. */
    public ImagePicker d(boolean showCamera) {
        return setShowCamera(showCamera);
    }

    /** Same as {@link #setSelectLimit(int)}. */
    public ImagePicker a(int selectLimit) {
        return setSelectLimit(selectLimit);
    }

    /** Same as {@link #setCrop(boolean)}. */
    public ImagePicker c(boolean crop) {
        return setCrop(crop);
    }

    /** Same as {@link #setCropWidth(int)}. */
    public ImagePicker d(int cropWidth) {
        return setCropWidth(cropWidth);
    }

    /** Same as {@link #setCropHeight(int)}. */
    public ImagePicker e(int cropHeight) {
        return setCropHeight(cropHeight);
    }

    /** Same as {@link #setSaveRectangle(boolean)}. */
    public ImagePicker e(boolean saveRectangle) {
        return setSaveRectangle(saveRectangle);
    }

    /** Same as {@link #setRotateEnabled(boolean)}. */
    public ImagePicker a(boolean rotateEnabled) {
        return setRotateEnabled(rotateEnabled);
    }

    /** Same as {@link #setStyle(CropImageView.Style)}. */
    public ImagePicker a(CropImageView.Style style) {
        return setStyle(style);
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public boolean isCrop() {
        return crop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public boolean isSaveRectangle() {
        return saveRectangle;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    public CropImageView.Style getStyle() {
        return style;
    }
}
