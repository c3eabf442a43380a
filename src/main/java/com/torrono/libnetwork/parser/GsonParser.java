/*
 * Parses text into the requested Type with a new Gson instance on every call.
 */
package com.torrono.libnetwork.parser;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonParser<T> implements Parser<T> {

    @Override
    public T parse(String text, Type types) {
        Gson gson = new Gson();
        return gson.fromJson(text, types);
    }
}
