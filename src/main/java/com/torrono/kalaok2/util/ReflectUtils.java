/*
 * Reads and writes fields and calls methods through reflection, including non-public members, and
 * logs and swallows the checked reflection errors. Each lookup is cached in a static map keyed by
 * buildCacheKey. Cached members are stored already made accessible, so later calls skip both the
 * lookup and setAccessible.
 */
package com.torrono.kalaok2.util;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A helper util for java reflection.
 * Support reflect field, invoke method.
 *
 */
public class ReflectUtils {
    private static final String TAG = ReflectUtils.class.getSimpleName();
    /**
     * Entries are never evicted and are keyed like com.example.Foo#count; getFieldValue and
     * setFieldValue share this map.
     */
    private static Map<String, Field> fieldCache = new HashMap<>();
    private static Map<String, Class<?>> classCache = new HashMap<>();
    private static Map<String, Method> methodCache = new HashMap<>();
    private static Map<String, Constructor> constructorCache = new HashMap<>();



    /**
     * Tries the field declared on clazz, then, on NoSuchFieldException, the one declared on its
     * direct superclass only; deeper ancestors are not searched. Returns null on any failure,
     * which callers cannot tell apart from a field whose value is null. obj may be null for a
     * static field.
     */
    public static Object getFieldValue(Class<?> clazz, String name, Object obj) {
        Field f = null;
        String key = buildCacheKey(clazz, name);
        f = fieldCache.get(key);
        try {
            if (null == f) {
                f = clazz.getDeclaredField(name);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                if (null != f) {
                    fieldCache.put(key, f);
                }
            }
            return f.get(obj);
        } catch (NoSuchFieldException NoSuchFieldE) {
            if (null != clazz.getSuperclass()) {
                try {
                    key = buildCacheKey(clazz.getSuperclass(), name);
                    f = fieldCache.get(key);
                    if (null == f) {
                        f = clazz.getSuperclass().getDeclaredField(name);
                        if (!f.isAccessible()) {
                            f.setAccessible(true);
                        }
                        if (null != f) {
                            fieldCache.put(key, f);
                        }
                    }
                    return f.get(obj);
                } catch (IllegalAccessException IllegalAccessE) {
                    IllegalAccessE.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }

            }

        } catch (IllegalAccessException IllegalAccessE) {
            Log.e(TAG, "illegally get filed:" + name);
            IllegalAccessE.printStackTrace();
        }
        return null;
    }

    /**
     * On a missing field, it logs and then recurses through every superclass until one declares
     * the field or the superclass is null. Failures are logged, not thrown.
     */
    public static void setFieldValue(Class<?> clazz, String name, Object obj, Object value) {
        try {
            Field f = null;
            String key = buildCacheKey(clazz, name);
            f = fieldCache.get(key);
            if (null == f) {
                f = clazz.getDeclaredField(name);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                fieldCache.put(key, f);
            }
            f.set(obj, value);
        } catch (IllegalAccessException IllegalAccessE) {
            Log.e(TAG, "illegally set filed:" + name);
            IllegalAccessE.printStackTrace();
        } catch (NoSuchFieldException NoSuchFieldE) {
            Log.e(TAG, "no such field:" + name);
            NoSuchFieldE.printStackTrace();
            if (null != clazz.getSuperclass()) {
                setFieldValue(clazz.getSuperclass(), name, obj, value);
            }
        }
    }

    /**
     * Looks only at methods declared on clazz itself, with parameter types matching argsClass
     * exactly. It returns the method's result, null for void methods, or null after a logged
     * failure. An exception thrown inside the method arrives wrapped in InvocationTargetException
     * and is swallowed too.
     */
    public static Object invokeMethod(Class<?> clazz, String methodName, Object obj, Class<?>[] argsClass, Object[] args) {
        try {
            Method f = null;
            String key = buildCacheKey(clazz, methodName, argsClass);
            f = methodCache.get(key);
            if (null == f) {
                f = clazz.getDeclaredMethod(methodName, argsClass);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                methodCache.put(key, f);
            }
            return f.invoke(obj, args);
        } catch (NoSuchMethodException NoSuchMethodE) {
            NoSuchMethodE.printStackTrace();
            Log.e(TAG, "no such method:" + methodName);
        } catch (IllegalAccessException IllegalAccessE) {
            IllegalAccessE.printStackTrace();
            Log.e(TAG, "illegally access method:" + methodName);
        } catch (InvocationTargetException InvocationTargetE) {
            InvocationTargetE.printStackTrace();
            Log.e(TAG, "invoke method error:" + methodName);
        }
        return null;
    }



    /**
     * Joins the class name, member name and each parameter type name with '#'. Example: String,
     * "valueOf" and int give java.lang.String#valueOf#int; with no types the key is
     * java.lang.String#valueOf.
     */
    private static String buildCacheKey(Class<?> clazz, String name, Class<?>... args) {
        StringBuilder key = new StringBuilder(clazz.getName());
        key.append("#").append(name);
        if (args != null && args.length > 0) {
            for (Class<?> arg : args) {
                key.append("#").append(arg.getName());
            }
        }
        return key.toString();
    }
}
