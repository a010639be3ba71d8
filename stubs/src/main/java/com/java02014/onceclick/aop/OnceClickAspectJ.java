/* Stand-in for the OnceClick click aspect (not served): the advice the woven click handlers call.
 * It lets a click on a view through only when the interval since that view's last click has
 * passed, so a quick double tap opens a page once. */
package com.java02014.onceclick.aop;

import android.os.SystemClock;
import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Runs a click handler's body at most once per interval and clicked view.
 */
public final class OnceClickAspectJ {

    private static final String TAG = "OnceClick";
    private static final OnceClickAspectJ INSTANCE = new OnceClickAspectJ();

    private final Map<Object, Long> lastClicks = new WeakHashMap<>();

    private OnceClickAspectJ() {
    }

    public static OnceClickAspectJ aspectOf() {
        return INSTANCE;
    }

    /**
     * Proceeds to the handler's body when the clicked view (the first argument, or the handler
     * itself when there is none) has not been let through within the interval.
     */
    public Object onceClick(ProceedingJoinPoint joinPoint) throws Throwable {
        Object[] args = joinPoint.getArgs();
        Object key = args != null && args.length > 0 && args[0] != null ? args[0] : joinPoint.getThis();
        long now = SystemClock.uptimeMillis();
        long interval = intervalOf(joinPoint);
        synchronized (lastClicks) {
            Long last = key == null ? null : lastClicks.get(key);
            if (last != null && now - last < interval) {
                if (OnceClickConfig.isDebug()) {
                    Log.d(TAG, "click dropped, " + (now - last) + " ms after the last one");
                }
                return null;
            }
            if (key != null) {
                lastClicks.put(key, now);
            }
        }
        return joinPoint.proceed();
    }

    private static long intervalOf(ProceedingJoinPoint joinPoint) {
        try {
            Signature signature = joinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                AOnceClick once = method == null ? null : method.getAnnotation(AOnceClick.class);
                if (once != null && once.value() > 0) {
                    return once.value();
                }
            }
        } catch (RuntimeException ignored) {
            // A signature whose method cannot be found takes the default interval.
        }
        return OnceClickConfig.getDefaultInterval();
    }
}
