package com.torrono.kalaok2.enums;

/**
 * 播放列表类型
 */
public enum PlayListTypeEnum {
    /**
     * 简要列表类型，即列表数据中仅包含歌名和歌曲id，无演唱人、点击率等信息
     */
    LIST_TYPE_BRIEF,
    /**
     * 默认列表类型，即列表数据中包含歌名和歌曲id以及点击率、演唱人等信息
     */
    LIST_TYPE_DEFAULT,
    /**
     * 歌本列表形式，即表数据中仅包含歌名和歌曲id，无演唱人、点击率等信息。该类型为简要列表，但为了数据结构的统一，也放在该枚举中
     */
    LIST_TYPE_SONGLIST,
}
