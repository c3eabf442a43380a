package com.torrono.tv.lib.utils.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonUtils {

    /**
     * One shared Gson instance serves every call and is also handed out by getGson.
     */
    private static Gson gson = new Gson();

    /**
     * 将json文本转为 json 对象
     *
     * @param json json文本
     * @param type 类型
     * @param <T>  json实体类
     * @return 实体类
     * @throws JsonSyntaxException 异常
     */
    public static <T> T fromJson(String json, Type type) throws JsonSyntaxException {
        // A null json yields null instead of throwing, but malformed text still throws
        // JsonSyntaxException from Gson.
        return json == null ? null : gson.fromJson(json, type);
    }

    /**
     * 将对象转为json文本
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static Gson getGson() {
        return gson;
    }
}
