package com.torrono.tv.lib.newtv.upgrade;

/**
 * 应用升级信息，由 NewTvUpgradeUtil.J_getAppUpgradeInfo 返回
 */
public class NewTvUpgradeBean {
}
