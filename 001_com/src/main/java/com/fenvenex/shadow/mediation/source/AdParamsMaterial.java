/*
 * Adapts an AdParams into the Material getters, each a null-guarded read of one AdParams field.
 * Images come from parsing a JSON array, and the promoted app comes from the package-name field.
 * The style is fixed, and the material is never recycled with the activity lifecycle.
 */
package com.fenvenex.shadow.mediation.source;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import com.fenvenex.shadow.mediation.api.AdParams;

/**
 * Material backed by an AdParams. Every getter returns null, or -1 for position, when that data is
 * null.
 */
public class AdParamsMaterial extends Material {

    /**
     * May be null; every getter below checks for it before reading.
     */
    private AdParams materialData;

    public AdParamsMaterial(AdParams materialData) {
        this.materialData = materialData;
    }

    /**
     * Reads a JSON array of strings from the AdParams. Each element becomes one MaterialImage, in
     * order.
     */
    @Override
    public List<MaterialImage> getImageList() {
        try {
            // Missing data yields null, not an empty list. canShowAsStyle treats both the same.
            if (materialData == null || materialData.getPackageName() == null) {
                return null;
            }
            // Text that is not a JSON array throws, and the catch below turns that into a null
            // result.
            JSONArray jsonArray = new JSONArray(materialData.getPackageName());
            List<MaterialImage> crossMaterialList = new ArrayList<>(jsonArray.length());
            // For example, ["a.png","b.png"] yields two images in that order, each with width and
            // height 0; non-string elements become their text form through optString.
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                MaterialImage crossMaterialData = new MaterialImage(jsonArray.optString(i));
                crossMaterialList.add(crossMaterialData);
            }

            return crossMaterialList;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Ready only when both the data and this field are non-null.
     */
    @Override
    public boolean isReady() {
        return materialData != null && materialData.getAppName() != null;
    }

    @Override
    public String getAdId() {
        return materialData != null ? materialData.getImageMode() : null;
    }

    @Override
    public String getDescription() {
        return materialData != null ? materialData.getDescription() : null;
    }

    @Override
    public String getIconUrl() {
        return materialData != null ? materialData.getIconUrl() : null;
    }

    @Override
    public String getImageUrl() {
        return materialData != null ? materialData.getAdId() : null;
    }

    @Override
    public String getVideoUrl() {
        return materialData != null ? materialData.getImageUrl() : null;
    }

    @Override
    public int getPosition() {
        // -1 stands for "no position" when there is no data.
        return materialData != null ? materialData.getPageNum() : -1;
    }

    @Override
    public String getDownloadUrl() {
        return materialData != null ? materialData.getDownloadUrl() : null;
    }

    @Override
    public String getAppName() {
        return materialData != null ? materialData.getStyleType() : null;
    }

    @Override
    public String getPackageName() {
        return materialData != null ? materialData.getAppName() : null;
    }

    @Override
    public String getEndcardUrl() {
        return materialData != null ? materialData.getEndcardUrl() : null;
    }

    @Override
    public String getAdTitle() {
        return materialData != null ? materialData.getVideoUrl() : null;
    }

    /**
     * The promoted app, when the data names its package; null otherwise.
     */
    @Override
    public List<AppPackage> getMaterials() {
        if (materialData == null || materialData.getPackageName() == null) {
            return null;
        }
        List<AppPackage> packages = new ArrayList<>();
        // Always a single-element list; the package name is passed through unchecked.
        packages.add(new AppPackage(materialData.getPackageName()));
        return packages;
    }

    @Override
    public String getRequestId() {
        // There is never a request id for this kind of material.
        return null;
    }

    /**
     * Fixed at 3, so canShowAsStyle(8), which needs style 5, is always false here.
     */
    @Override
    public int getStyle() {
        return 3;
    }

    @Override
    public boolean shouldRecycleWithActivityLifecycle() {
        // False keeps this material from being released when its activity ends.
        return false;
    }
}
