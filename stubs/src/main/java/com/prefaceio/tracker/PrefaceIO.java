/* Stand-in for the PrefaceIO analytics SDK (not served). The analytics service is not rebuilt:
 * the tracker keeps the events the app reports in memory, each with the app's common parameters,
 * while it is initialised and not switched off, and writes them to the log in debug mode. */
package com.prefaceio.tracker;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.prefaceio.tracker.busparam.ICommonParamProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The tracker: common parameters, the on/off switch, view positions and the recorded events.
 */
public class PrefaceIO {
    private static final String TAG = "PrefaceIO";
    /**
     * The most events kept; the oldest go first.
     */
    private static final int MAX_EVENTS = 200;
    private static final PrefaceIO INSTANCE = new PrefaceIO();

    private final List<Map<String, String>> events = new ArrayList<>();
    private final Map<View, Integer> viewPositions = Collections.synchronizedMap(new WeakHashMap<View, Integer>());
    private ICommonParamProxy commonParams;
    private boolean debugMode;
    private boolean sdkOff;
    private Context context;
    private String appKey;

    public static PrefaceIO getInstance() {
        return INSTANCE;
    }

    public void setCommonParams(ICommonParamProxy proxy) {
        this.commonParams = proxy;
    }

    public PrefaceIO setDebugMode(boolean debug) {
        this.debugMode = debug;
        return this;
    }

    public void init(Context context, String appKey, boolean autoTrack) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appKey = appKey;
    }

    public void setSDKOff(boolean off) {
        this.sdkOff = off;
    }

    /**
     * Marks the position reported with clicks on the view.
     */
    public void setViewPosition(View view, int position) {
        if (view != null) {
            viewPositions.put(view, position);
        }
    }

    /**
     * Marks a list whose clicks are reported without their item position.
     */
    public void setListViewNomatterPos(View listView, boolean noMatter) {
        if (listView != null && noMatter) {
            viewPositions.put(listView, -1);
        }
    }

    /**
     * Records an event of the given kind, with the view's id and position when there is a view.
     */
    void track(String kind, View view, String detail) {
        if (context == null || sdkOff) {
            return;
        }
        Map<String, String> event = new LinkedHashMap<>();
        ICommonParamProxy proxy = commonParams;
        if (proxy != null) {
            Map<String, String> params = proxy.getCommonParams();
            if (params != null) {
                event.putAll(params);
            }
        }
        event.put("event", kind);
        event.put("time", String.valueOf(System.currentTimeMillis()));
        if (view != null) {
            event.put("view", view.getClass().getName() + "#" + view.getId());
            Integer position = viewPositions.get(view);
            if (position != null) {
                event.put("position", String.valueOf(position));
            }
        }
        if (detail != null) {
            event.put("detail", detail);
        }
        synchronized (events) {
            if (events.size() >= MAX_EVENTS) {
                events.remove(0);
            }
            events.add(event);
        }
        if (debugMode) {
            Log.d(TAG, appKey + " " + event);
        }
    }

    /**
     * The events recorded so far, oldest first.
     */
    public List<Map<String, String>> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
