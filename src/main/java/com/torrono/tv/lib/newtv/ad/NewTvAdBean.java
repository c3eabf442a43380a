/*
 * Read-only holder of one ad: the two ids and its list of materials, reachable through getters,
 * with toString printing all three for logs.
 */
package com.torrono.tv.lib.newtv.ad;

import java.util.List;

/**
 * 广告：素材库 id (mid)、投放规则 id (aid) 及其素材
 */
public class NewTvAdBean {

    private int mid;
    private int aid;
    /**
     * Null until filled; getMaterials hands out this same list object, not a copy.
     */
    private List<NewTvAdMaterialBean> materials;

    public int getMid() {
        return mid;
    }

    public int getAid() {
        return aid;
    }

    public List<NewTvAdMaterialBean> getMaterials() {
        return materials;
    }

    @Override
    public String toString() {
        return "NewTvAdBean{" +
                "mid=" + mid +
                ", aid=" + aid +
                ", materials=" + materials +
                '}';
    }
}
