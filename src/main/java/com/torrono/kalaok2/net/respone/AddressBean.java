/*
 * Holds one delivery address as read-only values: an id, a real name, a phone number, and the
 * province, city, area and detailed address as separate strings. Each getter returns its field as
 * stored, which is null when the field is absent.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressBean implements Serializable {

    private String id;
    private String realName;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String address;

    public String getId() {
        return id;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }
}
