/*
 * Maps band model codes and names to display labels through a private enum, and checks a model
 * against the codes that MopBridgeManager.getColors() returns. A name check needs both the code in
 * that list and a case-insensitive name match on the same enum entry.
 */
package com.peltebex.ble.ui.band;

import com.peltebex.ble.ui.manager.MopBridgeManager;
import com.peltebex.ble.ui.util.ObjectUtils;

public class DeviceModelHelper {

    public static final int M4_CODE = 100000;
    public static final int MOP_V1_CODE = 100001;
    
    private enum DeviceModel {
        M4(M4_CODE, "M4", "MOP V1"),
        MOP_V1(MOP_V1_CODE, "MOP V1", "MOP V1");

        private int code;
        private String modelName;
        private String label;

        private DeviceModel(int code, String modelName, String label) {
            this.code = code;
            this.modelName = modelName;
            this.label = label;
        }
    }

    public static final boolean isValidModelCode(int modelCode) {
        int[] validCodes = MopBridgeManager.getInstance().getColors();
        // True only when the code is in the returned array; a null or empty array gives false.
        return containsModelCode(validCodes, modelCode);
    }

    public static final boolean isValidModelName(String modelName) {
        int[] validCodes = MopBridgeManager.getInstance().getColors();
        return containsModelName(validCodes, modelName);
    }

    /**
     * 是否包含给定的手环code
     */
    public static final boolean containsModelCode(int[] codes, int modelCode) {
        if (ObjectUtils.isEmpty(codes)) {
            return false;
        }
        for (int code : codes) {
            if (code == modelCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否包含给定的手环name
     *
     * @param deviceModel 手环model名
     */
    public static final boolean containsModelName(int[] codes, String deviceModel) {
        if (ObjectUtils.isEmpty((CharSequence) deviceModel) || ObjectUtils.isEmpty(codes)) {
            return false;
        }
        DeviceModel[] models = DeviceModel.values();
        if (ObjectUtils.isEmpty(models)) {
            // 无定义
            return false;
        }
        for (int code : codes) {
            for (DeviceModel model : models) {
                // Example: with codes {100001}, "mop v1" matches MOP_V1 and gives true. "M4" gives
                // false because 100000 is not in the list.
                if (code == model.code && deviceModel.equalsIgnoreCase(model.modelName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据手环code获取型号
     */
    public static final String getModelLabelByCode(int code) {
        DeviceModel[] models = DeviceModel.values();
        if (ObjectUtils.isEmpty(models)) {
            return null;
        }
        for (DeviceModel model : models) {
            // For example, 100000 gives "MOP V1", and any code outside the enum gives null.
            if (model.code == code) {
                return model.label;
            }
        }
        return null;
    }

    public static final String getModelLabelByName(String deviceModel) {
        if (ObjectUtils.isEmpty((CharSequence) deviceModel)) {
            return null;
        }
        DeviceModel[] models = DeviceModel.values();
        if (ObjectUtils.isEmpty(models)) {
            return null;
        }
        for (DeviceModel model : models) {
            // Case is ignored, so "m4" gives "MOP V1"; an empty or unknown name gives null.
            if (deviceModel.equalsIgnoreCase(model.modelName)) {
                return model.label;
            }
        }
        return null;
    }
}
