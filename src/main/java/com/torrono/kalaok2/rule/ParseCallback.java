/*
 * Receives the six strings a rule parser extracts from a launch URI.
 */
package com.torrono.kalaok2.rule;

/**
 * 规则解析结果回调
 */
public interface ParseCallback {

    void onRuleParsed(String entry, String sourceType, String sourceCode, String targetType, String targetCode, String returnType);
}
