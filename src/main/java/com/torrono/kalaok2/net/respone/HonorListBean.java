/*
 * Holds an honorValue count with a list of HonorBean medals; neither field is initialized, so the
 * list is null until set, and the class is not Serializable.
 */
package com.torrono.kalaok2.net.respone;

import java.util.ArrayList;

public class HonorListBean {
    private int honorValue;
    private ArrayList<HonorBean> medalList;

    public int getHonorValue() {
        return honorValue;
    }

    public void setHonorValue(int honorValue) {
        this.honorValue = honorValue;
    }

    public ArrayList<HonorBean> getMedalList() {
        return medalList;
    }

    public void setMedalList(ArrayList<HonorBean> medalList) {
        this.medalList = medalList;
    }
}
