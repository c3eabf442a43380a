package com.rich.czlylibary.bean;

/**
 * A tag suggested by the search.
 */
public class TagNew {
    private String id; // 标签id
    private String name; // 标签名

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
