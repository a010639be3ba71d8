/*
 * Describes how an image picker should behave: whether to crop, whether to offer the camera, and
 * the crop width and height in pixels. parse builds one from a JSON object, where a flag is true
 * only for the string "1" and sizes can be converted from dp to pixels. Missing or non-positive
 * sizes fall back to a 200dp default. The result then travels between components as a Parcelable,
 * so writeToParcel and the Parcel constructor must agree on field order.
 */
package com.peltebex.luckycat.common.bean.temp;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;

import org.json.JSONObject;

/**
 * 图片选择/裁剪配置信息
 **/
public class ImagePickerConfig implements Parcelable {

    /**
     * The default crop size, 200dp converted to pixels once when the class is first loaded.
     */
    private static final float WIDTH_HEIGHT  = DensityUtils.dp2px(200.0F);
    //是否裁剪
    private              boolean    isCrop;
    //是否显示相机
    private              boolean    isShowCamera;
    //裁剪宽度
    private              float    cropWidth  = WIDTH_HEIGHT;
    //裁剪高度
    private              float    cropHeight = WIDTH_HEIGHT;

    /**
     * Leaves the defaults in place: both flags false and both sizes WIDTH_HEIGHT.
     */
    public ImagePickerConfig() {
    }

    /**
     * isCrop, isShowCamera and the two sizes travel through the parcel, in the same order as
     * writeToParcel.
     */
    public ImagePickerConfig(Parcel in) {
        isCrop = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isShowCamera = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        cropWidth = in.readFloat();
        cropHeight = in.readFloat();
    }

    /**
     * Always returns a config and never null. When ObjectUtils.isEmpty reports the JSON as empty,
     * the defaults from the no-arg constructor come back unchanged.
     */
    public static ImagePickerConfig parse(JSONObject jsonObject) {
        ImagePickerConfig config = new ImagePickerConfig();
        if (ObjectUtils.isEmpty(jsonObject)) return config;
        // A flag is true only for the exact string "1". A missing key, or a value such as "true",
        // gives false.
        boolean isCrop = StringUtils2.equals("1", jsonObject.optString("is_crop"));
        boolean isShowCamera = StringUtils2.equals("1", jsonObject.optString("is_show_camera"));
        boolean isUnitConvert = StringUtils2.equals("1", jsonObject.optString("w_h_unit_transform"));
        // Sizes are read as strings and parsed. Any result that is not above zero is replaced by
        // the default further down.
        float cropWidth = NumberParser.toFloat(jsonObject.optString("crop_width"));
        float cropHeight = NumberParser.toFloat(jsonObject.optString("crop_height"));
        // With w_h_unit_transform set to "1", the sizes are taken as dp and converted to pixels.
        // Non-positive values skip the conversion because the default replaces them next.
        if (isUnitConvert) {
            cropWidth = cropWidth > 0 ? DensityUtils.dp2px(cropWidth) : cropWidth;
            cropHeight = cropHeight > 0 ? DensityUtils.dp2px(cropHeight) : cropHeight;
        }
        // Example: crop_width "150" with conversion on becomes dp2px(150), and with conversion off
        // it stays 150 pixels. A crop_height of "0" or "-5" becomes WIDTH_HEIGHT either way.
        cropWidth = cropWidth <= 0 ? WIDTH_HEIGHT : cropWidth;
        cropHeight = cropHeight <= 0 ? WIDTH_HEIGHT : cropHeight;

        config.setCrop(isCrop);
        config.setShowCamera(isShowCamera);
        config.setCropWidth(cropWidth);
        config.setCropHeight(cropHeight);
        return config;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags go in as tagged Boolean values and the sizes as raw floats. The Parcel
        // constructor reads them back in this same order.
        dest.writeValue(isCrop);
        dest.writeValue(isShowCamera);
        dest.writeFloat(cropWidth);
        dest.writeFloat(cropHeight);
    }

    public float getCropHeight() {
        return cropHeight;
    }

    public float getCropWidth() {
        return cropWidth;
    }

    public boolean isCrop() {
        return isCrop;
    }

    public boolean isShowCamera() {
        return isShowCamera;
    }

    public void setCrop(boolean crop) {
        isCrop = crop;
    }

    public void setCropHeight(float cropHeight) {
        this.cropHeight = cropHeight;
    }

    public void setCropWidth(float cropWidth) {
        this.cropWidth = cropWidth;
    }

    public void setShowCamera(boolean showCamera) {
        isShowCamera = showCamera;
    }

    /**
     * Lets Android rebuild ImagePickerConfig objects, and arrays of them, from a Parcel.
     */
    public static final Creator<ImagePickerConfig> CREATOR = new Creator<ImagePickerConfig>() {
        @Override
        public ImagePickerConfig createFromParcel(Parcel in) {
            return new ImagePickerConfig(in);
        }

        @Override
        public ImagePickerConfig[] newArray(int size) {
            return new ImagePickerConfig[size];
        }
    };
}
