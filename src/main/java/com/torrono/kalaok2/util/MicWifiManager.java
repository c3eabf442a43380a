package com.torrono.kalaok2.util;

import com.torrono.tv.lib.mic.wifi.AudioDataCallback;
import com.torrono.tv.lib.mic.wifi.MicUdpServer;

public class MicWifiManager {
    private MicUdpServer micWifi;
    private static MicWifiManager instance;

    private MicWifiManager() {
    }
    /** 双重检查锁定获取单例 */
    public static MicWifiManager getInstance() {
        if (instance == null) {
            synchronized (MicWifiManager.class) {
                if (instance == null) {
                    instance = new MicWifiManager();
                }
            }
        }
        return instance;
    }
    /**
     * Every call builds a fresh MicUdpServer (the old one is closed first). A listener set earlier
     * belongs to the old instance and must be set again.
     */
    public void init(){
        if(micWifi !=null){
            micWifi.release();
        }
        micWifi = new MicUdpServer();
        micWifi.init(8090, 8091);
    }
    public void start(){
        if(micWifi !=null){
            micWifi.start();
        }
    }
    public void pause(){
        if(micWifi !=null){
            micWifi.stop();
        }
    }
    /**
     * Before start() there is no server, so the listener is dropped without notice.
     */
    public void setListener(AudioDataCallback listener) {
        if(micWifi!=null){
            micWifi.setDataListener(listener);
        }
    }
}
