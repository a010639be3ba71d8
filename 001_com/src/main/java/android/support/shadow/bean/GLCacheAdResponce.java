/*
 * A read-only shape Gson fills from JSON; with no setters, code reads it only through the two
 * getters.
 */
package android.support.shadow.bean;

import java.util.List;

/**
 * The union server's answer: the ads, and the callback parameters the next request sends back.
 */
public class GLCacheAdResponce {
    private List<NewsEntity> data;
    private String callback_params;

    public List<NewsEntity> getData() {
        return data;
    }

    public String getCallback_params() {
        return callback_params;
    }
}
