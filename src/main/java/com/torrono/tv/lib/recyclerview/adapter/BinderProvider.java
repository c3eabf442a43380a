/*
 * Abstract strategy that picks the ItemBinder for a given adapter position and item.
 */
package com.torrono.tv.lib.recyclerview.adapter;

import java.util.HashMap;

public abstract class BinderProvider {

    protected final HashMap<Object, ItemBinder> binders = new HashMap<>();

    public abstract ItemBinder getBinder(int position, Object item);
}
