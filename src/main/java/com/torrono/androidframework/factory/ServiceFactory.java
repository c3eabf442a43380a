/*
 * Static factory: payment always yields a DangbeiPayService built from the given context, channel
 * and order config id, and the calling method picks the player, IjkPlayerController or
 * NativePlayer, each call returning a new instance.
 */
package com.torrono.androidframework.factory;

import android.content.Context;

import com.torrono.tv.lib.pay.dangbei.DangbeiPayService;
import com.torrono.tv.lib.pay.interfaces.IPayService;
import com.torrono.tv.lib.player.ijkplayer.IjkPlayerController;
import com.torrono.tv.lib.player.interfaces.PlayerControl;
import com.torrono.tv.lib.player.origin.NativePlayer;

/**
 * 服务工厂类，返回支付与播放器的服务实例
 */

public class ServiceFactory {

    public static IPayService createPayService(Context context, String pay_channel, String orderConfigId) {
        return new DangbeiPayService(context, pay_channel, orderConfigId);
    }

    public static PlayerControl createIjkPlayer() {
        return new IjkPlayerController();
    }

    public static PlayerControl createOriginPlayer() {
        return new NativePlayer();
    }
}
