package com.torrono.kalaok2.enums;

public enum PlayPageEnum {
    PAGE_TYPE_FULLSCREEN_VIDEO,//全屏正在播放中界面，跟着唱、字幕、打分、战队，台标WebView A
    PAGE_TYPE_SMALL_VIDEO,//歌曲播放进行中的主页面WebView B
    PAGE_TYPE_NO_VIDEO,//全屏正在播放音频界面，不需要播放视频WebView C
    PAGE_TYPE_HTML_VIDEO,//全屏正在播放HTML视频全屏播放界面，不需要播放视频WebView D
    /**
     * This is the only page type with no WebView letter, unlike the four above.
     */
    PAGE_TYPE_UNKNOWN,
}
