/*
 * Stores one page of songs as read-only values: current page, page count, row count and the song
 * list. It has the same fields as BaseListBean used with ContentBean, but it has no setters and
 * does not share that type.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a singer's songs.
 */
public class PbBean implements Serializable {

    private int current;
    private int pageCount;
    private int rowCount;
    private ArrayList<ContentBean> dataList;

    public int getCurrent() {
        return current;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public ArrayList<ContentBean> getDataList() {
        return dataList;
    }
}
