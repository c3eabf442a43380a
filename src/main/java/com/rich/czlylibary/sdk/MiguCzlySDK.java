/*
 * Holds a single SDK object and writes app configuration into the SdkConfig singleton through
 * setters that return the same instance for chaining. init sets fixed channel, network-mode and
 * SDK-key values, hands the Application to SdkConfig.init, then fills the device and user IDs from
 * getDeviceID. natInit and natUnInit start and stop BizNetWrapper using the context from
 * AppContext.
 */
package com.rich.czlylibary.sdk;

import android.annotation.SuppressLint;
import android.app.Application;

import com.rich.czlylibary.manager.BizNetWrapper;
import com.rich.czlylibary.manager.SdkConfig;
import com.rich.czlylibary.util.DeviceIdStore;
import com.rich.czlylibary.util.AppInfo;
import com.rich.czlylibary.util.AppContext;

/**
 * 音乐服务SDK
 */
public class MiguCzlySDK {
    /**
     * Read only by init, which passes it to SdkConfig as the channel code.
     */
    private String key = "YOUR_SDK_KEY";

    private MiguCzlySDK() {
    }

    /**
     * Returns the same object every time; the enum constant below creates it once, when Instance
     * is first used.
     */
    public static MiguCzlySDK getInstance() {
        return Instance.CZLYSDK.getCzlyInit();
    }


    @SuppressLint("MissingPermission")
    public MiguCzlySDK init( Application application){
        SdkConfig.getInstance().setChCode(key);
        SdkConfig.getInstance().setNetMode("YOUR_CHANNEL_CODE");
        SdkConfig.getInstance().setSdkKey("YOUR_CHANNEL_CODE");
        // getDeviceID, called on the next lines, dereferences AppContext.getContext(), so that
        // context has to exist by the time init reaches them.
        SdkConfig.getInstance().init(application);
        // Both the smart-device ID and the user ID are filled from getDeviceID, and each call
        // builds a new DeviceIdStore.
        SdkConfig.getInstance().setSmartDeviceId(getDeviceID());
        SdkConfig.getInstance().setUserId(getDeviceID());
        return this;
    }

    public MiguCzlySDK setAppId(String appId){
        SdkConfig.getInstance().setAppId(appId);
        return this;
    }

    public MiguCzlySDK setAppUid(String uid){
        // The uid is stored as SdkConfig's channel.
        SdkConfig.getInstance().setChannel(uid);
        return this;
    }

    /**
     * 设置手机号
     *
     * @param phone 手机号
     * @return 当前实例
     */
    public MiguCzlySDK setPhoneNum(String phone){
        SdkConfig.getInstance().setMsisdn(phone);
        return this;
    }

    /**
     * 设置公钥
     *
     * @return 当前实例
     */
    public MiguCzlySDK setPubKey(String pubKey){
        SdkConfig.getInstance().setPubKey(pubKey);
        return this;
    }


    /**
     * 设置服务地址
     *
     * @param host       replaces the scheme, host and port of the catalogue requests; empty keeps them
     * @param reportHost the same for the play reports
     * @return 当前实例
     */
    public MiguCzlySDK setHost(String host, String reportHost){
        SdkConfig.getInstance().setHost(host, reportHost);
        return this;
    }

    public String getDeviceID(){
        return new DeviceIdStore().getDeviceId( AppContext.getContext().getApplicationContext() );
    }

    public MiguCzlySDK natUnInit(){
        BizNetWrapper.INSTANCE.uninit();
        return this;
    }

    public MiguCzlySDK natInit(){
        BizNetWrapper.INSTANCE.init( AppContext.getContext() );
        return this;
    }

    /**
     * An enum with one constant gives a single instance that the JVM creates once, along with its
     * czlySDK field.
     */
    private enum  Instance {
       CZLYSDK;

        private MiguCzlySDK czlySDK=new MiguCzlySDK();

        public MiguCzlySDK getCzlyInit(){
            return czlySDK;
        }
    }


}
