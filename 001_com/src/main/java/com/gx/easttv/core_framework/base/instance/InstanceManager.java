/*
 * Lazily creates and caches one object per Class through reflection. Any class with a no-argument
 * constructor, public or private, can be fetched as a process-wide singleton through obtain or its
 * two aliases.
 */
package com.gx.easttv.core_framework.base.instance;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one instance of each subclass, made on first use through its no-argument constructor
 * (which may be private).
 */
public abstract class InstanceManager {
    /**
     * Keyed by the exact Class passed, so obtain(Sub.class) and obtain(Base.class) yield two
     * separate objects.
     */
    private static final ConcurrentHashMap<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    /**
     * The one instance of the class.
     *
     * @throws IllegalStateException when the class cannot be made
     */
    public static <T> T obtain(Class<T> cls) {
        Object instance = INSTANCES.get(cls);
        if (instance == null) {
            // The second lookup under the lock stops two threads that both missed from each
            // building an instance; once an instance exists, reads take no lock.
            synchronized (INSTANCES) {
                instance = INSTANCES.get(cls);
                if (instance == null) {
                    try {
                        Constructor<T> constructor = cls.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        instance = constructor.newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot create " + cls.getName(), e);
                    }
                    INSTANCES.put(cls, instance);
                }
            }
        }
        return cls.cast(instance);
    }

    /** Same as {@link #obtain(Class)}. */
    public static <T> T getInstance(Class<T> cls) {
        return obtain(cls);
    }

    /** Same as {@link #obtain(Class)}. */
    public static <T> T getSingleton(Class<T> cls) {
        return obtain(cls);
    }
}
