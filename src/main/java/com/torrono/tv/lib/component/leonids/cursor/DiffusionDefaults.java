package com.torrono.tv.lib.component.leonids.cursor;

import com.torrono.tv.lib.component.cursor.R;

/**
 * 粒子扩散默认配置
 */
public interface DiffusionDefaults {

    /**
     * 粒子扩散默认距离的dimen资源Id
     */
    int TRANSMITTING_DISTANCE_DIMEN_ID = R.dimen.default_leonid_transmitting_distance;
}
