package com.torrono.skinlibrary;

/**
 * 主题加载回调，与 {@link SkinLoaderListener} 相同：加载成功时主题已应用
 */
public interface ThemeLoadCallback extends SkinLoaderListener {
}
