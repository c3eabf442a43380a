/*
 * Wraps one piece of business data of type T with the index of its screen module, a browse code,
 * an item template code and a map of extra parameters. The constructor sets only the index and the
 * data, so browse code and item type stay null until set, as GroupModuleBean does. Extra values
 * are written and read by key through the map helpers.
 */
package com.torrono.kalaok2.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 模块数据总集合
 */
public class BaseModuleBean<T> implements Serializable {

    private int screenIndex; //  大模块索引
    private String browseCode;  //唯一标识码
    private T data;  //  业务数据
    private String itemType;   //  子项模版码
    /**
     * The map starts with capacity 0 and is never replaced, so the extra helpers never meet a null
     * map. Putting the same key twice keeps only the last value.
     */
    private HashMap<String, Object> extra = new HashMap<>(0);//  自定义参数数据

    public BaseModuleBean(int screenIndex, T data) {
        this.screenIndex = screenIndex;
        this.data = data;
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    public String getBrowseCode() {
        return browseCode;
    }

    public void setBrowseCode(String browseCode) {
        this.browseCode = browseCode;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns null both for a missing key and for a key mapped to null; extraContainsKey tells the
     * two apart.
     */
    public Object getExtraByKey(String key) {
        return extra.get(key);
    }

    public boolean extraContainsKey(String key) {
        return extra.containsKey(key);
    }

    public void putExtra(String key, Object value) {
        extra.put(key, value);
    }

    @Override
    public String toString() {
        return "BaseModuleBean{" +
                "screenIndex=" + screenIndex +
                ", browseCode='" + browseCode + '\'' +
                ", data=" + data +
                ", itemType='" + itemType + '\'' +
                ", extra=" + extra +
                '}';
    }
}
