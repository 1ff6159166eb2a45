/*
 * Carries a single boolean given to the constructor, read with isClose and replaced with setClose.
 */
package com.dramevio.Ferguson.bean.bean_eventbus;

public class ModeSetClose {
    private boolean isClose;

    public ModeSetClose(boolean isClose) {
        this.isClose = isClose;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }
}
