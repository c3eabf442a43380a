/*
 * Process-wide holder of one account-changed flag, reached through a single lazily created
 * instance.
 */
package com.torrono.kalaok2.helper;

/**
 * 账号状态：微信登录后标记账号已变更
 */
public class AccountStateHelper {

    /**
     * Volatile so that a thread skipping the lock never sees a half-built instance.
     */
    private static volatile AccountStateHelper instance;

    private volatile boolean changed = false;

    private AccountStateHelper() {
    }

    public static AccountStateHelper getInstance() {
        if (instance == null) {
            synchronized (AccountStateHelper.class) {
                if (instance == null) {
                    instance = new AccountStateHelper();
                }
            }
        }
        return instance;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
