package com.cyralin.device;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One reading of every device collector, by name, in the order they were read.
 */
public class DeviceReport {
    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    void put(String name, Object value) {
        values.put(name, value == null ? DeviceInfo.DEFAULT_VALUE : String.valueOf(value));
    }

    public String get(String name) {
        return values.get(name);
    }

    public Map<String, String> toMap() {
        return new LinkedHashMap<>(values);
    }

    public JSONObject toJson() {
        return new JSONObject(values);
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
