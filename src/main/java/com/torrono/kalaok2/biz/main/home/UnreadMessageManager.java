package com.torrono.kalaok2.biz.main.home;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.respone.UserInfoBean;
import com.torrono.libnetwork.ApiClient;

/**
 * Holds the user's unread message count for the badges of the home bar and the mine panel.
 * reset() asks the server again (blkg/user/get-user-info carries the count) and posts
 * "Message.unreadMessageCountChanged" with the new count when it changed.
 */
public class UnreadMessageManager {

    private static volatile UnreadMessageManager instance;

    private int unreadCount = 0;

    private UnreadMessageManager() {
    }

    public static UnreadMessageManager getInstance() {
        if (instance == null) {
            synchronized (UnreadMessageManager.class) {
                if (instance == null) {
                    instance = new UnreadMessageManager();
                }
            }
        }
        return instance;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Reloads the count from the server; a failed request leaves the count as it was.
     */
    public void reset() {
        ApiClient.newPostRequest("blkg/user/get-user-info")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("userId", UserConfig.getUserId())
                .enqueue(new ApiCallback<UserInfoBean>() {
                    @Override
                    protected void onApiSuccess(UserInfoBean data) {
                        setUnreadCount(data == null ? 0 : data.getUnReadMessageCount());
                    }
                });
    }

    private void setUnreadCount(int count) {
        if (count != unreadCount) {
            unreadCount = count;
            LiveEventBus.get().with("Message.unreadMessageCountChanged", Integer.class).post(count);
        }
    }
}
