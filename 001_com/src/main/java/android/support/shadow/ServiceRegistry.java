/*
 * Maps each service interface class to one implementation instance created when this class
 * initialises, and hands that same instance to every caller.
 */
package android.support.shadow;

import android.support.shadow.impl.DeviceInfoProvider;
import android.support.shadow.impl.DispatcherFactory;
import android.support.shadow.impl.RetrofitApiProvider;
import android.support.shadow.interfaces.AdApi;
import android.support.shadow.interfaces.AdTagService;
import android.support.shadow.interfaces.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务类注册器
 */
public class ServiceRegistry {

    /**
     * A plain HashMap filled only in the static block. Class initialisation finishes before
     * getService can run, so readers see the filled map.
     */
    private static Map<Class,Object> SERVICE_MAP = new HashMap<>();

    static {
        SERVICE_MAP.put(AdApi.class, new RetrofitApiProvider());
        SERVICE_MAP.put(AdTagService.class, new DispatcherFactory());
        SERVICE_MAP.put(DeviceInfo.class, new DeviceInfoProvider());
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> face) {
        // The cast is unchecked and erased, so it cannot fail here. A class that was never
        // registered returns null.
        return (T) SERVICE_MAP.get(face);
    }
}
