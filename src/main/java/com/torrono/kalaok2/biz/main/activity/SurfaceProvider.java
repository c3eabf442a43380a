package com.torrono.kalaok2.biz.main.activity;

import android.view.SurfaceView;

/**
 * SurfaceView 提供者接口
 */
public interface SurfaceProvider {

    /**
     * @return 提供的SurfaceView
     */
    SurfaceView getSurfaceView();
}
