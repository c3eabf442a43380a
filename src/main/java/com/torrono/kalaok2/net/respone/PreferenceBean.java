/*
 * Holds a preference tag with a name, a code, a module code, an add flag and child tags. The
 * constructor takes its arguments in the order name, add, code, moduleCode, which differs from the
 * order of the fields.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 偏好标签: code may be several tag codes joined with commas; moduleCode is the tag's module.
 */
public class PreferenceBean implements Serializable {

    private String name;
    private String code;
    private String moduleCode;
    private boolean add;
    /**
     * The constructor does not set this field and no setter exists, so it stays null unless it is
     * filled by other means.
     */
    private ArrayList<PreferenceBean> subTags;

    public PreferenceBean(String name, boolean add, String code, String moduleCode) {
        this.name = name;
        this.add = add;
        this.code = code;
        this.moduleCode = moduleCode;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public ArrayList<PreferenceBean> getSubTags() {
        return subTags;
    }
}
