/*
 * Reads, writes and invokes members of an object by name through reflection, with Java access
 * checks turned off for each member. Lookup uses getDeclaredField or getDeclaredMethod on the
 * object's runtime class, so members inherited from superclasses are not found and raise
 * NoSuchFieldException or NoSuchMethodException. A null object throws NullPointerException at
 * getClass.
 */
package com.melrivik.core.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {

    public static Object getFieldValue(Object data, String fieldName) throws IllegalAccessException,
            NoSuchFieldException, NullPointerException {
        Class<?> clz = data.getClass();
        Field field = clz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(data);
    }

    public static Object invokeMethod(Object data, String methodName, Class<?>[] paramsType, Object[] values) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NullPointerException {
        Class<?> clz = data.getClass();
        // paramsType must match the declared parameter types exactly, for example int.class rather
        // than Integer.class for an int parameter.
        Method method = clz.getDeclaredMethod(methodName, paramsType);
        method.setAccessible(true);
        return method.invoke(data, values);
    }

    public static void setFieldValue(Object data, String fieldName, Object value) throws NoSuchFieldException,
            SecurityException, IllegalArgumentException, IllegalAccessException, NullPointerException {
        Class<?> clz = data.getClass();
        Field field = clz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(data, value);
    }

}
