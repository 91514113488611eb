/*
 * Lazily creates and caches one instance per service class in a static map, so every getService
 * caller for a class shares one object.
 */
package com.valrera.android.xsbusi;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one instance per service class, made on first request.
 */
public class ServiceManager {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    /**
     * Synchronized, so two threads cannot both create an instance of one class; each class needs a
     * no-argument constructor.
     */
    public static synchronized <T> T getService(Class<T> cls) {
        Object service = services.get(cls);
        if (service == null) {
            try {
                service = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // Nothing is cached on failure, so the next call tries again.
                throw new IllegalStateException("Cannot create " + cls.getName(), e);
            }
            services.put(cls, service);
        }
        return cls.cast(service);
    }
}
