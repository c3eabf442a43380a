package com.torrono.kalaok2.bean;

import java.io.Serializable;

/**
 * One switch of the system settings page: shown name, setting key and its value ("0"/"1").
 */
public class SystemSettingBean implements Serializable {
    private String name;
    private String code;
    private String value;

    public SystemSettingBean(String name, String code, String value) {
        this.name = name;
        this.code = code;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
