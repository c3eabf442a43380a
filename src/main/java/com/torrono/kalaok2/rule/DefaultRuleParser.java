/*
 * Reads entry, source and target parameters from a launch URI, logs the target part and passes all
 * six values to the callback. Each parameter first goes through StringUtils.nullToEmpty. When
 * targetType is empty, the callback is not called and parse returns false.
 */
package com.torrono.kalaok2.rule;

import android.net.Uri;
import android.text.TextUtils;

import com.torrono.kalaok2.util.StringUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

/**
 * 新规则解析类
 */
public class DefaultRuleParser {

    public boolean parse(Uri uri, ParseCallback parseCallback) {
        //  获取参数
        String entry = StringUtils.nullToEmpty(uri.getQueryParameter("entry"));
        String sourceCode = StringUtils.nullToEmpty(uri.getQueryParameter("sourceCode"));
        String sourceType = StringUtils.nullToEmpty(uri.getQueryParameter("sourceType"));
        String targetType = StringUtils.nullToEmpty(uri.getQueryParameter("targetType"));
        String targetCode = StringUtils.nullToEmpty(uri.getQueryParameter("targetCode"));
        String returnType = StringUtils.nullToEmpty(uri.getQueryParameter("returnType"));

        //  解析结果
        LogUtil.logErrorChunked("IParseCallback", "新规则解析结果:targetType=" + targetType + ",targetCode=" + targetCode + ",returnType=" + returnType);

        // TextUtils.isEmpty treats a null and an empty targetType alike.
        if (!TextUtils.isEmpty(targetType)) {
            parseCallback.onRuleParsed(entry, sourceType, sourceCode, targetType, targetCode, returnType);
            return true;
        }
        return false;
    }
}
