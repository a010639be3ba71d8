package com.peltebex.luckycat.business.manager;

import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Forwards events to the default EventBus. Every ordinary post reuses one shared AppEventHolder
 * instance; a sticky post gets a holder of its own, as the bus keeps it for later subscribers.
 */
public class EventManager {

    private EventBus eventBus;

    private AppEventHolder eventHolder;

    private EventManager() {
        eventBus = EventBus.getDefault();
        eventHolder = AppEventHolder.getInstance();
    }

    private static EventManager instance;

    /**
     * The method is static synchronized, so creation always happens under the EventManager class
     * lock.
     */
    public static synchronized EventManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    public synchronized void post(EventEnum eventEnum) {
        postWithExtras(null, null,
                eventEnum);
    }

    public synchronized void postWithData(Object data, EventEnum eventEnum) {
        postWithExtras(data, null, eventEnum);
    }

    public synchronized void postWithExtras(Object data,
                                            Object extras,
                                            EventEnum eventEnum
    ) {
        if (CommonUtil.isNull(eventEnum)) {
            return;
        }
        // Data and extras are cleared first in the shared holder, so a post without them carries
        // no value from an earlier post.
        eventHolder.data = null;
        eventHolder.extras = null;
        if (!CommonUtil.isNull(data)) {
            eventHolder.data = data;
        }
        if (!CommonUtil.isNull(extras)) {
            eventHolder.extras = extras;
        }
        eventHolder.type = eventEnum;
        eventBus.post(eventHolder);
    }

    public synchronized void postSticky(EventEnum eventEnum) {
        postStickyWithExtras(null, null, eventEnum);
    }

    public synchronized void postStickyWithData(Object data, EventEnum eventEnum) {
        postStickyWithExtras(data, null, eventEnum);
    }

    public synchronized void postStickyWithExtras(Object data,
                                                  Object extras,
                                                  EventEnum eventEnum) {
        if (CommonUtil.isNull(eventEnum)) {
            return;
        }
        AppEventHolder eventHolder = AppEventHolder.obtain();
        if (!CommonUtil.isNull(data)) {
            eventHolder.data = data;
        }
        if (!CommonUtil.isNull(extras)) {
            eventHolder.extras = extras;
        }
        eventHolder.type = eventEnum;
        eventBus.postSticky(eventHolder);
    }

}
