/*
 * Holds an optional JsonConverter for subclasses: setConverter replaces it, clearConverter sets it
 * to null, and getConverter returns null until a converter is set.
 */
package com.gx.easttv.core_framework.support.extra.components.config;

import com.gx.easttv.core_framework.support.extra.components.json.converter.JsonConverter;

public abstract class ConfigBase {

    private JsonConverter converter;

    //## --------

    public void setConverter(JsonConverter val) {
        this.converter = val;
    }

    public void clearConverter() {
        this.converter = null;
    }
    
    public JsonConverter getConverter() {
        return converter;
    }
}
