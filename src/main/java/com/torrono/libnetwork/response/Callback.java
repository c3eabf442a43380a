package com.torrono.libnetwork.response;

/**
 * 返回结果回调抽象类
 */
public abstract class Callback<T> {
    /**
     * 成功回调，此方法后会携带解析后的实体
     * @param t 实体对象
     */
    public void onSuccess(T t){

    }

    /**
     * 失败回调，此方法后会携带解析后的错误实体
     * @param t 错误实体对象
     */
    public void onError(T t){

    }

    /**
     * 返回原始字符串，never null
     * @param rawString 服务器返回的字符串
     */
    public void onRawResponse(String rawString){

    }

}
