/*
 * Wraps one page of results of any element type together with its paging counters. The counters
 * are stored as given and never derived from one another, so pageCount and rowCount need not match
 * the size of dataList.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a list: current page number, page count, total row count and the rows.
 */
public class BaseListBean<T> implements Serializable {

    private int current;
    private int pageCount;
    private int rowCount;
    private ArrayList<T> dataList;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this bean;
     * the result is null if the list was never set.
     */
    public ArrayList<T> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<T> dataList) {
        this.dataList = dataList;
    }
}
