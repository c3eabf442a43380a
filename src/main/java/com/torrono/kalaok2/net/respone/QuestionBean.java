/*
 * Holds one question with a code, a name and a list of items, and each item carries only a name.
 * All values are read-only, and itemList is null when absent.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;
import java.util.List;

public class QuestionBean implements Serializable {

    private String code;
    private String name;
    private List<ItemListBean> itemList;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public static class ItemListBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
