package com.melrivik.core.common.base;

import com.melrivik.core.common.base.bean.enumparams.EventEnum;

/**
 * The event object the app posts on EventBus: what happened ({@link #type}), its payload
 * ({@link #data}), a second payload ({@link #extras}) and a result or request code ({@link #code}).
 * Base activities, fragment presenters and view presenters subscribe to it (sticky, in every thread
 * mode), so any screen can react to an event that another screen posts.
 */
public class AppEventHolder {

    private static volatile AppEventHolder instance;

    /**
     * What happened.
     */
    public EventEnum type;
    /**
     * The payload, e.g. the picker result Intent or the changed RankInfo.
     */
    public Object data;
    /**
     * A second payload, e.g. the text of a tab whose index is in data.
     */
    public Object extras;
    /**
     * A result or request code that comes with the payload.
     */
    public int code;

    /**
     * The holder that screens share: each post on it replaces what the previous post set.
     */
    public static AppEventHolder getInstance() {
        if (instance == null) {
            synchronized (AppEventHolder.class) {
                if (instance == null) {
                    instance = new AppEventHolder();
                }
            }
        }
        return instance;
    }

    /**
     * A new holder of its own, for a post whose fields must not mix with other posts.
     */
    public static AppEventHolder obtain() {
        return new AppEventHolder();
    }
}
