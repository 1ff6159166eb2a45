// Stand-in for the slide-and-drag list library: the swipe menu of the rows of one view type.
package com.yydcdut.sdlv;

import java.util.ArrayList;
import java.util.List;

public final class Menu {
    /** Returned from onMenuItemClick: the row stays open. */
    public static final int ITEM_NOTHING = 0;
    /** Returned from onMenuItemClick: the row slides back closed. */
    public static final int ITEM_SCROLL_BACK = 1;

    final int viewType;
    final List<MenuItem> leftItems = new ArrayList<>();
    final List<MenuItem> rightItems = new ArrayList<>();

    public Menu(boolean wannaOver, boolean wannaTransparent) {
        this(wannaOver, wannaTransparent, 0);
    }

    /**
     * viewType ties the menu to the rows whose adapter getItemViewType returns it. The buttons
     * always slide in beside the row, so the two look flags are not used.
     */
    public Menu(boolean wannaOver, boolean wannaTransparent, int viewType) {
        this.viewType = viewType;
    }

    /** Buttons are numbered per side in the order they are added, starting at 0. */
    public void addItem(MenuItem item) {
        (item.direction == MenuItem.DIRECTION_LEFT ? leftItems : rightItems).add(item);
    }
}
