/*
 * Contract for turning response text into an object of a given Type.
 */
package com.torrono.libnetwork.parser;

import java.lang.reflect.Type;

/**
 * 数据解析，预留 GSON 实现
 */
public interface Parser<T> {
    T parse(String text, Type types);
}
