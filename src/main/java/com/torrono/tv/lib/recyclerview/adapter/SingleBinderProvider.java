/*
 * Provider that returns one fixed binder for every position and item, so MultiTypeAdapter sees a
 * single view type.
 */
package com.torrono.tv.lib.recyclerview.adapter;

public class SingleBinderProvider extends BinderProvider {

    private final ItemBinder binder;

    public SingleBinderProvider(ItemBinder binder) {
        this.binder = binder;
    }

    @Override
    public ItemBinder getBinder(int position, Object item) {
        return binder;
    }
}
