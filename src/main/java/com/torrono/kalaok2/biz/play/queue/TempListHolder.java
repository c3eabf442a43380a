/*
 * Lazily created singleton holding a temporary song list and its id. Removing an entry through
 * removeFromTempList posts it on the "TempList.remove" event channel. clear() and setTempList post
 * nothing, and clear() keeps the id.
 */
package com.torrono.kalaok2.biz.play.queue;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.kalaok2.net.respone.ContentBean;

import java.util.ArrayList;
import java.util.List;

public class TempListHolder {
    private static TempListHolder instance;
    private List<ContentBean> tempList = new ArrayList<>();
    /**
     * Stored separately from the list; clear() and setTempList leave it unchanged.
     */
    private String tempListId;

    private TempListHolder() {}

    public static TempListHolder getInstance() {
        if (instance == null) {
            synchronized (TempListHolder.class) {
                if (instance == null) {
                    instance = new TempListHolder();
                }
            }
        }
        return instance;
    }
    public int size() {
        // setTempList accepts null, so a null list counts as empty.
        return tempList == null ? 0 : tempList.size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public List<ContentBean> getTempList() {
        return tempList;
    }

    public void setTempList(List<ContentBean> list) {
        // Stores the caller's list itself, so later changes by either side are shared.
        this.tempList = list;
    }

    public void clear() {
        if (this.tempList != null) {
            this.tempList.clear();
        }
    }

    public boolean removeFromTempList(ContentBean item) {
        boolean isSuccess = false;
        if (item != null && this.tempList != null) {
            // Only the first equal entry is removed, and the event fires only when an entry was
            // actually removed, matching the true return value.
            if (this.tempList.contains(item)) {
                this.tempList.remove(item);
                LiveEventBus.get().with("TempList.remove", ContentBean.class).post(item);
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    public String getTempListId() {
        return tempListId;
    }

    public void setTempListId(String id) {
        this.tempListId = id;
    }
}
