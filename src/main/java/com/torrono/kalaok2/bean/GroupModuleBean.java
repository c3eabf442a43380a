/*
 * Adapts a GroupBean into a module entry, taking the browse code from the group's code and the
 * item type from its template code. A null group leaves both null.
 */
package com.torrono.kalaok2.bean;

import com.torrono.kalaok2.net.respone.GroupBean;

/**
 * 分组的模块数据
 */
public class GroupModuleBean extends BaseModuleBean<GroupBean> {

    public GroupModuleBean(int screenIndex, GroupBean groupBean) {
        super(screenIndex, groupBean);
        if (groupBean != null) {
            setBrowseCode(groupBean.getCode());
            setItemType(groupBean.getTemplateCode());
        }
    }
}
