/*
 * Creates a View from a layout tag name and its attribute set by reflection, through the class's
 * public (Context, AttributeSet) constructor. createView resolves the name: a "view" tag takes its
 * class from the class attribute, and a name without a dot is tried with each framework prefix.
 * createViewByName loads the class and caches its constructor under the bare name. Any failure
 * gives null instead of an exception.
 */
package com.torrono.skinlibrary.loader;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.Map;

class ViewCreator {

    /**
     * Shared argument array handed to newInstance; createView fills it before creating a view and
     * empties it afterwards.
     */
    private static final Object[] constructorArgs = new Object[2];
    private static final Map<String, Constructor<? extends View>> constructorCache =
            new ArrayMap<>();

    private static final Class<?>[] constructorSignature =
            new Class[] { Context.class, AttributeSet.class };

    private static final String[] classPrefixes = {
            "android.widget.",
            "android.view.",
            "android.webkit."
    };

    /**
     * 加载View
     * @param context   上下文
     * @param name      view名称，这里区分View和CustomView
     * @param attrs     view属性集合
     */
    static View createView(Context context, String name, AttributeSet attrs) {
        // If the class attribute is missing, name becomes null and the indexOf call below throws;
        // the catch turns that into a null result.
        if(name.equals("view")){
            name = attrs.getAttributeValue(null, "class");
        }

        try {
            constructorArgs[0] = context;
            constructorArgs[1] = attrs;

            // Prefixes are tried in order and the first match wins; for example "TextView" is
            // looked up first as android.widget.TextView.
            if (-1 == name.indexOf('.')) {
                for (String prefix : classPrefixes) {
                    View view = createViewByName(context, name, prefix);
                    if (view != null) {
                        return view;
                    }
                }
                return null;
            }

            return createViewByName(context, name, null);
        } catch (Exception e) {
            return null;
        } finally {
            // Clearing the static array keeps it from holding the Context and attributes after the
            // call.
            constructorArgs[0] = null;
            constructorArgs[1] = null;
        }
    }

    /**
     * 创建View，失败时返回null
     * @param context           上下文
     * @param name              view名称
     * @param prefix            view包名前缀
     */
    private static View createViewByName(Context context, String name, String prefix) {
        // The cache key is the name without a prefix, so once a constructor is found, later calls
        // for that name skip class loading whatever prefix is passed.
        Constructor<? extends View> constructor = constructorCache.get(name);
        try {
            if (constructor == null) {
                ClassLoader classLoader = context.getClassLoader();
                String viewCanonicalName = prefix != null ? (prefix + name) : name;
                Class<? extends View> clazz = classLoader.loadClass(viewCanonicalName).asSubclass(View.class);
                constructor = clazz.getConstructor(constructorSignature);
                constructorCache.put(name, constructor);
            }
            constructor.setAccessible(true);
            return constructor.newInstance(constructorArgs);
        } catch (Exception e) {
            return null;
        }
    }
}
