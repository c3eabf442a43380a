package com.torrono.kalaok2.net.respone;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * App setting node: type 2 is a value (code/value), type 1 a group holding commonConfigList.
 */
public class AppSetBean implements Serializable {

    private String code;
    private String value;
    private int type;
    private ArrayList<AppSetBean> commonConfigList;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public ArrayList<AppSetBean> getCommonConfigList() {
        return commonConfigList;
    }
}
