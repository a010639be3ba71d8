package com.melrivik.core.common.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A web view whose pages call methods of Java objects added with {@link #addJavascriptObject}. A
 * page calls {@code _dsbridge.call("namespace.method", "{\"data\":..., \"_dscbstub\":\"cb\"}")};
 * a method {@code m(Object arg, CompletionHandler<String> handler)} answers through the handler,
 * which calls the page's function {@code cb} with the answer, and a method {@code m(Object arg)}
 * answers at once with its return value.
 */
public class DWebView extends WebView {

    private static final String TAG = "DWebView";
    private static final String BRIDGE_NAME = "_dsbridge";

    private final Map<String, Object> javascriptObjects = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DOnScrollChangedListener scrollChangedListener;

    /**
     * Told when the page scrolls.
     */
    public interface DOnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /**
     * Lets pages call the object's methods under the namespace.
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javascriptObjects.put(namespace == null ? "" : namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        javascriptObjects.remove(namespace == null ? "" : namespace);
    }

    public void setDOnScrollChangedListener(DOnScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Runs the script in the page, on the main thread.
     */
    public void evaluateScript(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    /**
     * Calls the named object method for a page; returns the JSON the page reads at once.
     */
    String dispatch(String methodName, String argString) {
        try {
            String namespace = "";
            String name = methodName == null ? "" : methodName;
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                namespace = name.substring(0, dot);
                name = name.substring(dot + 1);
            }
            Object target = javascriptObjects.get(namespace);
            if (target == null) {
                return result(-1, "no object under " + namespace);
            }
            JSONObject args = argString == null || argString.isEmpty() ? new JSONObject() : new JSONObject(argString);
            Object data = args.opt("data");
            final String callback = args.optString("_dscbstub", null);
            Method async = find(target.getClass(), name, true);
            if (async != null) {
                async.invoke(target, data, new PageHandler(callback));
                return result(0, null);
            }
            Method sync = find(target.getClass(), name, false);
            if (sync != null) {
                return result(0, sync.invoke(target, data));
            }
            return result(-1, "no method " + methodName);
        } catch (Exception e) {
            Log.e(TAG, "call " + methodName + " failed", e);
            return result(-1, String.valueOf(e.getMessage()));
        }
    }

    private static Method find(Class<?> type, String name, boolean withHandler) {
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(name) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (withHandler && params.length == 2 && params[1] == CompletionHandler.class) {
                return method;
            }
            if (!withHandler && params.length == 1) {
                return method;
            }
        }
        return null;
    }

    private static String result(int code, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("data", data == null ? JSONObject.NULL : data);
        } catch (Exception ignored) {
            // Both keys are plain strings; put does not fail for them.
        }
        return json.toString();
    }

    private final class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argString) {
            return dispatch(methodName, argString);
        }
    }

    /**
     * Answers a page's asynchronous call through the function it named.
     */
    private final class PageHandler implements CompletionHandler<String> {
        private final String callback;

        PageHandler(String callback) {
            this.callback = callback;
        }

        private void answer(Object value, boolean done) {
            if (callback == null || callback.isEmpty()) {
                return;
            }
            String script = "try{" + callback + "(" + JSONObject.quote(String.valueOf(value == null ? "" : value)) + ");"
                    + (done ? "delete window." + callback + ";" : "") + "}catch(e){}";
            evaluateScript(script);
        }

        @Override
        public void complete(String value) {
            answer(value, true);
        }

        @Override
        public void complete() {
            answer(null, true);
        }

        @Override
        public void setProgressData(String value) {
            answer(value, false);
        }

        @Override
        public void callJs(String script) {
            evaluateScript(script);
        }
    }
}
