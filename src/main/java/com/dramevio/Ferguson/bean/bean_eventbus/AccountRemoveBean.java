/*
 * Wraps one boolean, fixed at construction and changeable later through setRemove; isRemove reads
 * it back.
 */
package com.dramevio.Ferguson.bean.bean_eventbus;

public class AccountRemoveBean {
    private boolean isRemove;

    public AccountRemoveBean(boolean isRemove) {
        this.isRemove = isRemove;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public void setRemove(boolean remove) {
        isRemove = remove;
    }
}
